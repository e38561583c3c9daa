/*
 * Converts a statement's expression tree into an Ast with one Node per GraphNode, and records each
 * pairing so other code can find the Node made for a GraphNode. The map lives as long as the
 * mapper and grows across statements. getNode returns null for a GraphNode that was never
 * converted.
 */
package io.shiftleft.java2cpg.method.graph;

import io.shiftleft.ast.kind.GraphNode;
import io.shiftleft.ast.kind.NodeKind;
import io.shiftleft.ast.kind.Statement;
import io.shiftleft.graph.Ast;
import io.shiftleft.graph.Node;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class NodeMapper {

  private Map nodeMap = new HashMap();

  final Ast convertStatement(Statement statement) {
    return convertNode(statement.getRoot());
  }

  public Node getNode(GraphNode ref) {
    return (Node) nodeMap.get(ref);
  }

  private Ast convertNode(GraphNode node) {
    Ast ast = new Ast();
    String nodeType = node.getNodeType();
    assert nodeType != null;
    Node astNode = new Node().setType(nodeType).putProperty("CODE", node.getCode());
    nodeMap.put(node, astNode);
    String name = node.getName();
    if (name != null && !name.equals("")) {
      astNode.putProperty("NAME", name);
    }
    String parserTypeName = node.getParserTypeName();
    // PARSER_TYPE_NAME is kept only on nodes whose type is UNKNOWN.
    if (parserTypeName != null
        && !parserTypeName.equals("")
        && astNode.getType().equals("UNKNOWN")) {
      astNode.putProperty("PARSER_TYPE_NAME", parserTypeName);
    }
    // For these kinds the code text is written to NAME after any name set above; for example, an
    // identifier x gets NAME "x".
    if (node.getKind() == NodeKind.LOCAL_REF
        || node.getKind() == NodeKind.IDENTIFIER
        || node.getKind() == NodeKind.LITERAL
        || node.getKind() == NodeKind.CLASS_REF) {
      astNode.putProperty("NAME", node.getCode());
    }
    String evalType = node.getEvalType();
    if (evalType != null && !evalType.equals("")) {
      astNode.putProperty("EVAL_TYPE", evalType);
    }
    // The argument index becomes AST_CHILD_NUM, which BodyGraphBuilder matches against callee
    // parameter numbers.
    astNode.putPropertyInt("AST_CHILD_NUM", node.getArgumentIndex());
    int lineNum = node.getLineNumber();
    // A line number of -1 means none, and then the property is left out.
    if (lineNum != -1) {
      astNode.putPropertyInt("LINE_NUMBER", lineNum);
    }
    astNode.putPropertyInt("SCC_ID", node.getSccId());
    ast.setRoot(astNode);
    ast.addNode(astNode);
    convertChildren(node, ast);
    return ast;
  }

  private void convertChildren(GraphNode node, Ast ast) {
    List children =
        (List)
            node.getArguments().stream().map(arg -> this.convertNode(arg)).collect(Collectors.toList());
    Iterator childIterator = children.iterator();
    while (childIterator.hasNext()) {
      Ast child = (Ast) childIterator.next();
      ast.addChild(child, "AST");
    }
  }
}

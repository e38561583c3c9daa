/*
 * Builds the graph for one method body. Each statement is converted into an AST under a BLOCK
 * root, and then edges are layered on for control flow, uses, calls, arguments, call returns,
 * containment and references. Nodes made here are tied, through DependencyBuilder's current CPG,
 * to the AST of the method itself, its callees and the fields it touches. The fields carry state
 * between buildGraph and its helpers, so the helpers assume buildGraph has already set body and
 * graph. The node mapper and call counters are created once per builder and never reset.
 */
package io.shiftleft.java2cpg.method.graph;

import io.shiftleft.ast.kind.GraphNode;
import io.shiftleft.ast.kind.MethodBody;
import io.shiftleft.ast.kind.NodeKind;
import io.shiftleft.ast.kind.Statement;
import io.shiftleft.graph.Ast;
import io.shiftleft.graph.Edge;
import io.shiftleft.graph.Graph;
import io.shiftleft.graph.Node;
import io.shiftleft.ids.IdAssigner;
import io.shiftleft.java2cpg.builder.DependencyBuilder;
import io.shiftleft.logging.NodeDescriptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.mutable.MutableInt;

public final class BodyGraphBuilder {

  private Ast graph;
  private MethodBody body;
  private NodeMapper nodeMapper;
  /**
   * Maps a target method full name to a MutableInt holding the next order index to hand out,
   * starting at 0.
   */
  private Map nameCounters;
  /**
   * Maps each call node to the order index it was given, so a call that asks many times always
   * gets one value.
   */
  private Map orderIndex;

  public BodyGraphBuilder() {
    // The logger is requested but not kept.
    NodeDescriptor.getLogger(this.getClass());
    this.nodeMapper = new NodeMapper();
    this.nameCounters = new HashMap();
    this.orderIndex = new HashMap();
  }

  /**
   * The passes run in a fixed order. The first converts the statements and fills the node mapper,
   * and every later lookup through getNode relies on it, since a node that was never converted
   * maps to null.
   */
  public final Graph buildGraph(MethodBody body) {
    this.body = body;
    graph = new Ast();
    final Node root = new Node().setType("BLOCK");
    graph.setRoot(root);
    graph.addNode(root);
    body.getStatements()
        .forEach(
            (Consumer<Statement>)
                blockStatement -> {
                  Ast statementAst = nodeMapper.convertStatement(blockStatement);
                  // Each statement's AST is merged in and its root is hung under the BLOCK with an
                  // AST edge, in statement order.
                  graph.merge(statementAst);
                  graph.addEdge(new Edge().setLabel("AST").setTarget(statementAst.getRoot()).setSource(root));
                });
    // Control flow: every node of every statement, nested ones included, gets a CFG edge to each
    // successor the body reports.
    body.getStatements()
        .forEach(
            (Consumer<Statement>)
                blockStatement -> {
                  Iterator srcIterator = blockStatement.getNodesPreOrder().iterator();
                  while (srcIterator.hasNext()) {
                    GraphNode src = (GraphNode) srcIterator.next();
                    Iterator dstIterator = body.getSuccessorsOf(src).iterator();
                    while (dstIterator.hasNext()) {
                      GraphNode dst = (GraphNode) dstIterator.next();
                      Edge edge = this.createEdge(src, dst, "CFG");
                      graph.addEdge(edge);
                    }
                  }
                });
    // Data use: each node gets a USE edge to every node it uses.
    body.getStatements()
        .forEach(
            (Consumer<Statement>)
                blockStatement -> {
                  Iterator nodeIterator = blockStatement.getNodesPreOrder().iterator();
                  while (nodeIterator.hasNext()) {
                    GraphNode currentNode = (GraphNode) nodeIterator.next();
                    Set usedNodes = currentNode.getUses();
                    Iterator useIterator = usedNodes.iterator();
                    while (useIterator.hasNext()) {
                      GraphNode usedNode = (GraphNode) useIterator.next();
                      Edge edge = this.createEdge(currentNode, usedNode, "USE");
                      graph.addEdge(edge);
                    }
                  }
                });
    // Node ids are set here, once every statement node is in the graph. The steps below add only
    // edges, some of which reach nodes of method, callee and member ASTs taken from the current
    // CPG. Edge ids are set at the end.
    IdAssigner.assignNodeIds(graph);
    // The method's own AST is looked up by the body's code. Its root anchors the CFG entry edges,
    // the BLOCK's AST edge and the CONTAINS edges.
    Ast bodyAst = DependencyBuilder.getCurrentCpg().findMethod(body.getCode());
    List heads =
        (List) body.getHeads().stream().map(nodeMapper::getNode).collect(Collectors.toList());
    Iterator headIterator = heads.iterator();
    // Each head of the body gets a CFG edge from the method root, marking where execution enters.
    while (headIterator.hasNext()) {
      Node head = (Node) headIterator.next();
      graph.addEdge(
          new Edge().setSource(bodyAst.getRoot()).setTarget(head).setLabel("CFG"));
    }
    graph.addEdge(new Edge().setLabel("AST").setTarget(graph.getRoot()).setSource(bodyAst.getRoot()));
    // Calls are collected from every statement, nested ones included, in pre-order.
    List calls =
        (List)
            body.getStatements()
                .stream()
                .flatMap(b -> b.getNodesPreOrder().stream())
                .filter(c -> c.getNodeType().equals("CALL"))
                .collect(Collectors.toList());
    calls.forEach(
        (Consumer<GraphNode>)
            call -> {
              Ast method = DependencyBuilder.getCurrentCpg().findMethod((call.getMethodFullName()));
              // A call whose target is not in the CPG gets no CALL edge, and the lookups below
              // also find nothing, so it gets no argument edges either.
              if (method != null) {
                Node methodNode = method.getRoot();
                graph.addEdge(
                    new Edge()
                        .setLabel("CALL")
                        .setSource(nodeMapper.getNode(call))
                        .setTarget(methodNode));
              }
              // For each argument, the callee's METHOD_PARAMETER_IN whose AST_CHILD_NUM equals the
              // argument index receives a CALL_ARG edge, and the matching METHOD_PARAMETER_OUT
              // sends a CALL_ARG_OUT edge back.
              Iterator argIterator = call.getArguments().iterator();
              while (argIterator.hasNext()) {
                GraphNode arg = (GraphNode) argIterator.next();
                Ast calledMethod =
                    DependencyBuilder.getCurrentCpg().findMethod(call.getMethodFullName());
                if (calledMethod != null) {
                  Node parameterNode = findChildNode(calledMethod, arg.getArgumentIndex(), "METHOD_PARAMETER_IN");
                  Node argNode = nodeMapper.getNode(arg);
                  // CALL_LOCATION is the body code, a colon and the call's order index. All edges
                  // of one call share that index; for example, if the body code is m, the second
                  // distinct call to the same target gets "m:1".
                  graph.addEdge(
                      new Edge()
                          .setLabel("CALL_ARG")
                          .setSource(argNode)
                          .setTarget(parameterNode)
                          .putAttribute(
                              "CALL_LOCATION",
                              (body.getCode()
                                  + ":"
                                  + this.nextOrderIndex(call))));
                }
                calledMethod = DependencyBuilder.getCurrentCpg().findMethod(call.getMethodFullName());
                if (calledMethod != null) {
                  Node parameterNode =
                      findChildNode(calledMethod, arg.getArgumentIndex(), "METHOD_PARAMETER_OUT");
                  Node argNode = nodeMapper.getNode(arg);
                  graph.addEdge(
                      new Edge()
                          .setLabel("CALL_ARG_OUT")
                          .setSource(parameterNode)
                          .setTarget(argNode)
                          .putAttribute(
                              "CALL_LOCATION",
                              (body.getCode()
                                  + ":"
                                  + this.nextOrderIndex(call))));
                }
              }
            });
    // Calls are gathered again, but only from statements whose root is an assignment, so a call
    // whose result is not assigned gets no CALL_RET edge.
    calls =
        (List)
            body.getStatements()
                .stream()
                .filter(
                    s -> ((Statement) s).getRoot().getKind().equals(NodeKind.ASSIGNMENT))
                .flatMap(b -> b.getNodesPreOrder().stream())
                .filter(c -> c.getNodeType().equals("CALL"))
                .collect(Collectors.toList());
    calls.forEach(
        (Consumer<GraphNode>)
            call -> {
              Ast method = DependencyBuilder.getCurrentCpg().findMethod((call.getMethodFullName()));
              if (method != null) {
                // The callee's first METHOD_RETURN node is used, and get(0) throws if the callee
                // AST has none.
                Node methodReturnNode =
                    method
                        .nonRootNodes()
                        .stream()
                        .filter(n -> n.getType().equals("METHOD_RETURN"))
                        .collect(Collectors.toList())
                        .get(0);
                Node callNode = nodeMapper.getNode(call);
                // CALL_RET runs from the callee's return to the call and reuses the call's order
                // index, so its location key matches the call's argument edges.
                graph.addEdge(
                    new Edge()
                        .setLabel("CALL_RET")
                        .setSource(methodReturnNode)
                        .setTarget(callNode)
                        .putAttribute(
                            "CALL_LOCATION",
                            (body.getCode()
                                + ":"
                                + this.nextOrderIndex(call))));
              }
            });
    addContainsEdges(bodyAst);
    addLocalRefEdges(bodyAst);
    List refFields =
        (List)
            body.getStatements()
                .stream()
                .flatMap(b -> b.getNodesPreOrder().stream())
                .filter(c -> c.getKind().equals(NodeKind.FIELD_REF))
                .collect(Collectors.toList());
    // Each field reference gets a REF edge to the member found by its signature, so every such
    // signature is expected to resolve to a member in the current CPG.
    refFields.forEach(
        (Consumer<GraphNode>)
            ref -> {
              Ast member = DependencyBuilder.getCurrentCpg().findMember(ref.getSignature());
              Node refNode = nodeMapper.getNode(ref);
              graph.addEdge(new Edge().setLabel("REF").setTarget(member.getRoot()).setSource(refNode));
            });
    // The method AST must contain a METHOD_RETURN node, because findFirst().get() throws
    // otherwise.
    Node methodReturn =
            bodyAst
                .nonRootNodes()
                .stream()
                .filter(n -> n.getType().equals("METHOD_RETURN"))
                .findFirst()
                .get();
    body.getStatements()
        .forEach(
            blockStatement ->
                ((Statement) blockStatement)
                    .getNodesPreOrder()
                    .forEach(
                        (Consumer<GraphNode>)
                            ret -> {
                              // Every RETURN node gets a CFG edge to the method's METHOD_RETURN,
                              // so each return path reaches the method exit.
                              if (ret.getNodeType().equals("RETURN")) {
                                graph.addEdge(
                                    new Edge()
                                        .setLabel("CFG")
                                        .setTarget(methodReturn)
                                        .setSource(nodeMapper.getNode(ret)));
                              }
                            }));
    IdAssigner.assignEdgeIds(graph);
    return graph;
  }

  /**
   * Links the method root by CONTAINS to every converted node of every statement, nested nodes
   * included, not only to statement roots.
   */
  private void addContainsEdges(Ast bodyAst) {
    Iterator statementIterator = body.getStatements().iterator();
    while (statementIterator.hasNext()) {
      Statement stmt = (Statement) statementIterator.next();
      Iterator nodeIterator = stmt.getNodesPreOrder().iterator();
      while (nodeIterator.hasNext()) {
        GraphNode node = (GraphNode) nodeIterator.next();
        graph.addEdge(
            new Edge()
                .setLabel("CONTAINS")
                .setSource(bodyAst.getRoot())
                .setTarget(nodeMapper.getNode(node)));
      }
    }
  }

  /**
   * Picks the node of the given type whose AST_CHILD_NUM equals index; for example, index 1 with
   * METHOD_PARAMETER_IN picks the callee's parameter numbered 1. When several nodes match, the
   * first in nonRootNodes order wins, and when none match, get(0) throws
   * IndexOutOfBoundsException.
   */
  private static Node findChildNode(Ast ast, int index, String type) {
    List nodes =
        (List)
            ast.nonRootNodes()
                .stream()
                .filter(n -> n.getType().equals(type))
                .filter(n -> index == (Integer) n.getProperty("AST_CHILD_NUM"))
                .collect(Collectors.toList());
    return (Node) nodes.get(0);
  }

  // Numbers calls per target method in the order they are first seen.
  private int nextOrderIndex(GraphNode call) {
    // Because computeIfAbsent is keyed on the call node, the counter advances only the first time
    // a call is seen. For example, two calls A then B to the same target get 0 and 1, and asking
    // for A again still returns 0.
    return (Integer)
        this.orderIndex.computeIfAbsent(
            call,
            c -> {
              String key = call.getMethodFullName();
              MutableInt counter =
                  (MutableInt) nameCounters.computeIfAbsent(key, k -> new MutableInt(0));
              int index = counter.getValue();
              counter.add(1);
              return index;
            });
  }

  /**
   * Links each local reference to the method LOCAL whose NAME equals the reference's code text.
   * The first match in nonRootNodes order wins, and a reference with no matching local gets no
   * edge.
   */
  private void addLocalRefEdges(Ast bodyAst) {
    List localRefs =
        (List)
            body.getStatements()
                .stream()
                .flatMap(b -> b.getNodesPreOrder().stream())
                .filter(c -> c.getKind().equals(NodeKind.LOCAL_REF))
                .collect(Collectors.toList());
    List locals =
        (List)
            bodyAst.nonRootNodes().stream().filter(c -> c.getType().equals("LOCAL")).collect(Collectors.toList());
    Iterator refIterator = localRefs.iterator();
    while (refIterator.hasNext()) {
      GraphNode ref = (GraphNode) refIterator.next();
      String name = ref.getCode();
      Iterator localIterator = locals.iterator();
      while (localIterator.hasNext()) {
        Node local = (Node) localIterator.next();
        if (name.equals(local.getProperty("NAME"))) {
          graph.addEdge(new Edge().setLabel("REF").setTarget(local).setSource(nodeMapper.getNode(ref)));
          break;
        }
      }
    }
  }

  /**
   * Both ends are looked up in the node mapper, so src and dst must already have been converted by
   * the first pass.
   */
  private Edge createEdge(GraphNode src, GraphNode dst, String label) {
    return new Edge()
        .setSource(nodeMapper.getNode(src))
        .setTarget(nodeMapper.getNode(dst))
        .setLabel(label);
  }
}

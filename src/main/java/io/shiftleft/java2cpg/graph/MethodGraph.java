/*
 * Turns a Soot method's active body into a control-flow graph over nodes. The constructor removes
 * identity statements from the body and wraps each remaining unit in a StatementTree, kept in two
 * insertion-ordered maps. It then builds a NodeGraph from those trees and gives every graph node
 * the index of its strongly connected component. The accessors only read the graph and maps that
 * construction built.
 */
package io.shiftleft.java2cpg.graph;

import io.shiftleft.ast.kind.GraphNode;
import io.shiftleft.ast.kind.MethodBody;
import io.shiftleft.java2cpg.transform.SignatureUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import soot.Body;
import soot.PatchingChain;
import soot.SootMethod;
import soot.Unit;
import soot.jimple.IdentityStmt;
import soot.toolkits.graph.StronglyConnectedComponentsFast;

public final class MethodGraph implements MethodBody {

  private final SootMethod method;
  private NodeGraph graph;
  // Statement tree to its unit, and unit to its statement tree
  private Map unitByBlock = new LinkedHashMap();
  private Map blockByUnit = new LinkedHashMap();

  private int componentIndex = 0;

  /**
   * Collects the identity statements first and removes them afterwards, so the chain is not
   * changed while its iterator walks it.
   */
  static private void removeIdentityStmts(Body b) {
    PatchingChain<Unit> units = b.getUnits();
    Iterator<Unit> it = units.iterator();
    List<Unit> removeQueue = new LinkedList<>();

    while (it.hasNext()) {
      Unit unit = it.next();
      if (unit instanceof IdentityStmt) {
        removeQueue.add(unit);
      }
    }

    for (Unit unit : removeQueue) {
      units.remove(unit);
    }
  }

  public MethodGraph(SootMethod method) {
    this.method = method;
    final Body body = method.getActiveBody();

    // This changes the method's active body itself, so identity statements get no StatementTree
    // and no graph nodes.
    removeIdentityStmts(body);

    for (Iterator i = body.getUnits().iterator(); i.hasNext(); ) {
      Unit unit = (Unit) i.next();
      StatementTree block = new StatementTree(unit, method);
      unitByBlock.put(block, unit);
      blockByUnit.put(unit, block);
    }
    graph = new NodeGraph(body, blockByUnit);

    StronglyConnectedComponentsFast sccs = new StronglyConnectedComponentsFast(graph);
    List<List<GraphNode>> components = sccs.getComponents();
    sccs.getTrueComponents();

    // Every node gets the index of its strongly connected component
    for (List<GraphNode> component : components) {
      for (GraphNode node : component) {
        // Ids follow the order in which Soot returns the components. With three components, their
        // nodes get 0, 1 and 2, and all nodes on one loop share an id.
        node.setSccId(componentIndex);
      }
      componentIndex++;
    }
  }

  @Override
  public final String getCode() {
    return SignatureUtils.methodId(method);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final List getStatements() {
    Set statements = unitByBlock.keySet();
    // Statements come back in unit-chain order, because the LinkedHashMap was filled while walking
    // the chain.
    List result = (List) statements.stream().collect(Collectors.toList());
    return result;
  }

  @Override
  public final List getSuccessorsOf(GraphNode node) {
    return graph.getAllSuccessors(node);
  }

  @Override
  public final List getHeads() {
    return graph.getHeads();
  }

}

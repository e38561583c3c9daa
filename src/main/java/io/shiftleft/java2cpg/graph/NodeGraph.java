/*
 * Builds the node graph in one pass over Soot's exceptional unit graph. For each unit, its
 * statement's post-order nodes are chained in sequence. Normal and exceptional edges are then
 * recorded in both directions. Edges between units always join nodes at statement boundaries,
 * except where a trap covers a unit. Every unit the unit graph yields must map to a Statement in
 * blockByUnit, or the lookups hit null.
 */
package io.shiftleft.java2cpg.graph;

import io.shiftleft.ast.kind.GraphNode;
import io.shiftleft.ast.kind.Statement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import soot.Body;
import soot.Unit;
import soot.toolkits.graph.DirectedGraph;
import soot.toolkits.graph.ExceptionalUnitGraph;

/**
  * Directed graph over the nodes of all statements of a method body. It is
  * built from Soot's exceptional unit graph, where every unit is expanded
  * into the nodes of its statement.
  */

public final class NodeGraph implements DirectedGraph {

  /**
   * Adjacency lists keyed by node. Exceptional and normal edges stay in separate maps and are only
   * merged when successors or predecessors are queried.
   */
  private Map excSuccs = new HashMap();
  private Map succs = new HashMap();
  private Map excPreds = new HashMap();
  private Map preds = new HashMap();
  private ExceptionalUnitGraph unitGraph;
  private Map blockByUnit;
  private List nodes;

  public NodeGraph(Body body, Map blockByUnit) {
    this.unitGraph = new ExceptionalUnitGraph(body);
    this.blockByUnit = blockByUnit;
    nodes = new LinkedList();
    Iterator iter = unitGraph.iterator();
    while (iter.hasNext()) {
      Unit unit = (Unit) iter.next();
      Statement statement = (Statement) blockByUnit.get(unit);
      // In this list, the first node is where control enters the statement and the last node is
      // where it leaves.
      LinkedList statementNodes = statement.getNodesPostOrder();
      nodes.addAll(statementNodes);
      linkUnexceptionalEdges(unit, statementNodes);
      linkExceptionalEdges(unit, statementNodes);
    }
  }

  private void linkUnexceptionalEdges(Unit unit, LinkedList statementNodes) {
    List<Statement> unexceptionalStatementSuccs = unitGraph.getUnexceptionalSuccsOf(unit).stream().map(u -> (Statement) blockByUnit.get(u)).collect(Collectors.toList());
    List<Statement> unexceptionalStatementPreds = unitGraph.getUnexceptionalPredsOf(unit).stream().map(u -> (Statement) blockByUnit.get(u)).collect(Collectors.toList());
    // Throws if the statement has no nodes, so every statement must yield at least one node.
    GraphNode statementSource = (GraphNode) statementNodes.getFirst();
    // Predecessor edges run from this statement's first node back to the last node of each normal
    // predecessor. Successor edges run from this statement's last node to each successor's first
    // node.
    unexceptionalStatementPreds.forEach(s -> {
      GraphNode statementSink = (GraphNode) s.getNodesPostOrder().getLast();
      NodeGraph.addEdge(statementSource, statementSink, preds);
    });
    GraphNode statementSink = (GraphNode) statementNodes.getLast();
    addEdges(statementSink, unexceptionalStatementSuccs, succs);
    // Chain the nodes inside the statement in order
    GraphNode prev;
    Iterator iter = statementNodes.iterator();
    GraphNode curr = (GraphNode) iter.next();
    while (iter.hasNext()) {
      prev = curr;
      curr = (GraphNode) iter.next();

      // For nodes a, b, c this records successors a→b and b→c, and predecessors b→a and c→b.
      NodeGraph.addEdge(prev, curr, succs);
      NodeGraph.addEdge(curr, prev, preds);
    }
  }

  private void linkExceptionalEdges(Unit unit, LinkedList statementNodes) {
    Statement statement = (Statement) blockByUnit.get(unit);
    List exceptionalStatementSuccs = unitGraph.getExceptionalSuccsOf(unit).stream().map(u -> (Statement) blockByUnit.get(u)).collect(Collectors.toList());
    boolean unitIsThrow = hasExceptionDests(unit);

    // A unit with exception destinations may throw from any of its nodes
    if (!unitIsThrow) {
      GraphNode statementSink = (GraphNode) statementNodes.getLast();
      addEdges(statementSink, exceptionalStatementSuccs, excSuccs);
    } else {
      Consumer<GraphNode> excSuccAdder = node -> addEdges(node, exceptionalStatementSuccs, excSuccs);
      statementNodes.forEach(excSuccAdder);
    }

    List<Unit> incomingUnits = (List) unitGraph.getExceptionalPredsOf(unit);
    Iterator j = incomingUnits.iterator();

    while (j.hasNext()) {
      Unit incomingUnit = (Unit) j.next();
      Statement incomingStatement = (Statement) blockByUnit.get(incomingUnit);
      // This mirrors the successor side from the handler's view. It adds one edge to an uncovered
      // predecessor's last node, or one edge to every node of a covered predecessor.
      if (!hasExceptionDests(incomingUnit)) {
        GraphNode statementSource = (GraphNode) statement.getNodesPostOrder().getFirst();
        GraphNode statementSink = (GraphNode) incomingStatement.getNodesPostOrder().getLast();
        NodeGraph.addEdge(statementSource, statementSink, excPreds);
      } else {
        Consumer<GraphNode> excPredAdder = node -> NodeGraph.addEdge(
            (GraphNode) statement.getNodesPostOrder().getFirst(),
            node, excPreds);
        LinkedList<GraphNode> nodes = incomingStatement.getNodesPostOrder();
        nodes.forEach(excPredAdder);
      }
    }
  }

  /**
   * Appends without checking for duplicates, so repeated calls leave repeated entries in the list.
   */
  private static void addEdge(GraphNode node1, GraphNode node2, Map direction) {
    List buffer = (List) direction.computeIfAbsent(node1, k -> new ArrayList());
    buffer.add(node2);
  }

  private static List getEdges(GraphNode node, Map direction) {
    // For a node with no edges, this stores and returns an empty list, so queries also add keys to
    // the map.
    return (List) direction.computeIfAbsent(node, k -> new ArrayList());
  }

  private boolean hasExceptionDests(Unit unit) {
    // Units no trap covers only have the default destination, which has no trap
    return unitGraph.getExceptionDests(unit).stream().anyMatch(dest -> dest.getTrap() != null);
  }

  private void addEdges(GraphNode node1, List nodes, Map direction) {
    // Links node1 to the first node of each given statement.
    Consumer<Statement> consumer = (statement) -> addEdge(node1, (GraphNode) statement.getNodesPostOrder().getFirst(), direction);
    nodes.forEach(consumer);
  }

  @SuppressWarnings("unchecked")
  public final List getHeads() {
    // Heads are the first nodes of the statements of Soot's head units, and tails are their last
    // nodes.
    Stream<GraphNode> graphNodes = unitGraph.getHeads().stream().map(unit -> (Statement) blockByUnit.get(unit)).map(s -> (GraphNode) s.getNodesPostOrder().getFirst());
    return graphNodes.collect(Collectors.toList());
  }

  @SuppressWarnings("unchecked")
  public final List getTails() {
    Stream<GraphNode> graphNodes = unitGraph.getTails().stream().map(u -> (Statement) blockByUnit.get(u)).map(s -> (GraphNode) s.getNodesPostOrder().getLast());
    return graphNodes.collect(Collectors.toList());
  }

  public final List getAllSuccessors(GraphNode node) {
    // Returns a new list with normal successors first and exceptional ones after, so callers do
    // not get the stored edge lists.
    List allSuccs = new ArrayList();
    allSuccs.addAll(getEdges(node, succs));
    allSuccs.addAll(getEdges(node, excSuccs));
    return allSuccs;
  }

  public final int size() {
    // Counts nodes across all statements, not units.
    return nodes.size();
  }

  @SuppressWarnings("unchecked")
  public final Iterator iterator() {
    return nodes.iterator();
  }

  public final List getSuccsOf(Object n) {
    GraphNode node = (GraphNode) n;
    return getAllSuccessors(node);
  }

  /**
   * Predecessors are merged the same way as successors, with normal edges first and exceptional
   * edges after.
   */
  public final List getPredsOf(Object n) {
    GraphNode node = (GraphNode) n;
    List allPreds = new ArrayList();
    allPreds.addAll(getEdges(node, preds));
    allPreds.addAll(getEdges(node, excPreds));
    return allPreds;
  }
}

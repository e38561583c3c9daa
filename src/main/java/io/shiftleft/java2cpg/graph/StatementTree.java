/*
 * Wraps one Jimple unit: the constructor eagerly builds its whole node tree, traversals delegate
 * to the root, and the unit supplies the line number for every node.
 */
package io.shiftleft.java2cpg.graph;

import java.util.LinkedList;

import io.shiftleft.ast.kind.GraphNode;
import io.shiftleft.ast.kind.Statement;
import soot.SootMethod;
import soot.Unit;

public final class StatementTree implements Statement {

  private final Unit unit;
  private final GraphNode rootNode;

  public StatementTree(Unit unit, SootMethod method) {
    this.unit = unit;

    // unit must be assigned first, because the nodes receive this tree and read their line number
    // through getLine.
    this.rootNode = new JimpleAstNode(this.unit, 0, method, this, null);
  }

  @Override
  public final int getLine() {
    return unit.getJavaSourceStartLineNumber();
  }

  @Override
  public final GraphNode getRoot() {
    return rootNode;
  }

  @Override
  public final LinkedList getNodesPreOrder() {
    return this.rootNode.getSubtreePreOrder();
  }

  @Override
  public final LinkedList getNodesPostOrder() {
    return this.rootNode.getSubtreePostOrder();
  }

}

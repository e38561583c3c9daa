/*
 * Describes a located statement as a tree of graph nodes under one root, which can be listed in
 * pre-order or post-order.
 */
package io.shiftleft.ast.kind;

import io.shiftleft.ast.trait.Located;

import java.util.LinkedList;

public interface Statement extends Located
{
    GraphNode getRoot();

    LinkedList<GraphNode> getNodesPreOrder();

    LinkedList<GraphNode> getNodesPostOrder();
}

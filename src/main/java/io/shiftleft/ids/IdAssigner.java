/*
 * Stamps fresh ids onto a graph's nodes and edge orders. The values come from one static
 * allocator, with blocks of 1000, shared by every call and thread. Values drawn from it are never
 * repeated in the process, across graphs or threads.
 */
package io.shiftleft.ids;

import io.shiftleft.graph.Edge;
import io.shiftleft.graph.Graph;
import io.shiftleft.graph.Node;

import java.util.Collection;

public final class IdAssigner {

  private static final IdAllocator allocator = new IdAllocator(1000L);

  public static void assignIds(Graph graph) {
    LocalIdSource ids = allocator.getLocalAllocator();
    // Nodes are numbered first and edges continue from the same source; with 2 nodes and 1 edge on
    // a fresh block starting at 0, the nodes get 0 and 1 and the edge gets 2.
    for (Node node: (Collection<Node>) graph.nodes()) {
      node.setId(ids.nextId());
    }
    for (Edge edge: (Collection<Edge>) graph.edges()) {
      edge.setOrder(ids.nextId());
    }
  }

  public static void assignEdgeIds(Graph graph) {
    LocalIdSource ids = allocator.getLocalAllocator();
    // Only edge orders change; node ids stay as they were.
    for (Edge edge: (Collection<Edge>) graph.edges()) {
      edge.setOrder(ids.nextId());
    }
  }

  public static void assignNodeIds(Graph graph) {
    LocalIdSource ids = allocator.getLocalAllocator();
    for (Node node: (Collection<Node>) graph.nodes()) {
      node.setId(ids.nextId());
    }
  }

}

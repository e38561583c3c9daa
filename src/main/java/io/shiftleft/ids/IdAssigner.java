package io.shiftleft.ids;

import io.shiftleft.graph.Edge;
import io.shiftleft.graph.Graph;
import io.shiftleft.graph.Node;

import java.util.Collection;

public final class IdAssigner {

  private static final IdAllocator allocator = new IdAllocator(1000L);

  public static void assignIds(Graph graph) {
    LocalIdSource ids = allocator.getLocalAllocator();
    Node n2;
    Edge e2;
    for (Node node: (Collection<Node>) graph.nodes()) {
      n2 = node;
      n2.setId(ids.nextId());
    }
    for (Edge edge: (Collection<Edge>) graph.edges()) {
      e2 = edge;
      e2.setOrder(ids.nextId());
    }
  }

  public static void assignEdgeIds(Graph graph) {
    LocalIdSource ids = allocator.getLocalAllocator();
    Edge e2;
    for (Edge edge: (Collection<Edge>) graph.edges()) {
      e2 = edge;
      e2.setOrder(ids.nextId());
    }
  }

  public static void assignNodeIds(Graph graph) {
    LocalIdSource ids = allocator.getLocalAllocator();
    Node n2;
    for (Node node: (Collection<Node>) graph.nodes()) {
      n2 = node;
      n2.setId(ids.nextId());
    }
  }

}

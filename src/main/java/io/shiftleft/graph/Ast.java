/*
 * A Graph with one designated root node that grows by attaching nodes or whole subtrees as
 * children of that root. addChildNode adds a node plus a labelled edge from the root, and addChild
 * merges another Ast and links this root to that tree's root. The root must be set before any
 * child is added, because Graph.addEdge rejects an edge whose source is null.
 */
package io.shiftleft.graph;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class Ast extends Graph {

    private Node root;

    public final Node getRoot() {
        return root;
    }

    public final void setRoot(Node r) {
        root = r;
    }

    public final List<Node> nonRootNodes() {
        // Filters by identity against the root; the raw cast adapts the untyped nodes collection.
        return (List) nodes().stream().filter(n -> n != root).collect(Collectors.toList());
    }

    public final void addChildNodes(Collection children, String label) {
        // Each element must be a Node, or the cast throws ClassCastException.
        children.forEach(c -> addChildNode((Node) c, label));
    }

    public final void addChildNode(Node child, String label) {
        addNode(child);
        addEdge(new Edge().setSource(root).setTarget(child).setLabel(label));
    }

    public final void addChild(Ast child, String label) {
        // Merging first brings in the child's nodes and inner edges, so the new edge points at a
        // node already in this graph.
        this.merge(child);
        addEdge(new Edge().setSource(root).setTarget(child.root).setLabel(label));
    }
}

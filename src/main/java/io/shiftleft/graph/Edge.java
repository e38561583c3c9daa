/*
 * A directed, labelled edge between two Node objects, with optional string attributes and a
 * numeric order. Setters return the edge itself so Graph and Ast can build edges in one chained
 * expression. Source and target are package-private, and Graph.addEdge reads source directly.
 */
package io.shiftleft.graph;

import java.util.HashMap;
import java.util.Map;

public final class Edge {

    private String label;
    Node source;
    Node target;
    /**
     * Stays null until the first putAttribute creates the map.
     */
    private Map attributes;
    /**
     * Defaults to 0 until setOrder is called.
     */
    private long order;

    public final Edge setSource(Node n) {
        source = n;
        return this;
    }

    public final Edge setTarget(Node n) {
        target = n;
        return this;
    }

    public final Edge putAttribute(String key, String value) {
        if (attributes == null)
            attributes = new HashMap();
        attributes.put(key, value);
        return this;
    }

    public final String getLabel() {
        return label;
    }

    public final Edge setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * An absent key gives an empty String rather than null, whether or not any attribute was ever
     * set.
     */
    public final Object getAttribute(String key) {
        if (attributes == null)
            return "";
        if (!attributes.containsKey(key))
            return "";

        return attributes.get(key);
    }

    /**
     * Throws NullPointerException if no source was set; the id is boxed to Long.
     */
    public final Long getSourceId() {
        return source.id;
    }

    /**
     * Throws NullPointerException if no target was set.
     */
    public final Long getTargetId() {
        return target.id;
    }

    public final void setOrder(long order) {
        this.order = order;
    }

    public final long getOrder() {
        return order;
    }
}

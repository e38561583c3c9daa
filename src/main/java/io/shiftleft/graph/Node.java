/*
 * A graph vertex with a type string, a numeric id and a map of named properties whose values may
 * be strings, integers or booleans. Setters return the node for chaining, as Graph.buildAst does.
 * type and id are package-private, and Edge reads id directly for getSourceId and getTargetId.
 */
package io.shiftleft.graph;

import java.util.HashMap;
import java.util.Map;

public final class Node {

    /**
     * A node has the type UNKNOWN until setType is called.
     */
    String type = "UNKNOWN";

    /**
     * Defaults to 0 until setId is called.
     */
    long id;

    private Map properties;

    public Node() {
        properties = new HashMap();
    }

    public final long getId() {
        return id;
    }

    public final Node setId(long id) {
        this.id = id;
        return this;
    }

    public final String getType() {
        return type;
    }

    public final Node setType(String type) {
        this.type = type;
        return this;
    }

    public final Node putProperty(String key, String value) {
        // A repeated key overwrites the earlier value, whatever its type.
        properties.put(key, value);
        return this;
    }

    public final Node putPropertyInt(String key, int value) {
        // Stored as a boxed Integer, so getProperty returns an Integer for this key.
        properties.put(key, value);
        return this;
    }

    public final Node putPropertyBool(String key, boolean value) {
        properties.put(key, value);
        return this;
    }

    /**
     * Returns null for an absent key; callers cast the Object back to the type they stored.
     */
    public final Object getProperty(String key) {
        return properties.get(key);
    }
}

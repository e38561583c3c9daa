/*
 * Extends Graph with two string-keyed registries of Ast trees, one for methods and one for
 * members; putMethod and putMember fill them, and findMethod and findMember read them back.
 */
package io.shiftleft.ast.node;

import io.shiftleft.graph.Ast;
import io.shiftleft.graph.Graph;

import java.util.HashMap;
import java.util.Map;

public final class AstGraph extends Graph {

    private Map methods = new HashMap();
    private Map members = new HashMap();

    /**
     * A second put with the same key replaces the earlier tree.
     */
    public final void putMethod(String key, Ast ast) {
        methods.put(key, ast);
    }

    /**
     * Returns null for a key that was never put; the cast restores the Ast type from the raw map.
     */
    public final Ast findMethod(String key) {
        return (Ast) methods.get(key);
    }

    public final void putMember(String key, Ast ast) {
        members.put(key, ast);
    }

    public final Ast findMember(String key) {
        return (Ast) members.get(key);
    }
}

package io.shiftleft.ast.node;

import io.shiftleft.graph.Ast;
import io.shiftleft.graph.Graph;

import java.util.HashMap;
import java.util.Map;

public final class AstGraph extends Graph {

    private Map asts = new HashMap();
    private Map templates = new HashMap();

    public final void putAst(String key, Ast ast) {
        asts.put(key, ast);
    }

    public final Ast findMethod(String key) {
        return (Ast) asts.get(key);
    }

    public final void putTemplate(String key, Ast ast) {
        templates.put(key, ast);
    }

    public final Ast findType(String key) {
        return (Ast) templates.get(key);
    }
}

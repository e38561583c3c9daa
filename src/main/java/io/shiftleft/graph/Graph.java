package io.shiftleft.graph;

import io.shiftleft.ast.node.Annotation;
import io.shiftleft.ast.node.Identifier;
import io.shiftleft.ast.node.Value2;
import io.shiftleft.callback.Callback;
import io.shiftleft.graph.attr.Labels;
import io.shiftleft.graph.attr.Properties2;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class Graph {

    private Collection nodes = new LinkedHashSet<>();
    private Collection edges = new LinkedHashSet<>();

    public final Graph addEdge(Edge e) {
        if (e == null) {
            throw new RuntimeException("Error: trying to add null edge");
        } else if (e.source == null) {
            throw new RuntimeException("Error: trying to add an edge with null-source-node");
        } else {
            edges.add(e);
            return this;
        }
    }

    public final Graph addNode(Node n) {
        if (n == null) {
            throw new RuntimeException("Error: trying to add a null-node");
        } else {
            nodes.add(n);
            return this;
        }
    }

    public final Graph merge(Graph g) {
        g.nodes.forEach(n -> addNode((Node) n));
        g.edges.forEach(e -> addEdge((Edge) e));
        return this;
    }

    public final Collection nodes() {
        return nodes;
    }

    public final Collection edges() {
        return edges;
    }

    public static List propertyNames() {
        return Arrays.stream(Properties2.class.getFields())
                .map(f -> f.getName()).sorted().collect(Collectors.toList());
    }

    public static List labelNames() {
        return Arrays.stream(Labels.class.getFields())
                .map(f -> f.getName()).sorted().collect(Collectors.toList());
    }

    public static Consumer toConsumer(Callback c) {
        return toBeWrapped -> {
            try {
                c.accept(toBeWrapped);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }

        };
    }

    public static Ast buildAst(Annotation annotation) {
        Ast ast = new Ast();
        String code = annotation.getSimpleName();
        String fullName = annotation.getAnnotationCode();
        String evalType = annotation.getEvalType();
        Node annotationNode = new Node().setType("ANNOTATION")
                .putProperty("NAME", fullName)
                .putProperty("CODE", code)
                .putProperty("FULL_NAME", evalType)
                .putProperty("EVAL_TYPE", evalType);
        ast.addNode(annotationNode);

        ast.setRoot(annotationNode);

        for (Identifier ca : (Collection<Identifier>) annotation.getAnnotationParameters()) {
            Node no = new Node().setType("ANNOTATION_PARAMETER_ASSIGN")
                    .putProperty("CODE", "");
            ast.addNode(no);
            ast.addEdge(new Edge().setSource(ast.getRoot())
                    .setTarget(no)
                    .setLabel("AST"));
            Node param = new Node()
                    .setType("ANNOTATION_PARAMETER")
                    .putProperty("CODE", ca.getName())
                    .putProperty("EVAL_TYPE", ca.getEvalType());
            ast.addNode(param);
            ast.addEdge(new Edge().setSource(no)
                    .setTarget(param)
                    .setLabel("AST"));
            Ast a = buildExpression(ca.getValue(), 2);
            if (a != null) {
                ast.merge(a);
                ast.addEdge(new Edge().setSource(no)
                        .setTarget(a.getRoot())
                        .setLabel("AST"));
            }
        }
        return ast;
    }

    private static Ast buildExpression(Value2 value2, final int childNum) {

        if (value2.getLiteralValue() instanceof Annotation) {
            return buildAst((Annotation) value2.getLiteralValue());
        } else if (value2.getLiteralValue() instanceof String
                && value2.getLiteralValue().equals("Array")) {
            return buildArrayInitializer(value2);
        } else if (value2.getElements().size() != 0) {
            return buildArrayInitializer(value2);
        } else {
            String code = value2.getLiteralValue().toString();
            String evalType = value2.getEvalType();
            Ast ast = new Ast();
            Node node = new Node();
            node.setType("LITERAL");
            node.putProperty("CODE", code);
            node.putProperty("NAME", code);
            node.putProperty("EVAL_TYPE", evalType);
            node.putPropertyInt("AST_CHILD_NUM", childNum);
            ast.addNode(node);
            ast.setRoot(node);

            return ast;
        }
    }

    private static Ast buildArrayInitializer(Value2 value2) {
        Ast ast = new Ast();
        Node rootNode = new Node();
        rootNode.setType("ARRAY_INITIALIZER");
        ast.addNode(rootNode);
        ast.setRoot(rootNode);
        String code = "[";
        int i = 1;
        for (Value2 element : (Collection<Value2>) value2.getElements()) {
            Ast children = buildExpression(element, i);
            ast.addChild(children, "AST");
            code += "\"" + children.getRoot().getProperty("CODE") + "\",";
            i++;
        }
        if (code.endsWith(",")) {
            code = code.substring(0, code.length()-1);
        }
        code += "]";
        rootNode.putProperty("CODE", code);
        return ast;
    }
}

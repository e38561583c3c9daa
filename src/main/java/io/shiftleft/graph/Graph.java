/*
 * Holds nodes and edges in insertion-ordered sets and turns annotations into Ast trees. buildAst
 * makes an ANNOTATION root, then gives each parameter an ANNOTATION_PARAMETER_ASSIGN node with two
 * AST children: the ANNOTATION_PARAMETER name node and the tree built from the value.
 * buildExpression picks the value's shape (nested annotation, array or literal) and recurses
 * through buildAst and buildArrayInitializer, so nesting of any depth becomes subtrees. Static
 * helpers also list property and label names by reflection and adapt a Callback to a Consumer.
 */
package io.shiftleft.graph;

import io.shiftleft.ast.node.Annotation;
import io.shiftleft.ast.node.AnnotationParameter;
import io.shiftleft.ast.node.AnnotationValue;
import io.shiftleft.callback.Callback;
import io.shiftleft.graph.attr.Labels;
import io.shiftleft.graph.attr.Properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Base class of Ast and AstGraph; the sets are private, so subclasses reach them through nodes(),
 * edges() and merge.
 */
public class Graph {

    /**
     * LinkedHashSet keeps insertion order and stores the same Node instance once; Node does not
     * override equals, so duplicates are found by identity.
     */
    private Collection nodes = new LinkedHashSet<>();
    /**
     * Edges behave the same way, found by identity and kept in insertion order.
     */
    private Collection edges = new LinkedHashSet<>();

    public final Graph addEdge(Edge e) {
        // Rejects a null edge and an edge without a source; the target is not checked here.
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

    /**
     * Goes through the checked adders, so an edge with a null source in g throws part-way, after
     * all of g's nodes have been added.
     */
    public final Graph merge(Graph g) {
        g.nodes.forEach(n -> addNode((Node) n));
        g.edges.forEach(e -> addEdge((Edge) e));
        return this;
    }

    /**
     * Returns the live set itself, so changes made through it change this graph.
     */
    public final Collection nodes() {
        return nodes;
    }

    public final Collection edges() {
        return edges;
    }

    /**
     * getFields includes inherited public fields, so for Properties this gives Keys' field names,
     * sorted alphabetically with AST_CHILD_NUM first.
     */
    public static List propertyNames() {
        return Arrays.stream(Properties.class.getFields())
                .map(f -> f.getName()).sorted().collect(Collectors.toList());
    }

    /**
     * Labels has one public field, so this returns just CALL_LOCATION.
     */
    public static List labelNames() {
        return Arrays.stream(Labels.class.getFields())
                .map(f -> f.getName()).sorted().collect(Collectors.toList());
    }

    /**
     * Catches every Exception, checked or not, and rethrows it wrapped in RuntimeException, so the
     * callback can run inside forEach or a stream.
     */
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
        String code = annotation.getCode();
        String name = annotation.getSimpleName();
        String evalType = annotation.getEvalType();
        // FULL_NAME and EVAL_TYPE both take the annotation's evaluated type.
        Node annotationNode = new Node().setType("ANNOTATION")
                .putProperty("NAME", name)
                .putProperty("CODE", code)
                .putProperty("FULL_NAME", evalType)
                .putProperty("EVAL_TYPE", evalType);
        ast.addNode(annotationNode);

        // The root has to be set before the loop, because each parameter's edge starts at it.
        ast.setRoot(annotationNode);

        // The raw collection is cast per element, so a non-AnnotationParameter element throws
        // ClassCastException.
        for (AnnotationParameter parameter : (Collection<AnnotationParameter>) annotation.getAnnotationParameters()) {
            Node no = new Node().setType("ANNOTATION_PARAMETER_ASSIGN")
                    .putProperty("CODE", "");
            ast.addNode(no);
            ast.addEdge(new Edge().setSource(ast.getRoot())
                    .setTarget(no)
                    .setLabel("AST"));
            Node param = new Node()
                    .setType("ANNOTATION_PARAMETER")
                    .putProperty("CODE", parameter.getName())
                    .putProperty("EVAL_TYPE", parameter.getEvalType());
            ast.addNode(param);
            ast.addEdge(new Edge().setSource(no)
                    .setTarget(param)
                    .setLabel("AST"));
            // The 2 is used only when the value is a literal; array and annotation values ignore
            // it.
            Ast a = buildExpression(parameter.getValue(), 2);
            if (a != null) {
                // Merge before linking, so the value's nodes and inner edges become part of this
                // tree.
                ast.merge(a);
                ast.addEdge(new Edge().setSource(no)
                        .setTarget(a.getRoot())
                        .setLabel("AST"));
            }
        }
        return ast;
    }

    private static Ast buildExpression(AnnotationValue value, final int childNum) {

        // Shapes are tested in order: nested annotation, a literal equal to the string Array,
        // non-empty elements, and otherwise a plain literal.
        if (value.getLiteralValue() instanceof Annotation) {
            return buildAst((Annotation) value.getLiteralValue());
        } else if (value.getLiteralValue() instanceof String
                && value.getLiteralValue().equals("Array")) {
            // A literal of exactly Array is built as an array even when it has no elements, which
            // gives the code [].
            return buildArrayInitializer(value);
        } else if (value.getElements().size() != 0) {
            return buildArrayInitializer(value);
        } else {
            // A null literal with no elements throws NullPointerException here.
            String code = value.getLiteralValue().toString();
            String evalType = value.getEvalType();
            Ast ast = new Ast();
            Node node = new Node();
            node.setType("LITERAL");
            node.putProperty("CODE", code);
            // For literals, NAME repeats CODE.
            node.putProperty("NAME", code);
            node.putProperty("EVAL_TYPE", evalType);
            // Only literal nodes record AST_CHILD_NUM, stored as an Integer.
            node.putPropertyInt("AST_CHILD_NUM", childNum);
            ast.addNode(node);
            ast.setRoot(node);

            return ast;
        }
    }

    private static Ast buildArrayInitializer(AnnotationValue value) {
        Ast ast = new Ast();
        Node rootNode = new Node();
        rootNode.setType("ARRAY_INITIALIZER");
        ast.addNode(rootNode);
        ast.setRoot(rootNode);
        String code = "[";
        // Element positions start at 1, so the first literal element gets AST_CHILD_NUM 1.
        int i = 1;
        for (AnnotationValue element : (Collection<AnnotationValue>) value.getElements()) {
            Ast children = buildExpression(element, i);
            // addChild merges each element tree and links its root to the ARRAY_INITIALIZER root.
            ast.addChild(children, "AST");
            // Each element's CODE is quoted and followed by a comma; literal elements 1 and 2
            // build ["1","2", before trimming. A nested array's code gets quoted the same way.
            code += "\"" + children.getRoot().getProperty("CODE") + "\",";
            i++;
        }
        // Drops the trailing comma; with no elements the text is just [, so the result becomes [].
        if (code.endsWith(",")) {
            code = code.substring(0, code.length()-1);
        }
        code += "]";
        // CODE is set last, once every element is known; this root gets no EVAL_TYPE or
        // AST_CHILD_NUM.
        rootNode.putProperty("CODE", code);
        return ast;
    }
}

/*
 * Turns a program model into one AstGraph: a META_DATA node, a NAMESPACE node per namespace, then
 * for each class a subtree of its annotations, modifiers, methods and members, hung under a
 * NAMESPACE_REF that sits below a FILE node and points at its namespace. Methods held directly by
 * the program are added next, then INHERITS_FROM edges between class nodes, and ids are assigned
 * last. The namespaces and classNodes maps are filled during the class pass and read by the later
 * steps, so buildCpg has to run these stages in this order.
 */
package io.shiftleft.java2cpg.builder;

import io.shiftleft.ast.node.Annotation;
import io.shiftleft.ast.node.AstGraph;
import io.shiftleft.ast.node.ClassDeclaration;
import io.shiftleft.ast.node.MethodDeclaration;
import io.shiftleft.ast.node.Modifiers;
import io.shiftleft.ast.node.Program;
import io.shiftleft.ast.node.Variable;
import io.shiftleft.graph.Ast;
import io.shiftleft.graph.Edge;
import io.shiftleft.graph.Graph;
import io.shiftleft.graph.Node;
import io.shiftleft.ids.IdAssigner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Builds a code property graph from the program model.
 */
public final class CpgBuilder {

    /**
     * Replaced at the start of each buildCpg; addMethods and addInheritanceEdges write into it, so
     * they only work after buildCpg has set it.
     */
    private AstGraph cpg;
    /**
     * Namespace name to NAMESPACE node, read when linking each class's NAMESPACE_REF; buildCpg
     * never clears it, so entries from earlier calls remain.
     */
    private Map namespaces = new HashMap();
    /**
     * Class full name to CLASS node, consulted by addInheritanceEdges; a later class with the same
     * full name replaces the earlier entry.
     */
    private Map<String, Node> classNodes = new HashMap<>();

    public final AstGraph buildCpg(Program program) {
        cpg = new AstGraph();

        cpg.addNode(new Node().setType("META_DATA").putProperty("LANGUAGE", "Java"));

        // Namespaces are registered before any class so the package lookup in the class loop can
        // find them.
        for (Variable namespace : (Set<Variable>) program.getNamespaces()) {
            String name = namespace.getName();
            Node namespaceNode = new Node().setType("NAMESPACE").putProperty("NAME", name);
            this.namespaces.put(name, namespaceNode);
            cpg.addNode(namespaceNode);
        }

        for (ClassDeclaration clazz : (Collection<ClassDeclaration>) program.getClasses()) {

            final Ast subGraph = new Ast();

            // EVAL_TYPE is the class's own full name, so the class node is typed by itself.
            Node classNode = new Node().setType("CLASS").putProperty("NAME", clazz.getName()).putProperty("FULL_NAME", clazz.getFullName())
                .putPropertyBool("IS_EXTERNAL", clazz.isExternal()).putProperty("EVAL_TYPE", clazz.getFullName());

            classNodes.put(clazz.getFullName(), classNode);
            subGraph.addNode(classNode);
            // The NAMESPACE_REF edge built below targets getRoot(), which is this class node.
            subGraph.setRoot(classNode);

            ((Collection<Annotation>) clazz.getAnnotations()).forEach(annotation -> {
                subGraph.addChild(Graph.buildAst(annotation), "AST");
            });

            Collection modifiers = modifierNodes(clazz.getModifiers());
            subGraph.addChildNodes(modifiers, "AST");

            // Each method AST is both a child of the class and registered in the graph under the
            // declaration's id.
            for (MethodDeclaration declaration : (Collection<MethodDeclaration>) clazz.getMethods()) {
                final Ast methodAst = methodAst(declaration);
                this.cpg.putMethod(declaration.getId(), methodAst);
                subGraph.addChild(methodAst, "AST");
            }

            // Each member gets its own AST rooted at a MEMBER node, carrying its annotations and
            // modifiers, registered by member id and attached under the class.
            for (Variable member : (Collection<Variable>) clazz.getMembers()) {
                Node memberNode = new Node().setType("MEMBER").putProperty("NAME", member.getName()).putProperty("EVAL_TYPE", member.getEvalType()).putProperty("CODE", member.getName());
                Ast memberAst = new Ast();
                memberAst.setRoot(memberNode);
                memberAst.addNode(memberNode);
                ((Collection<Annotation>) member.getAnnotations()).forEach(annotation -> {
                    memberAst.addChild(Graph.buildAst(annotation), "AST");
                });
                memberAst.addChildNodes(modifierNodes(member.getModifiers()), "AST");
                this.cpg.putMember(member.getId(), memberAst);
                subGraph.addChild(memberAst, "AST");
            }

            // The NAMESPACE_REF joins three things: an AST edge down to the class, a REF edge to
            // the namespace, and an AST edge from the FILE node above it.
            Node namespaceRefNode = new Node().setType("NAMESPACE_REF");
            this.cpg.addNode(namespaceRefNode);
            this.cpg.addEdge(new Edge().setSource(namespaceRefNode).setTarget(subGraph.getRoot()).setLabel("AST"));

            // Looked up by package name, so a class is tied to its namespace only when the package
            // matches a namespace name gathered earlier.
            Node namespaceNode = (Node) this.namespaces.get(clazz.getPackageName());
            this.cpg.addEdge(new Edge().setSource(namespaceRefNode).setTarget(namespaceNode).setLabel("REF"));

            // Nested classes live in the source file of their outermost class.
            String name = clazz.getName();
            // For example, class "Outer$Inner" in package "a.b" keeps "Outer" and yields the file
            // name "a/b/Outer.java".
            if (name.contains("$")) {
                name = name.substring(0, name.indexOf("$"));
            }
            String fileName = clazz.getPackageName().replace(".", "/") + "/" + name + ".java";
            Node fileNode = new Node().setType("FILE").putProperty("NAME", fileName);
            // A fresh FILE node is made per class, so two classes from one source file give two
            // FILE nodes with the same NAME.
            this.cpg.addNode(fileNode);
            this.cpg.addEdge(new Edge().setLabel("AST").setTarget(namespaceRefNode).setSource(fileNode));

            // The edges above already reference the subtree's root; merging copies the class
            // subtree into the main graph.
            this.cpg.merge(subGraph);
        }

        // Methods held by the program itself go through the same methodAst path but are merged
        // without a class parent.
        addMethods(program);

        // Runs after the class loop so classNodes holds every class before any supertype is
        // resolved.
        addInheritanceEdges(program);

        // Ids are assigned only once every node and edge exists.
        IdAssigner.assignIds(this.cpg);

        return this.cpg;
    }


    private void addMethods(Program program) {
        for (MethodDeclaration declaration : (Collection<MethodDeclaration>) program.getMethods()) {
            Ast methodAst = methodAst(declaration);
            this.cpg.putMethod(declaration.getId(), methodAst);
            this.cpg.merge(methodAst);
        }
    }

    /**
     * Emits one node per set flag in a fixed order: static, abstract, public, protected, private,
     * native, constructor; no flags gives an empty collection. For example, a public static method
     * yields MODIFIER_STATIC then MODIFIER_PUBLIC. The constructor flag is given CODE "new".
     */
    private static Collection modifierNodes(Modifiers modifiers) {
        Collection<Node> nodes = new LinkedList();
        if (modifiers.isStatic()) {
            nodes.add(new Node().setType("MODIFIER_STATIC").putProperty("CODE", "static"));
        }
        if (modifiers.isAbstract()) {
            nodes.add(new Node().setType("MODIFIER_ABSTRACT").putProperty("CODE", "abstract"));
        }
        if (modifiers.isPublic()) {
            nodes.add(new Node().setType("MODIFIER_PUBLIC").putProperty("CODE", "public"));
        }
        if (modifiers.isProtected()) {
            nodes.add(new Node().setType("MODIFIER_PROTECTED").putProperty("CODE", "protected"));
        }
        if (modifiers.isPrivate()) {
            nodes.add(new Node().setType("MODIFIER_PRIVATE").putProperty("CODE", "private"));
        }
        if (modifiers.isNative()) {
            nodes.add(new Node().setType("MODIFIER_NATIVE").putProperty("CODE", "native"));
        }
        if (modifiers.isConstructor()) {
            nodes.add(new Node().setType("MODIFIER_CONSTRUCTOR").putProperty("CODE", "new"));
        }
        return nodes;
    }

    private void addInheritanceEdges(Program program) {
        for (ClassDeclaration clazz : (Collection<ClassDeclaration>) program.getClasses()) {
            String clazzTypeName = clazz.getFullName();
            // Object is skipped; otherwise the empty-supertypes default below would link it to
            // itself.
            if (clazzTypeName.equals("java.lang.Object")) {
                continue;
            }

            Collection<String> superclassNames = clazz.getSuperTypes();
            Collection<String> superTypes = new ArrayList<>();
            // A class with no listed supertypes is treated as extending java.lang.Object.
            if (superclassNames.isEmpty()) {
                superTypes.add("java.lang.Object");
            } else {
                superTypes.addAll(superclassNames);
            }
            for (String superName : superTypes) {
                Node clazzNode = this.classNodes.get(clazzTypeName);
                Node superClassNode = this.classNodes.get(superName);
                // Supertypes not among the program's classes have no node here and get no edge.
                if (superClassNode != null) {
                    this.cpg.addEdge(new Edge().setSource(clazzNode).setTarget(superClassNode).setLabel("INHERITS_FROM"));
                }
            }
        }
    }

    /**
     * Builds a METHOD-rooted AST whose children are, in order: the this pair for instance methods,
     * each parameter's IN and OUT subtrees, annotations, locals, modifiers, and a METHOD_RETURN
     * node.
     */
    private Ast methodAst(MethodDeclaration declaration) {
        String name = declaration.getName();
        String signature = declaration.getSignature();
        String fullName = declaration.getFullName();
        String evalType = declaration.getReturnType();
        int line = declaration.getLine();

        Node methodNode = new Node().setType("METHOD").putProperty("FULL_NAME", fullName).putProperty("EVAL_TYPE", evalType).putProperty("NAME", name);

        // A line of -1 means unknown, so LINE_NUMBER is left out instead of storing -1.
        if (line != -1) {
            methodNode.putPropertyInt("LINE_NUMBER", line);
        }
        if (signature != null) {
            methodNode.putProperty("BINARY_SIGNATURE", signature);
        }
        final Ast methodAst = new Ast();
        methodAst.addNode(methodNode);
        methodAst.setRoot(methodNode);

        // Instance methods get a this parameter pair at AST_CHILD_NUM 0, typed by the owner type's
        // name, with the IN node linked to the OUT node.
        if (!declaration.isStatic()) {

            Node thisNode = thisParameterNode(declaration, ParamDirection.IN);
            methodAst.addChildNode(thisNode, "AST");
            Node thisNodeOut = thisParameterNode(declaration, ParamDirection.OUT);
            methodAst.addChildNode(thisNodeOut, "AST");
            methodAst.addEdge((new Edge()).setLabel("PARAMETER_LINK").setSource(thisNode).setTarget(thisNodeOut));
        }

        // Parameter index i becomes AST_CHILD_NUM i + 1, so after this at 0 the first declared
        // parameter is 1; each IN root is linked to its OUT root by PARAMETER_LINK.
        int idx = 0;
        while (idx < declaration.getParameterCount()) {
            Ast inAst = methodParameterAst(declaration, idx, ParamDirection.IN);
            Ast outAst = methodParameterAst(declaration, idx, ParamDirection.OUT);
            methodAst.addEdge((new Edge()).setLabel("PARAMETER_LINK").setSource(inAst.getRoot()).setTarget(outAst.getRoot()));
            methodAst.addChild(inAst, "AST");
            methodAst.addChild(outAst, "AST");
            idx++;
        }

        ((Collection<Annotation>) declaration.getAnnotations()).forEach(annotation -> {
            methodAst.addChild(Graph.buildAst(annotation), "AST");
        });

        for (int i = 0; i < declaration.getLocalCount(); i++) {
            Variable local = declaration.getLocal(i);
            Node localNode = new Node().setType("LOCAL").putProperty("NAME", local.getName()).putProperty("CODE", local.getName()).putProperty("EVAL_TYPE", local.getEvalType());

            int lineNo = local.getLine();
            if (lineNo != -1) {
                localNode.putPropertyInt("LINE_NUMBER", lineNo);

            }

            methodAst.addNode(localNode);
            methodAst.addChildNode(localNode, "AST");
        }

        Collection modifiers = modifierNodes(declaration.getModifiers());
        methodAst.addChildNodes(modifiers, "AST");

        String returnType = declaration.getReturnType();
        String evalStrategy = declaration.getEvaluationStrategy();
        int lineNumber = declaration.getLine();
        // The return node's EVAL_TYPE is the declared return type, its CODE is always "RET", and
        // its evaluation strategy is taken from the declaration.
        Node methodReturnNode = (new Node()).setType("METHOD_RETURN").putProperty("EVAL_TYPE", returnType).putProperty("CODE", "RET").putProperty("EVALUATION_STRATEGY", evalStrategy);

        if (lineNumber != -1) {
            methodReturnNode.putPropertyInt("LINE_NUMBER", declaration.getLine());
        }
        methodAst.addChildNode(methodReturnNode, "AST");
        return methodAst;
    }

    /**
     * Builds a subtree rooted at one parameter's node in the given direction, with that
     * parameter's annotations as children; called once per direction, so IN and OUT each get their
     * own annotation copies.
     */
    private Ast methodParameterAst(MethodDeclaration declaration, int paramIdx, int paramDirection) {
        Node paramNode = parameterNode(declaration.getParameter(paramIdx).getEvalType(), declaration.getParameter(paramIdx).getName(), paramIdx + 1, declaration.getParameter(paramIdx).getLine(), paramDirection);
        Ast pTemplate = new Ast();
        pTemplate.setRoot(paramNode);
        pTemplate.addNode(paramNode);
        ((Collection<Annotation>) declaration.getParameter(paramIdx).getAnnotations()).forEach(a -> {
            pTemplate.addChild(Graph.buildAst(a), "AST");
        });
        return pTemplate;
    }

    /**
     * Any direction other than ParamDirection.IN produces METHOD_PARAMETER_OUT.
     */
    private static Node parameterNode(String evalType, String name, int astChildNumber, int lineNumber, int paramDirection) {
        Node parameter = new Node().putProperty("NAME", name).putProperty("EVAL_TYPE", evalType).putPropertyInt("AST_CHILD_NUM", astChildNumber).putProperty("CODE", name);
        if (paramDirection == ParamDirection.IN) {
            parameter.setType("METHOD_PARAMETER_IN");
        } else {
            parameter.setType("METHOD_PARAMETER_OUT");
        }
        if (lineNumber != -1) {
            parameter.putPropertyInt("LINE_NUMBER", lineNumber);
        }
        return parameter;
    }

    private Node thisParameterNode(MethodDeclaration declaration, int paramDirection) {
        return parameterNode(declaration.getOwnerType().getName(), "this", 0, declaration.getLine(), paramDirection);
    }
}

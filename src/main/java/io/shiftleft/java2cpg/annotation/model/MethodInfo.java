/*
 * Wraps a Soot method as a MethodDeclaration. The constructor reads annotations, builds one
 * ParameterInfo per declared parameter and, when there is an active body, one LocalInfo per body
 * local, so getParameter and getLocal index into lists fixed at construction. Modifiers gain
 * derived flags, and the evaluation strategy depends on the return type.
 */
package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.ClassDeclaration;
import io.shiftleft.ast.node.MethodDeclaration;
import io.shiftleft.ast.node.Modifiers;
import io.shiftleft.ast.node.Variable;
import io.shiftleft.java2cpg.annotation.base.AnnotationHolder;
import io.shiftleft.java2cpg.transform.SignatureUtils;

import java.util.ArrayList;

import soot.AbstractJasminClass;
import soot.Local;
import soot.Modifier;
import soot.PrimType;
import soot.SootMethod;
import soot.Type;
import soot.VoidType;
import soot.util.Chain;

public final class MethodInfo extends AnnotationHolder implements MethodDeclaration {
    private final ClassDeclaration declaringClass;
    private ArrayList parameters = new ArrayList();
    private ArrayList locals = new ArrayList();

    public MethodInfo(SootMethod sm, ClassDeclaration declaringClass) {
        this.host = sm;
        this.declaringClass = declaringClass;
        // host must be set first, because annotation, parameter and local collection all read it.
        this.initAnnotations();
        this.collectParameters();
        this.collectLocals();
    }

    private void collectParameters() {
        for(int i = 0; i < ((SootMethod)this.host).getParameterCount(); ++i) {
            ParameterInfo paraminfo = new ParameterInfo((SootMethod)this.host, i);
            this.parameters.add(paraminfo);
        }

    }

    private void collectLocals() {
        // Without an active body no locals are collected, consistent with getLocalCount returning
        // 0 in that case.
        if(!((SootMethod)this.host).hasActiveBody()) {
            return;
        }

        Chain chain = ((SootMethod)this.host).getActiveBody().getLocals();
        int i = 0;

        for (Object o : chain) {
            Local local = (Local) o;
            // getLocal(i) returns the i-th local in the body's chain order, counting from 0.
            LocalInfo localinfo = new LocalInfo((SootMethod) this.host, local, i++);
            this.locals.add(localinfo);
        }

    }

    @Override
    public final String getId() {
        return SignatureUtils.methodId((SootMethod)this.host);
    }

    @Override
    public final String getSignature() {
        // The signature is the JVM descriptor of the method reference, for example "(I)V" for void
        // m(int).
        return AbstractJasminClass.jasminDescriptorOf(((SootMethod)this.host).makeRef());
    }

    @Override
    public final boolean isStatic() {
        return ((SootMethod)this.host).isStatic();
    }

    @Override
    public final int getParameterCount() {
        return ((SootMethod)this.host).getParameterCount();
    }

    @Override
    public final int getLocalCount() {
        // This reads the body's current count rather than the stored list, so it can differ from
        // the list if locals are added after construction.
        return ((SootMethod)this.host).hasActiveBody() ? ((SootMethod)this.host).getActiveBody().getLocalCount() : 0;
    }

    @Override
    public final Variable getParameter(int i) {
        // Throws IndexOutOfBoundsException for any i outside 0 to getParameterCount()-1.
        return (Variable)this.parameters.get(i);
    }

    @Override
    public final Variable getLocal(int i) {
        return (Variable)this.locals.get(i);
    }

    @Override
    public final Modifiers getModifiers() {
        // The flags below are OR-ed onto Soot's modifiers, so the existing bits are kept.
        int mod = ((SootMethod)this.host).getModifiers();
        // Phantom methods are reported as public
        if(((SootMethod)this.host).isPhantom()) {
            mod |= Modifier.PUBLIC;
        }

        // Mark "<init>" methods with the constructor flag
        if(((SootMethod)this.host).getName().equals("<init>")) {
            mod |= Modifier.CONSTRUCTOR;
        }

        return new ModifierInfo(mod);
    }

    @Override
    public final String getName() {
        return ((SootMethod)this.host).getName();
    }

    @Override
    public final ClassDeclaration getOwnerType() {
        return this.declaringClass;
    }

    @Override
    public final String getReturnType() {
        return SignatureUtils.returnTypeName((SootMethod)this.host);
    }

    @Override
    public final String getFullName() {
        // Same value as getId.
        return SignatureUtils.methodId((SootMethod)this.host);
    }

    @Override
    public final int getLine() {
        return ((SootMethod)this.host).getJavaSourceStartLineNumber();
    }

    @Override
    public final String getEvaluationStrategy() {
        Type type = ((SootMethod)this.host).getReturnType();

        // Primitive and void returns give BY_VALUE. For example, int m() is BY_VALUE, while String
        // m() or int[] m() is BY_SHARING.
        if (type instanceof PrimType) {
            return "BY_VALUE";
        } else if (type instanceof VoidType) {
            return "BY_VALUE";
        }
        return "BY_SHARING";
    }
}

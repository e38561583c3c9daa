/*
 * Wraps one method parameter, selected by index, as a Variable, and reads that parameter's
 * annotations at construction.
 */
package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.Variable;
import io.shiftleft.java2cpg.annotation.base.ParameterAnnotationHolder;
import io.shiftleft.java2cpg.transform.SignatureUtils;

import soot.SootMethod;

public final class ParameterInfo extends ParameterAnnotationHolder implements Variable {
    private final int index;

    public ParameterInfo(SootMethod sm, int index) {
        this.index = index;
        // host must be set before initParameterAnnotations reads its tags.
        this.host = sm;
        this.initParameterAnnotations(index);
    }

    @Override
    public final String getName() {
        // With a body, the name is that of the parameter's local; without one it is a placeholder,
        // for example "param2" for index 2.
        return ((SootMethod)this.host).hasActiveBody() ? ((SootMethod)this.host).getActiveBody().getParameterLocal(this.index).getName() : new StringBuilder("param").append(this.index).toString();
    }

    @Override
    public final String getEvalType() {
        return SignatureUtils.parameterTypeName((SootMethod)this.host, this.index);
    }

    @Override
    public final int getLine() {
        // Every parameter reports the method's start line.
        return ((SootMethod)this.host).getJavaSourceStartLineNumber();
    }
}

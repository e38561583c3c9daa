/*
 * Wraps one local of a method body as a Variable; the type name is resolved through SignatureUtils
 * together with the owning method.
 */
package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.Variable;
import io.shiftleft.java2cpg.transform.SignatureUtils;

import soot.Local;
import soot.SootMethod;

public final class LocalInfo implements Variable {
    private final Local local;
    private final SootMethod method;

    public LocalInfo(SootMethod method, Local local, int index) {
        this.method = method;
        this.local = local;
    }

    @Override
    public final String getName() {
        return this.local.getName();
    }

    @Override
    public final String getEvalType() {
        return SignatureUtils.localTypeName(this.local, this.method);
    }

    @Override
    public final int getLine() {
        // Reports the method's start line, so every local in the same method shares one line.
        return this.method.getJavaSourceStartLineNumber();
    }
}

package io.shiftleft.ast.trait;

/**
 * Graph.buildAst calls getEvalType on annotations, so Annotation implementations must override it.
 */
public interface Typed {

    // Not provided by every type.
    default String getEvalType() {
        throw new AbstractMethodError();
    }
}

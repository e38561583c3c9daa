package io.shiftleft.ast.trait;

public interface Typed {

    String getEvalType();
}

package io.shiftleft.ast.trait;

public interface Sized {

    // Not provided by every type.
    default int getLine() {
        throw new AbstractMethodError();
    }
}

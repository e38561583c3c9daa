package io.shiftleft.ast.trait;

/**
 * Callers cannot test for support: getLine throws AbstractMethodError when not overridden.
 */
public interface Located {

    // Not provided by every type.
    default int getLine() {
        throw new AbstractMethodError();
    }
}

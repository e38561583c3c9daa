package io.shiftleft.ast.trait;

import io.shiftleft.ast.node.Modifiers;

/**
 * Implementers without modifiers inherit the throwing default and must override it to support
 * getModifiers.
 */
public interface Scoped {

    // Not provided by every type.
    default Modifiers getModifiers() {
        throw new AbstractMethodError();
    }
}

package io.shiftleft.ast.trait;

import java.util.Collection;

/**
 * getAnnotations throws AbstractMethodError unless an implementing type overrides it.
 */
public interface Annotated {
    // Not provided by every type.
    default Collection getAnnotations() {
        throw new AbstractMethodError();
    }
}

/*
 * Combines the annotation, scope, name, location and type traits into one variable description. It
 * adds getId, which, like the trait defaults, throws AbstractMethodError unless an implementation
 * overrides it.
 */
package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Annotated;
import io.shiftleft.ast.trait.Located;
import io.shiftleft.ast.trait.Named;
import io.shiftleft.ast.trait.Scoped;
import io.shiftleft.ast.trait.Typed;

public interface Variable extends Annotated, Scoped, Named, Located, Typed {

    // Not provided by every type.
    default String getId() {
        throw new AbstractMethodError();
    }
}

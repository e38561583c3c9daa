package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Children;
import io.shiftleft.ast.trait.Named;
import io.shiftleft.ast.trait.Scoped;
import io.shiftleft.ast.trait.Sized;
import io.shiftleft.ast.trait.Typed;

public interface Argument extends Children, Scoped, Named, Sized, Typed {

    // Not provided by every type.
    default String getId() {
        throw new AbstractMethodError();
    }
}

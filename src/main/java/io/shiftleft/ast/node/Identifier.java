package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Named;
import io.shiftleft.ast.trait.Typed;

public interface Identifier extends Named, Typed {

    Value2 getValue();

}

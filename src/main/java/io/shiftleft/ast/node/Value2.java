package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Typed;

import java.util.Collection;

public interface Value2 extends Typed {

    Collection getElements();

    Object getLiteralValue();
}

package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Children;
import io.shiftleft.ast.trait.Coded;
import io.shiftleft.ast.trait.Named;
import io.shiftleft.ast.trait.Scoped;
import io.shiftleft.ast.trait.Sized;
import io.shiftleft.ast.trait.Typed;

public interface Declaration extends Children, Scoped, Named, Coded, Sized, Typed {

    String getSignature();

    Method getOwnerType();

    boolean isVariadic();

    String getDescriptor();

    int getModifierFlags();

    int getColumn();

    Argument getParameter(final int i);

    Argument getArgument(final int i);

    String getDeclaringClass();

}

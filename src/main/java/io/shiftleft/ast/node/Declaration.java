package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Children;
import io.shiftleft.ast.trait.Named;
import io.shiftleft.ast.trait.Scoped;
import io.shiftleft.ast.trait.Sized;

public interface Declaration extends Children, Scoped, Named, Sized {

    String getId();

    String getFullName();

    String getSignature();

    Method getOwnerType();

    boolean isStatic();

    String getDescriptor();

    int getParameterCount();

    int getLocalCount();

    Argument getParameter(final int i);

    Argument getLocal(final int i);

    String getEvaluationStrategy();

}

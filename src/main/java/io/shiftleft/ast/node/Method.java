package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Children;
import io.shiftleft.ast.trait.Named;
import io.shiftleft.ast.trait.Scoped;

import java.util.Collection;

public interface Method extends Children, Scoped, Named {

    public String getFullName();

    public String getReturnType();

    public boolean isStatic();

    public Collection getParameterList();

    public Collection getThrows();

    public Collection getAnnotations();
}

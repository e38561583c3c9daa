package io.shiftleft.ast.node;

import java.util.Collection;
import java.util.Set;

public interface Modifiers2 {

    Set getNamespaces();

    Collection getClasses();

    Collection getMethods();
}

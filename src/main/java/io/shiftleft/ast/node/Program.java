/*
 * Describes a whole program as its namespaces, classes and methods; OperatorAugmenter wraps one to
 * append operator entries.
 */
package io.shiftleft.ast.node;

import java.util.Collection;
import java.util.Set;

public interface Program {

    Set getNamespaces();

    Collection getClasses();

    Collection getMethods();
}

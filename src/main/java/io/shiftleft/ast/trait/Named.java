/*
 * A single accessor for an element's name, shared by class, method, parameter and variable
 * descriptions.
 */
package io.shiftleft.ast.trait;

public interface Named {

    String getName();
}

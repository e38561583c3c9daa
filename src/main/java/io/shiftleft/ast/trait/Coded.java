/*
 * A single accessor for an element's source code text, which MethodBody extends.
 */
package io.shiftleft.ast.trait;

public interface Coded {

    String getCode();
}

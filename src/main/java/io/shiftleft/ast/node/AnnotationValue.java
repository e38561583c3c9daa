/*
 * An annotation value that holds either nested elements or a literal, and the literal may itself
 * be an annotation.
 */
package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Typed;

import java.util.Collection;

public interface AnnotationValue extends Typed {

    Collection getElements();

    Object getLiteralValue();
}

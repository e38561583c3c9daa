/*
 * Describes an annotation by its code, simple name, evaluated type and parameter collection, and
 * Graph.buildAst reads all four.
 */
package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Typed;

import java.util.Collection;

public interface Annotation extends Typed {

    String getCode();

    String getSimpleName();

    Collection getAnnotationParameters();
}

/*
 * A named, typed annotation parameter whose value Graph.buildAst turns into a child tree.
 */
package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Named;
import io.shiftleft.ast.trait.Typed;

public interface AnnotationParameter extends Named, Typed {

    AnnotationValue getValue();

}

/*
 * Exposes one named annotation element as an AnnotationParameter, converting its value once, at
 * construction, through ElementValue.
 */
package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.AnnotationParameter;
import io.shiftleft.ast.node.AnnotationValue;

import soot.tagkit.AnnotationElem;

public final class AnnotationElementInfo implements AnnotationParameter {
    private final AnnotationElem element;
    private AnnotationValue value;

    public AnnotationElementInfo(AnnotationElem element) {
        this.element = element;
        this.value = new ElementValue(element);
    }

    @Override
    public final AnnotationValue getValue() {
        return this.value;
    }

    @Override
    public final String getName() {
        return this.element.getName();
    }

    @Override
    public final String getEvalType() {
        // No type is reported for the element itself; the type is available from
        // getValue().getEvalType().
        return null;
    }
}

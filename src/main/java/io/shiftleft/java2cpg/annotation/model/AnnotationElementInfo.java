package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.Identifier;
import io.shiftleft.ast.node.Value2;

import soot.tagkit.AnnotationElem;

public final class AnnotationElementInfo implements Identifier {
    private final AnnotationElem element;
    private Value2 value;

    public AnnotationElementInfo(AnnotationElem element) {
        this.element = element;
        this.value = new ElementValue(element);
    }

    @Override
    public final Value2 getValue() {
        return this.value;
    }

    @Override
    public final String getName() {
        return this.element.getName();
    }

    @Override
    public final String getEvalType() {
        return null;
    }
}

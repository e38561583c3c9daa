/*
 * Wraps a Soot field as a Variable. Annotations are read once in the constructor, while modifiers,
 * name, type name and id are read from the field on each call; the last two go through
 * SignatureUtils.
 */
package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.Modifiers;
import io.shiftleft.ast.node.Variable;
import io.shiftleft.java2cpg.annotation.base.AnnotationHolder;
import io.shiftleft.java2cpg.transform.SignatureUtils;

import soot.SootField;

public final class FieldInfo extends AnnotationHolder implements Variable {
    public FieldInfo(SootField sf) {
        // host must be assigned before initAnnotations reads its tags.
        this.host = sf;
        this.initAnnotations();
    }

    @Override
    public final Modifiers getModifiers() {
        return new ModifierInfo(((SootField)this.host).getModifiers());
    }

    @Override
    public final String getName() {
        return ((SootField)this.host).getName();
    }

    @Override
    public final String getEvalType() {
        return SignatureUtils.fieldTypeName((SootField)this.host);
    }

    @Override
    public final String getId() {
        return SignatureUtils.fieldId((SootField)this.host);
    }
}

/*
 * Builds an Annotation view from a nested-annotation element. The JVM type descriptor becomes a
 * dotted qualified name, the simple name is the part after the last dot, and the code text is that
 * simple name with '@' in front. Each non-null element becomes an AnnotationElementInfo, which can
 * come back to this class for nested annotations.
 */
package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.Annotation;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import soot.tagkit.AnnotationAnnotationElem;
import soot.tagkit.AnnotationElem;
import soot.tagkit.AnnotationTag;

public final class AnnotationInfo implements Annotation {
    private final String qualifiedName;
    private final String displayName;
    private final String simpleName;
    private Collection elements = new LinkedList();

    public AnnotationInfo(AnnotationAnnotationElem annotationElem) {
        AnnotationTag annotation = annotationElem.getValue();
        // Turn a type descriptor like "Lpkg/Name;" into "pkg.Name"
        String name = annotation.getType();
        // The first character is always dropped. For "Lcom/x/Foo;" this gives "com/x/Foo;", and
        // the check below removes the ';'.
        String trimmedName = name.substring(1);
        if(trimmedName.charAt(trimmedName.length() - 1) == ';') {
            trimmedName = trimmedName.substring(0, trimmedName.length() - 1);
        }

        this.qualifiedName = trimmedName.replace("/", ".");
        String qualified = this.qualifiedName;
        int lastDotPos;
        // If there is no dot, the whole name is used, so "Foo" stays "Foo" and the code is "@Foo".
        this.simpleName = (lastDotPos = qualified.lastIndexOf('.')) == -1 ? qualified : qualified.substring(lastDotPos + 1);
        this.displayName = "@" + this.simpleName;
        Iterator iterator = annotation.getElems().iterator();

        while(iterator.hasNext()) {
            AnnotationElem element = (AnnotationElem)iterator.next();
            if(element != null) {
                this.elements.add(new AnnotationElementInfo(element));
            }
        }

    }

    @Override
    public final String getEvalType() {
        return this.qualifiedName;
    }

    @Override
    public final String getCode() {
        return this.displayName;
    }

    @Override
    public final String getSimpleName() {
        return this.simpleName;
    }

    @Override
    public final Collection getAnnotationParameters() {
        return this.elements;
    }
}

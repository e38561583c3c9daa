/*
 * Converts one Soot annotation element into a literal value and a type name, choosing the case by
 * the element's runtime class. Primitives, strings and class constants keep their raw value; enums
 * keep the constant name with a dotted enum type; nested annotations become AnnotationInfo
 * objects; arrays recurse into child ElementValues. Any other element kind throws a
 * RuntimeException.
 */
package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.AnnotationValue;

import java.util.Collection;
import java.util.LinkedList;

import soot.BooleanType;
import soot.DoubleType;
import soot.FloatType;
import soot.IntType;
import soot.LongType;
import soot.jimple.ClassConstant;
import soot.jimple.StringConstant;
import soot.tagkit.AnnotationAnnotationElem;
import soot.tagkit.AnnotationArrayElem;
import soot.tagkit.AnnotationBooleanElem;
import soot.tagkit.AnnotationClassElem;
import soot.tagkit.AnnotationDoubleElem;
import soot.tagkit.AnnotationElem;
import soot.tagkit.AnnotationEnumElem;
import soot.tagkit.AnnotationFloatElem;
import soot.tagkit.AnnotationIntElem;
import soot.tagkit.AnnotationLongElem;
import soot.tagkit.AnnotationStringElem;

public final class ElementValue implements AnnotationValue {

    /**
     * Only arrays fill this list; it stays empty for every scalar kind.
     */
    private Collection elements = new LinkedList();
    private String typeName;
    private Object value;

    public ElementValue(AnnotationElem element) {
        if(element instanceof AnnotationArrayElem) {
            this.readArrayElements((AnnotationArrayElem)element);
        } else if(element instanceof AnnotationAnnotationElem) {
            AnnotationAnnotationElem aae = (AnnotationAnnotationElem)element;
            // A nested annotation's type name is its dotted qualified name, for example com.x.Foo.
            AnnotationInfo annotation = new AnnotationInfo(aae);
            this.typeName = annotation.getEvalType();
            this.value = annotation;
        } else if(element instanceof AnnotationBooleanElem) {
            this.typeName = BooleanType.v().toString();
            this.value = ((AnnotationBooleanElem)element).getValue();
        } else if(element instanceof AnnotationClassElem) {
            // The type name comes from a ClassConstant built from the descriptor, while the value
            // stays the raw descriptor string.
            this.typeName = ClassConstant.v(((AnnotationClassElem)element).getDesc()).getType().toString();
            this.value = ((AnnotationClassElem)element).getDesc();
        } else if(element instanceof AnnotationDoubleElem) {
            this.typeName = DoubleType.v().toString();
            this.value = ((AnnotationDoubleElem)element).getValue();
        } else if(element instanceof AnnotationEnumElem) {
            // Turn a type descriptor like "Lpkg/Name;" into "pkg.Name"
            String name = ((AnnotationEnumElem)element).getTypeName();
            // A descriptor "Lcom/x/Mode;" gives the type com.x.Mode, and the value is only the
            // constant name, not a qualified one.
            String trimmedName = name.substring(1);
            if(trimmedName.charAt(trimmedName.length() - 1) == ';') {
                trimmedName = trimmedName.substring(0, trimmedName.length() - 1);
            }

            this.typeName = trimmedName.replace("/", ".");
            this.value = ((AnnotationEnumElem)element).getConstantName();
        } else if(element instanceof AnnotationFloatElem) {
            this.typeName = FloatType.v().toString();
            this.value = ((AnnotationFloatElem)element).getValue();
        } else if(element instanceof AnnotationIntElem) {
            this.typeName = IntType.v().toString();
            this.value = ((AnnotationIntElem)element).getValue();
        } else if(element instanceof AnnotationLongElem) {
            this.typeName = LongType.v().toString();
            this.value = ((AnnotationLongElem)element).getValue();
        } else if(element instanceof AnnotationStringElem) {
            // The type name of a string is taken from a StringConstant's type instead of being
            // written out.
            this.typeName = StringConstant.v(((AnnotationStringElem)element).getValue()).getType().toString();
            this.value = ((AnnotationStringElem)element).getValue();
        } else {
            // A null element matches none of the branches and fails on getClass with a
            // NullPointerException instead.
            throw new RuntimeException("AnnotationElem with unknown type: " + element.getClass().getName());
        }

    }

    private void readArrayElements(AnnotationArrayElem array) {
        // The literal value of an array is always the marker "Array"; the actual values are in the
        // child ElementValues.
        this.value = "Array";
        boolean first = true;

        for (Object o : array.getValues()) {
            AnnotationElem next = (AnnotationElem) o;
            ElementValue subElem = new ElementValue(next);
            this.elements.add(subElem);
            // The array type is derived from its first element
            if (first) {
                first = false;
                StringBuilder builder = new StringBuilder();
                // With int children the type is "int[]", and a nested int array gives "int[][]".
                // An empty array leaves typeName null. The types of later elements are not
                // compared with the first.
                this.typeName = builder.append(subElem.typeName).append("[]").toString();
            }
        }

    }

    @Override
    public final Collection getElements() {
        return this.elements;
    }

    @Override
    public final Object getLiteralValue() {
        return this.value;
    }

    @Override
    public final String getEvalType() {
        return this.typeName;
    }
}

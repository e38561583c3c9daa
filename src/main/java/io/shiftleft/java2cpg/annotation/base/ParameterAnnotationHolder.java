/*
 * Reads the annotations of a single method parameter. initParameterAnnotations(n) replaces the
 * list and fills it from entry n of the host's VisibilityParameterAnnotationTag, using the shared
 * addAnnotations.
 */
package io.shiftleft.java2cpg.annotation.base;

import java.util.LinkedList;

import soot.tagkit.Tag;
import soot.tagkit.VisibilityAnnotationTag;
import soot.tagkit.VisibilityParameterAnnotationTag;

public class ParameterAnnotationHolder extends AnnotationHolder {

    protected final void initParameterAnnotations(int n) {
        annotations = new LinkedList();
        Tag tag;
        VisibilityAnnotationTag parameterTag;
        // If the tag is missing or entry n is null, the list stays empty.
        if((tag = host.getTag("VisibilityParameterAnnotationTag")) != null &&
                (parameterTag = ((VisibilityParameterAnnotationTag)tag).getVisibilityAnnotations().get(n)) != null) {
            addAnnotations(parameterTag);
        }

    }
}

package io.shiftleft.java2cpg.annotation.base;

import java.util.LinkedList;

import soot.tagkit.Tag;
import soot.tagkit.VisibilityAnnotationTag;
import soot.tagkit.VisibilityParameterAnnotationTag;

public class ParameterAnnotationHolder extends AnnotationHolder {

    protected final void initParameterAnnotations(int n) {
        annotations = new LinkedList();
        Tag tag;
        VisibilityParameterAnnotationTag vpa;
        VisibilityAnnotationTag tag2;
        if((tag = host.getTag("VisibilityParameterAnnotationTag")) != null &&
                (tag2 = (VisibilityAnnotationTag)(vpa = (VisibilityParameterAnnotationTag)tag).getVisibilityAnnotations().get(n)) != null) {
            addAnnotations(tag2);
        }

    }
}

/*
 * Collects the runtime-visible annotations of a Soot host into a list of AnnotationInfo objects. A
 * subclass sets the inherited host and then calls initAnnotations, which reads the host's
 * VisibilityAnnotationTag and passes it to addAnnotations; getAnnotations returns that same list.
 */
package io.shiftleft.java2cpg.annotation.base;

import io.shiftleft.java2cpg.annotation.model.AnnotationInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import soot.tagkit.AnnotationAnnotationElem;
import soot.tagkit.AnnotationTag;
import soot.tagkit.Tag;
import soot.tagkit.VisibilityAnnotationTag;

public class AnnotationHolder extends TaggedHost {
    protected Collection annotations;

    protected final void initAnnotations() {
        // Replacing the list means a second call drops earlier results; if the host has no tag,
        // the list stays empty.
        annotations = new LinkedList();
        Tag tag;
        if((tag = host.getTag("VisibilityAnnotationTag")) != null) {
            addAnnotations((VisibilityAnnotationTag)tag);
        }

    }

    protected final void addAnnotations(VisibilityAnnotationTag tag) {
        Iterator iterator = tag.getAnnotations().iterator();

        while(iterator.hasNext()) {
            AnnotationTag annotation = (AnnotationTag)iterator.next();
            // Each tag is wrapped with kind '@' and name "default" so that AnnotationInfo can take
            // it.
            AnnotationAnnotationElem annotationElem = new AnnotationAnnotationElem(annotation, '@', "default");
            annotations.add(new AnnotationInfo(annotationElem));
        }

    }

    public final Collection getAnnotations() {
        return annotations;
    }
}

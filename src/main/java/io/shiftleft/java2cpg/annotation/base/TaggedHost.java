/*
 * Holds the Soot host whose tags the annotation holders read.
 */
package io.shiftleft.java2cpg.annotation.base;

import soot.tagkit.AbstractHost;

public abstract class TaggedHost {
    protected AbstractHost host;
}

/*
 * Represents a package as a named Variable. Equality and hash depend only on the package name, so
 * a set keeps one entry per package.
 */
package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.Variable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import soot.SootClass;

public final class PackageInfo implements Variable {
    private String packageName;

    public PackageInfo(SootClass sc) {
        this.packageName = sc.getPackageName();
        // The unnamed package is named "default", matching ClassInfo.
        if(this.packageName.equals("")) {
            this.packageName = "default";
        }

    }

    @Override
    public final String getName() {
        return this.packageName;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two instances built from different classes in the same package compare equal.
        return this == obj ? true :
                (obj != null && this.getClass() == obj.getClass() ?
                        new EqualsBuilder().append(this.packageName, ((PackageInfo)obj).packageName).isEquals() : false);
    }

    @Override
    public final int hashCode() {
        return (new HashCodeBuilder(17, 37)).append(this.packageName).toHashCode();
    }
}

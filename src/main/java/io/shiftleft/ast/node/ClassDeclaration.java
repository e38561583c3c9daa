/*
 * Describes a class declaration: its package and full name, whether it is external, and
 * collections of its methods, members and super types, with annotations, modifiers and name coming
 * from the shared traits.
 */
package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Annotated;
import io.shiftleft.ast.trait.Named;
import io.shiftleft.ast.trait.Scoped;

import java.util.Collection;

public interface ClassDeclaration extends Annotated, Scoped, Named {

    public String getPackageName();

    public String getFullName();

    public boolean isExternal();

    public Collection getMethods();

    public Collection getMembers();

    public Collection getSuperTypes();
}

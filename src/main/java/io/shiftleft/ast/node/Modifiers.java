/*
 * Boolean queries for a member's access level and modifier flags, constructor included.
 */
package io.shiftleft.ast.node;

public interface Modifiers {

    boolean isPrivate();

    boolean isProtected();

    boolean isPublic();

    boolean isStatic();

    boolean isAbstract();

    boolean isNative();

    boolean isConstructor();
}

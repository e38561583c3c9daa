/*
 * Numbers the modifier kinds from 1 to 7 as case labels for ModifierSet's constructor, not as bit
 * flags, so OR-ing them gives nonsense: PRIVATE | PROTECTED is 3, which equals PUBLIC.
 */
package io.shiftleft.ast.node;

public final class Modifier {

    public static final int PRIVATE = 1;
    public static final int PROTECTED = 2;
    public static final int PUBLIC = 3;
    public static final int STATIC = 4;
    public static final int ABSTRACT = 5;
    public static final int NATIVE = 6;
    public static final int CONSTRUCTOR = 7;
}

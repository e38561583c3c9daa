/*
 * Packs modifier kinds into one bit mask: the constructor maps each Modifier number to its own
 * bit, and each is-method tests one bit. Repeating a kind just sets the same bit again, and an
 * empty argument list leaves every flag false.
 */
package io.shiftleft.ast.node;

public final class ModifierSet implements Modifiers {

    /**
     * Bit layout: 1 private, 2 protected, 4 public, 8 static, 0x10 abstract, 0x20 native, 0x40
     * constructor.
     */
    private int flags = 0;

    public ModifierSet(int... fs) {
        for (int f : fs) {
            // For example, new ModifierSet(Modifier.PUBLIC, Modifier.STATIC) maps 3 to 4 and 4 to
            // 8, giving flags 12, so only isPublic and isStatic return true.
            switch(f) {
            case Modifier.PRIVATE: flags |= 1; break;
            case Modifier.PROTECTED: flags |= 2; break;
            case Modifier.PUBLIC: flags |= 4; break;
            case Modifier.STATIC: flags |= 8; break;
            case Modifier.ABSTRACT: flags |= 0x10; break;
            case Modifier.CONSTRUCTOR: flags |= 0x40; break;
            // Any other number throws, so the whole construction fails instead of quietly ignoring
            // that kind.
            default: throw new RuntimeException("Implement missing case.");
            }
        }
    }

    @Override
    public final boolean isPrivate(){
        return (flags & 1) != 0;
    }

    @Override
    public final boolean isProtected(){
        return (flags & 2) != 0;
    }

    @Override
    public final boolean isPublic(){
        return (flags & 4) != 0;
    }

    @Override
    public final boolean isStatic(){
        return (flags & 8) != 0;
    }

    @Override
    public final boolean isAbstract(){
        return (flags & 0x10) != 0;
    }

    // Never set by the constructor: NATIVE has no flag mapping.
    @Override
    public final boolean isNative(){
        return (flags & 0x20) != 0;
    }

    @Override
    public final boolean isConstructor(){
        return (flags & 0x40) != 0;
    }
}

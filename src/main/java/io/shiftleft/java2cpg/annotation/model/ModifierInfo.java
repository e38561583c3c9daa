/*
 * Answers access and kind queries over a Soot modifier bit set; each getter tests one flag through
 * soot.Modifier. The flags are stored exactly as given, so derived bits such as the constructor
 * flag have to be added before construction, as MethodInfo does.
 */
package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.Modifiers;

import soot.Modifier;

public final class ModifierInfo implements Modifiers {
    private int flags;

    public ModifierInfo(int modifiers) {
        this.flags = modifiers;
    }

    @Override
    public final boolean isPrivate() {
        return Modifier.isPrivate(this.flags);
    }

    @Override
    public final boolean isProtected() {
        return Modifier.isProtected(this.flags);
    }

    @Override
    public final boolean isPublic() {
        return Modifier.isPublic(this.flags);
    }

    @Override
    public final boolean isStatic() {
        return Modifier.isStatic(this.flags);
    }

    @Override
    public final boolean isAbstract() {
        return Modifier.isAbstract(this.flags);
    }

    @Override
    public final boolean isNative() {
        return Modifier.isNative(this.flags);
    }

    @Override
    public final boolean isConstructor() {
        return Modifier.isConstructor(this.flags);
    }
}

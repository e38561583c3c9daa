/*
 * An ASM class visitor that captures the package part of the class's internal name when a
 * ClassReader reports the class header.
 */
package io.shiftleft.java2cpg.archive;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

final class PackageNameVisitor extends ClassVisitor {
    String packageName;

    PackageNameVisitor() {
        super(Opcodes.ASM5);
    }

    public final void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
        int dot = name.lastIndexOf('/');
        if (dot == -1) {
            dot = 0;
        }
        // For example, "com/foo/Bar" yields "com/foo", and a name without a slash yields "".
        packageName = name.substring(0, dot);
    }
}

/*
 * An ASM class visitor that stores the class's SourceFile attribute, such as "Foo.java"; the field
 * stays null when visitSource is never called.
 */
package io.shiftleft.java2cpg.archive;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

final class SourceFileVisitor extends ClassVisitor {
    String sourceFile;

    SourceFileVisitor() {
        super(Opcodes.ASM5);
    }

    public final void visitSource(String source, String debug) {
        sourceFile = source;
    }
}

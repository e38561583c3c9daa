/*
 * Extracts a jar into two fresh temporary directories: class files compiled from Java go to one,
 * and every other non-directory entry goes to the other. With unpackNested set, each embedded .jar
 * is copied out, unpacked recursively into the same two directories and then deleted, and its
 * class files join the outer list. After extraction, each class file is moved into the
 * subdirectory matching the package read from its bytecode. unpack must run before the directory
 * getters or cleanup; the version getters delegate to JarDependencyReader over the same open
 * JarFile.
 */
package io.shiftleft.java2cpg.archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import io.shiftleft.logging.KeyValueLogger;
import io.shiftleft.logging.NodeDescriptor;
import lombok.SneakyThrows;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.objectweb.asm.ClassReader;

public final class JarUnpacker {
    private final JarFile jarFile;
    private final JarDependencyReader dependencyReader;
    private KeyValueLogger logger = NodeDescriptor.getLogger(getClass());
    private Path classDir;
    private Path otherDir;
    /**
     * Holds the extracted class files; entries are updated in place as files are relocated, and
     * the lists of nested jars are merged in.
     */
    private List classFiles = new LinkedList();

    public JarUnpacker(String jarPath) throws IOException {
        this.jarFile = new JarFile(jarPath);
        //Handles dependency detection.
        this.dependencyReader = new JarDependencyReader(jarFile);
    }

    public final void unpack(boolean unpackNested) throws IOException {
        unpackTo(Files.createTempDirectory("java2cpg_class"),
                Files.createTempDirectory("java2cpg_others"), unpackNested);
    }

    /**
     * Also called recursively for nested jars, which receive the outer jar's two directories.
     */
    private void unpackTo(Path classDirectory, Path otherDirectory, boolean unpackNested) throws IOException {
        this.classDir = classDirectory;
        this.otherDir = otherDirectory;
        Enumeration entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            JarEntry jarEntry = (JarEntry) entries.nextElement();
            String entryName = jarEntry.getName();
            if (unpackNested &&
                    !jarEntry.isDirectory() &&
                    entryName.endsWith(".jar")) {
                // The nested jar is written under classDir at its entry path and removed once its
                // contents are extracted.
                File jarFile = entryFile(jarEntry);
                copyEntry(jarEntry, jarFile);
                JarUnpacker innerJar = new JarUnpacker(jarFile.getAbsolutePath());
                // The inner call relocates its own class files, so the outer relocation later
                // finds them already in place and leaves them there.
                innerJar.unpackTo(classDir, otherDir, unpackNested);
                innerJar.jarFile.close();
                classFiles.addAll(innerJar.classFiles);
                Files.deleteIfExists(jarFile.toPath());
            }
            // A nested .jar is not a class file, so it also reaches the else branch below and is
            // copied into otherDir as well.
            if (entryName.endsWith(".class")) {
                // A class whose SourceFile is, for example, "Foo.kt" is skipped, while a class
                // without that attribute is kept.
                if (readSourceName(jarEntry).endsWith(".java")) {
                    File classFile = entryFile(jarEntry);
                    copyEntry(jarEntry, classFile);
                    classFiles.add(classFile);
                } else {
                    logger.info(new StringBuilder("Ignoring non java sourced class file ")
                            .append(jarEntry.getName())
                            .toString());
                }
            } else if (!jarEntry.isDirectory()) {
                copyEntry(jarEntry, resolveEntry(otherDir, jarEntry.getName()));
            }
        }
        relocateClassFiles();
    }

    public final Path getClassDir() {
        return classDir;
    }

    public final Path getOtherDir() {
        return otherDir;
    }

    /**
     * Must follow unpack, since it dereferences both directory fields; afterwards the directory
     * getters return null.
     */
    @SneakyThrows
    public final void cleanup() {
        FileUtils.deleteDirectory(classDir.toFile());
        FileUtils.deleteDirectory(otherDir.toFile());
        jarFile.close();
        classDir = null;
        otherDir = null;
    }

    public final Hashtable getPomVersions() {
        return this.dependencyReader.getPomVersions();
    }

    public final Hashtable getJarVersions() {
        return this.dependencyReader.getJarVersions();
    }

    @SneakyThrows
    private void copyEntry(JarEntry entry, File target) {
        // Creates the entry's parent folders, which the jar may not list as entries of their own.
        target.getParentFile().mkdirs();
        InputStream in = jarFile.getInputStream(entry);
        OutputStream myOutput = new FileOutputStream(target);
        try {
            IOUtils.copy(in, myOutput);
        } finally {
            IOUtils.closeQuietly(in);
            myOutput.close();
        }
    }

    @SneakyThrows
    private File entryFile(JarEntry jarEntry) {
        return resolveEntry(classDir, jarEntry.getName());
    }

    /**
     * Throws when the normalized entry path leaves base, as it would for an entry named
     * "../x.class".
     */
    private static File resolveEntry(Path base, String name) throws IOException {
        File file = new File(base.toString(), name);
        if (!isWithin(base, file.toPath())) {
            throw new IOException("Entry is outside of the target directory: " + name);
        }
        return file;
    }

    private static boolean isWithin(Path base, Path path) {
        Path basePath = base.toAbsolutePath().normalize();
        return path.toAbsolutePath().normalize().startsWith(basePath);
    }

    // Moves each class file into the directory matching its package
    private void relocateClassFiles() {
        ListIterator iterator = classFiles.listIterator();
        while (iterator.hasNext()) {
            File classFile;
            // ASM reports the package with slashes, for example "com/foo", which is joined onto
            // classDir; the default package yields classDir itself.
            Path desiredClassPath = Paths.get(classDir.toString(),
                    readPackageName(classFile = (File) iterator.next()).split("\\."));
            // Skips any class whose package would place it outside classDir.
            if (!isWithin(classDir, desiredClassPath)) {
                logger.info(new StringBuilder().append("Not relocating: ").append(classFile.toString()).toString());
                continue;
            }
            Path fileClassPath = classFile.getParentFile().toPath();
            // The paths are compared as absolute strings, and equality means the file already sits
            // in its package folder.
            boolean doNotRelocate = desiredClassPath.toAbsolutePath().toString().
                    equals(fileClassPath.toAbsolutePath().toString());
            if (!doNotRelocate) {
                desiredClassPath.toFile().mkdirs();
                Path newClassPath = Paths.get(desiredClassPath.toString(), classFile.getName());
                try {
                    Files.move(classFile.toPath(), newClassPath);
                    // Records the new location so that a later pass over the list sees the file as
                    // already placed.
                    iterator.set(newClassPath.toFile());
                } catch (FileAlreadyExistsException e) {
                    logger.info(new StringBuilder().append("Not replacing: ").append(newClassPath.toString()).toString());
                } catch (IOException e) {
                    logger.errorWithCause("Conflicting class path", e,
                            new AbstractMap.SimpleEntry("desiredClassPath", newClassPath));
                }
            }
        }
    }

    @SneakyThrows
    private static String readPackageName(File classFile) {
        InputStream in = new FileInputStream(classFile.toString());
        try {
            ClassReader classReader = new ClassReader(in);
            PackageNameVisitor visitor = new PackageNameVisitor();
            classReader.accept(visitor, 0);
            return visitor.packageName;
        } finally {
            in.close();
        }
    }

    @SneakyThrows
    private String readSourceName(JarEntry classEntry) {
        InputStream is = jarFile.getInputStream(classEntry);
        try {
            ClassReader classReader = new ClassReader(is);
            SourceFileVisitor visitor = new SourceFileVisitor();
            classReader.accept(visitor, 0);
            String sourceFile;
            if ((sourceFile = visitor.sourceFile) != null) {
                return sourceFile;
            }
            logger.debug(new StringBuilder().append("Assuming Java source for class file ")
                    .append(classEntry.getName()).toString());
            // A class with no SourceFile attribute is treated as Java-sourced, so unpackTo keeps
            // it.
            return ".java";
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }
}

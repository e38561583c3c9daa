package io.shiftleft.java2cpg;

import static io.shiftleft.java2cpg.CsvOutputTest.column;
import static io.shiftleft.java2cpg.CsvOutputTest.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

public class ArchiveJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Guava's version comes from a property, so ${...} resolution in the pom is checked too.
     */
    private static final String POM = "<project><modelVersion>4.0.0</modelVersion>"
            + "<groupId>com.acme</groupId><artifactId>app</artifactId><version>3.1.4</version>"
            + "<properties><guava.version>33.0</guava.version></properties><dependencies>"
            + "<dependency><groupId>commons-io</groupId><artifactId>commons-io</artifactId><version>2.17.0</version></dependency>"
            + "<dependency><groupId>com.google</groupId><artifactId>guava</artifactId><version>${guava.version}</version></dependency>"
            + "</dependencies></project>";

    private Path dir() {
        return tmp.getRoot().toPath();
    }

    /** A class file whose SourceFile attribute names a Kotlin source. */
    private byte[] kotlinClass() throws Exception {
        // Compiles a Java class, then rewrites its SourceFile attribute. The class looks
        // Kotlin-built without needing a Kotlin compiler.
        Path jar = new TestJar(dir()).source("com/acme/app/KtUtil.java", "package com.acme.app; public class KtUtil {}")
                .write("kt.jar");
        try (JarFile file = new JarFile(jar.toFile()); InputStream in = file.getInputStream(file.getEntry("com/acme/app/KtUtil.class"))) {
            // Flag 0 means no frames or maxima are recomputed. Only the SourceFile attribute
            // changes, so the copied code stays valid.
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM5, writer) {
                @Override
                public void visitSource(String source, String debug) {
                    super.visitSource("KtUtil.kt", debug);
                }
            }, 0);
            return writer.toByteArray();
        }
    }

    /** An application jar with a pom.xml, a nested library jar and a class compiled from Kotlin. */
    private Path appJar() throws Exception {
        Path lib = new TestJar(dir()).source("com/greet/Greeter.java", "package com.greet; public class Greeter {}")
                .write("greeter.jar");
        // KtUtil is added as a raw entry, not compiled here, so there is no duplicate class entry.
        return new TestJar(dir()).source("com/acme/app/App.java", "package com.acme.app; public class App {}")
                .entry("META-INF/maven/com.acme/app/pom.xml", POM)
                .entry("lib/greeter-lib-2.0.1.jar", java.nio.file.Files.readAllBytes(lib))
                .entry("com/acme/app/KtUtil.class", kotlinClass())
                .write("app.jar");
    }

    private Path analyse(String... args) {
        // The name depends only on the argument count. Calls with the same number of arguments
        // write into the same directory.
        Path out = dir().resolve("out" + args.length);
        String[] all = new String[args.length + 2];
        // -n, the output path, goes before every caller's arguments.
        all[0] = "-n";
        all[1] = out.toString();
        System.arraycopy(args, 0, all, 2, args.length);
        TestJar.run(all);
        return out;
    }

    private static Set<String> classes(Path out) throws Exception {
        return column(TestJar.rows(out.resolve("__global__/nodes.csv")), "FULL_NAME");
    }

    @Test
    public void exportsTheDependencies() throws Exception {
        List<Map<String, String>> dependencies = TestJar.rows(
                analyse("-o", "csv", appJar().toString()).resolve("dependencies/nodes/nodes.csv"));
        // Three dependencies: two from the pom and one from the name of the nested jar under lib/.
        assertEquals(3, dependencies.size());
        assertEquals("2.17.0", node(dependencies, "DEPENDENCY", "NAME", "commons-io").get("DEPENDENCY_VERSION"));
        assertEquals("33.0", node(dependencies, "DEPENDENCY", "NAME", "guava").get("DEPENDENCY_VERSION"));
        assertEquals("2.0.1", node(dependencies, "DEPENDENCY", "NAME", "greeter-lib").get("DEPENDENCY_VERSION"));
    }

    @Test
    public void analysesNestedJarsUnlessTurnedOff() throws Exception {
        Path jar = appJar();
        Set<String> classes = classes(analyse("-o", "csv", jar.toString()));
        assertTrue(classes.contains("com.acme.app.App"));
        assertTrue(classes.contains("com.greet.Greeter"));
        // A class whose source file is Kotlin is not analysed.
        assertFalse(classes.contains("com.acme.app.KtUtil"));
        // -nu turns off analysis of nested jars.
        assertFalse(classes(analyse("-o", "csv", "-nu", jar.toString())).contains("com.greet.Greeter"));
        // a nested jar whose class file is not at its package path
        byte[] greeter;
        try (JarFile lib = new JarFile(dir().resolve("greeter.jar").toFile());
             InputStream in = lib.getInputStream(lib.getEntry("com/greet/Greeter.class"))) {
            greeter = in.readAllBytes();
        }
        // Greeter.class sits at the jar root, not under com/greet/. Its class name must therefore
        // come from the class file, not the entry path.
        Path misplaced = new TestJar(dir()).entry("Greeter.class", greeter).write("misplaced.jar");
        Path outer = new TestJar(dir()).entry("lib/misplaced.jar", java.nio.file.Files.readAllBytes(misplaced)).write("outer.jar");
        assertTrue(classes(analyse("-o", "csv", outer.toString())).contains("com.greet.Greeter"));
    }

    @Test
    public void leavesOutBlacklistedPackages() throws Exception {
        Path jar = new TestJar(dir())
                .source("com/acme/app/App.java", "package com.acme.app; public class App {}")
                .source("com/acme/internal/Secret.java", "package com.acme.internal; public class Secret {}")
                .source("org/slf4j/impl/Binder.java", "package org.slf4j.impl; public class Binder {}")
                .write("app.jar");
        // -b adds a path prefix to leave out. org/slf4j/impl is left out without being named.
        Set<String> pruned = classes(analyse("-o", "csv", "-b", "com/acme/internal/", jar.toString()));
        assertTrue(pruned.contains("com.acme.app.App"));
        assertFalse(pruned.contains("com.acme.internal.Secret"));
        assertFalse(pruned.contains("org.slf4j.impl.Binder"));
        // -nb turns the exclusion off altogether, including the prefix given with -b.
        Set<String> all = classes(analyse("-o", "csv", "-nb", "-b", "com/acme/internal/", jar.toString()));
        assertTrue(all.contains("com.acme.internal.Secret"));
        assertTrue(all.contains("org.slf4j.impl.Binder"));
    }

    @Test
    public void detectsFrameworks() throws Exception {
        Path jar = new TestJar(dir())
                .compileOnly("org/springframework/stereotype/Controller.java", "package org.springframework.stereotype;"
                        + " @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)"
                        + " public @interface Controller {}")
                .source("com/web/Hello.java", "package com.web; @org.springframework.stereotype.Controller public class Hello {}")
                .source("play/api/Mode.java", "package play.api; public class Mode {}")
                .entry("routes", "GET / controllers.Home.index")
                .entry("application.conf", "play.http.secret.key=changeme")
                .write("web.jar");
        Path out = analyse("-o", "csv", jar.toString());
        List<Map<String, String>> nodes = TestJar.rows(out.resolve("framework/nodes/nodes.csv"));
        node(nodes, "FRAMEWORK", "NAME", "Spring");
        Map<String, String> play = node(nodes, "FRAMEWORK", "NAME", "Play");
        Map<String, String> routes = node(nodes, "FRAMEWORK_DATA", "NAME", "routes");
        assertEquals("GET / controllers.Home.index", routes.get("CONTENT"));
        assertEquals("play.http.secret.key=changeme", node(nodes, "FRAMEWORK_DATA", "NAME", "application.conf").get("CONTENT"));
        // The routes data hangs off the Play node through an ATTACHED_DATA edge.
        assertTrue(TestJar.rows(out.resolve("framework/nodes/edges.csv")).stream().anyMatch(e -> e.get("type").equals("ATTACHED_DATA")
                && e.get("srcKey").equals(play.get("_key")) && e.get("dstKey").equals(routes.get("_key"))));
        // the framework graph comes beside the CPG, not in its place
        assertTrue(classes(out).contains("com.web.Hello"));
    }
}

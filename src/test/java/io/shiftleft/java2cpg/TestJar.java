package io.shiftleft.java2cpg;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Test helper: builds jars of Java 8 class files (what the program's Soot and ASM read),
 * runs the program on them and reads its CSV output.
 */
final class TestJar {

    /** The classes most tests analyse: fields, generics, an annotation, a static nested class, a loop, calls. */
    static final String CART = "package com.acme.shop;\n"
            + "import java.util.ArrayList;\nimport java.util.List;\n"
            + "@Deprecated\npublic class Cart {\n"
            + "    private final List<String> items = new ArrayList<>();\n"
            + "    public Cart() {\n    }\n"
            + "    public void add(String item, int count) {\n"
            + "        for (int i = 0; i < count; i++) {\n            items.add(item);\n        }\n    }\n"
            + "    public void add(String item) {\n        add(item, 1);\n    }\n"
            + "    public int size() {\n        return items.size();\n    }\n"
            + "    static class Line {\n        String render(Cart cart) {\n            return \"total=\" + cart.size();\n        }\n    }\n"
            + "}\n";

    private final Path dir;
    private final Map<String, String> sources = new LinkedHashMap<>();
    private final Map<String, byte[]> entries = new LinkedHashMap<>();
    private final List<String> leftOut = new ArrayList<>();

    TestJar(Path dir) {
        this.dir = dir;
    }

    /** Adds a Java source file, by its path in the source tree. */
    TestJar source(String path, String code) {
        sources.put(path, code);
        return this;
    }

    /** Adds a source that is compiled against but whose classes stay out of the jar. */
    TestJar compileOnly(String path, String code) {
        // Stored without ".java" and matched as a prefix, so nested classes such as
        // Name$Inner.class are left out too.
        leftOut.add(path.replace(".java", ""));
        return source(path, code);
    }

    TestJar entry(String name, byte[] content) {
        entries.put(name, content);
        return this;
    }

    TestJar entry(String name, String content) {
        return entry(name, content.getBytes(StandardCharsets.UTF_8));
    }

    Path write(String name) throws IOException {
        Path src = Files.createTempDirectory(dir, "src");
        Path classes = Files.createTempDirectory(dir, "classes");
        // --release 8 yields Java 8 class files. -g keeps line numbers and local names, which
        // tests check through LINE_NUMBER and LOCAL.
        List<String> args = new ArrayList<>(Arrays.asList("--release", "8", "-g", "-d", classes.toString()));
        for (Map.Entry<String, String> source : sources.entrySet()) {
            Path file = src.resolve(source.getKey());
            Files.createDirectories(file.getParent());
            Files.write(file, source.getValue().getBytes(StandardCharsets.UTF_8));
            args.add(file.toString());
        }
        // A jar made only of raw entries skips javac, and its classes directory stays empty.
        if (!sources.isEmpty()) {
            JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
            // javac prints its diagnostics to the standard streams. Any non-zero result fails the
            // test.
            assertTrue("javac failed", javac.run(null, null, null, args.toArray(new String[0])) == 0);
        }
        Path jar = dir.resolve(name);
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar));
             Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String entryName = classes.relativize(file).toString();
                // Compiled classes are written before raw entries. A raw entry with the name of a
                // written class makes putNextEntry throw a ZipException.
                if (leftOut.stream().noneMatch(entryName::startsWith)) {
                    out.putNextEntry(new JarEntry(entryName));
                    out.write(Files.readAllBytes(file));
                }
            }
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new JarEntry(entry.getKey()));
                out.write(entry.getValue());
            }
        }
        return jar;
    }

    /** Runs the program the way its start command does. */
    static void run(String... args) {
        // Runs in the test's own JVM, so anything Main leaves in static state carries over to
        // later runs.
        Main.main(args);
    }

    /** Runs the program in a new JVM and returns its exit code followed by what it printed. */
    static String runInNewJvm(String... args) throws IOException, InterruptedException {
        // Uses the same java executable and class path as the running tests.
        List<String> command = new ArrayList<>(Arrays.asList(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        command.addAll(Arrays.asList(args));
        // stderr is merged into stdout, so the result holds both in the order they were printed.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The output is read fully before waitFor, so the child cannot block on a full pipe.
        process.getInputStream().transferTo(output);
        return process.waitFor() + "\n" + output.toString(StandardCharsets.UTF_8);
    }

    /** The rows of a nodes.csv or edges.csv file, each a map from column name to value. */
    static List<Map<String, String>> rows(Path csv) throws IOException {
        List<String> lines = Files.readAllLines(csv);
        // The limit -1 keeps trailing empty fields, so every row yields all the header's columns.
        String[] header = lines.get(0).split("\t", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], values[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The rows of every nodes.csv (or edges.csv) under an output directory. */
    static List<Map<String, String>> allRows(Path out, String fileName) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        try (Stream<Path> files = Files.walk(out)) {
            // Files.walk is recursive, so this takes both the global files and every per-method
            // file.
            for (Path file : files.filter(f -> f.getFileName().toString().equals(fileName)).collect(Collectors.toList())) {
                rows.addAll(rows(file));
            }
        }
        return rows;
    }
}

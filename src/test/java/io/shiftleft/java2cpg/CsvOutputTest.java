/*
 * Runs the program once on a jar built from TestJar.CART with CSV output and checks the files it
 * writes. The global graph under __global__ holds the declarations: classes, members, methods with
 * their parameters, locals and modifiers, namespaces, files and annotations. Each method body gets
 * its own directory with its own nodes.csv and edges.csv. Rows are matched across files by the
 * _key column, which edges name in srcKey and dstKey. The last test starts a fresh JVM for each
 * bad command line to check the exit code and the messages.
 */
package io.shiftleft.java2cpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvOutputTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Path jar;
    private static Path out;
    /**
     * These hold the rows of the global nodes.csv and edges.csv, filled once by analyse and only
     * read by the tests.
     */
    private static List<Map<String, String>> nodes;
    private static List<Map<String, String>> edges;

    @BeforeClass
    public static void analyse() throws Exception {
        // Built once for the whole class: TestJar compiles CART and packs its classes into
        // shop.jar in the class-wide temporary folder.
        jar = new TestJar(tmp.getRoot().toPath()).source("com/acme/shop/Cart.java", TestJar.CART).write("shop.jar");
        out = tmp.getRoot().toPath().resolve("out");
        // -o picks the output format and -n the output directory; the jar comes as the last
        // argument.
        TestJar.run("-o", "csv", "-n", out.toString(), jar.toString());
        nodes = TestJar.rows(out.resolve("__global__/nodes.csv"));
        edges = TestJar.rows(out.resolve("__global__/edges.csv"));
    }

    /**
     * Returns the first row of the given type whose column equals value, and fails the test with
     * an AssertionError naming the search when no row matches; where the result is dropped, the
     * call serves only as that check.
     */
    static Map<String, String> node(List<Map<String, String>> nodes, String type, String column, String value) {
        return nodes.stream().filter(n -> n.get("type").equals(type) && n.get(column).equals(value)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + type + " with " + column + " " + value));
    }

    static Set<String> column(List<Map<String, String>> rows, String column) {
        return rows.stream().map(row -> row.get(column)).collect(Collectors.toSet());
    }

    /**
     * Follows the AST edges out of the node to their targets and keeps the target types that start
     * with MODIFIER_, so a node's modifiers come back as a set of node types.
     */
    private static Set<String> modifiers(Map<String, String> node) {
        Set<String> keys = edges.stream().filter(e -> e.get("srcKey").equals(node.get("_key")) && e.get("type").equals("AST"))
                .map(e -> e.get("dstKey")).collect(Collectors.toSet());
        return nodes.stream().filter(n -> keys.contains(n.get("_key")) && n.get("type").startsWith("MODIFIER_"))
                .map(n -> n.get("type")).collect(Collectors.toSet());
    }

    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    @Test
    public void writesTheCpgOfTheJar() {
        assertTrue(column(nodes, "type").containsAll(set("META_DATA", "NAMESPACE", "FILE", "CLASS", "MEMBER", "METHOD",
                "METHOD_PARAMETER_IN", "METHOD_PARAMETER_OUT", "LOCAL", "METHOD_RETURN", "ANNOTATION")));
        Map<String, String> cart = node(nodes, "CLASS", "FULL_NAME", "com.acme.shop.Cart");
        assertEquals("Cart", cart.get("NAME"));
        assertEquals("false", cart.get("IS_EXTERNAL"));
        // Classes that are referenced but not in the jar, such as Object, also get a CLASS node,
        // flagged as external.
        Map<String, String> object = node(nodes, "CLASS", "FULL_NAME", "java.lang.Object");
        assertEquals("true", object.get("IS_EXTERNAL"));
        assertTrue(edges.stream().anyMatch(e -> e.get("srcKey").equals(cart.get("_key"))
                && e.get("dstKey").equals(object.get("_key")) && e.get("type").equals("INHERITS_FROM")));
        node(nodes, "FILE", "NAME", "com/acme/shop/Cart.java");
        node(nodes, "NAMESPACE", "NAME", "com.acme.shop");
        node(nodes, "ANNOTATION", "FULL_NAME", "java.lang.Deprecated");
        // EVAL_TYPE keeps the generic arguments of the field's declared type.
        assertEquals("java.util.List<java.lang.String>", node(nodes, "MEMBER", "NAME", "items").get("EVAL_TYPE"));
        Map<String, String> add = node(nodes, "METHOD", "FULL_NAME", "com.acme.shop.Cart.add:void(java.lang.String,int)");
        // This is the JVM descriptor: a String reference and an int in, void out.
        assertEquals("(Ljava/lang/String;I)V", add.get("BINARY_SIGNATURE"));
        assertEquals("9", add.get("LINE_NUMBER"));
        // The parameters of add are numbered from 1, so count, its second parameter, has
        // AST_CHILD_NUM 2; the first row found with that number must be it.
        assertEquals("count", node(nodes, "METHOD_PARAMETER_IN", "AST_CHILD_NUM", "2").get("NAME"));
        node(nodes, "LOCAL", "NAME", "i");
        // Built-in operators appear as METHOD nodes in the global graph.
        node(nodes, "METHOD", "NAME", "<operator>.assignment");
        assertTrue(Files.exists(out.resolve("dependencies/nodes/nodes.csv")));
    }

    @Test
    public void writesOneGraphPerMethodBody() throws Exception {
        // A method body's directory is named by its class's full name, then its return type, name
        // and parameter types.
        Path add = out.resolve("com.acme.shop.Cart/void add(java.lang.String,int)");
        assertTrue(column(TestJar.rows(add.resolve("nodes.csv")), "type")
                .containsAll(set("BLOCK", "CALL", "IDENTIFIER", "LITERAL", "RETURN")));
        assertTrue(column(TestJar.rows(add.resolve("edges.csv")), "type")
                .containsAll(set("AST", "CFG", "USE", "CALL", "CALL_ARG", "CALL_RET", "CONTAINS", "REF")));
        // the overload has its own graph, whose call reaches the METHOD node of the other
        List<Map<String, String>> overloadNodes = TestJar.rows(out.resolve("com.acme.shop.Cart/void add(java.lang.String)/nodes.csv"));
        // add(String) calls add(item, 1), so its graph holds a CALL node named add.
        Map<String, String> call = node(overloadNodes, "CALL", "NAME", "add");
        String method = node(nodes, "METHOD", "FULL_NAME", "com.acme.shop.Cart.add:void(java.lang.String,int)").get("_key");
        assertTrue(TestJar.rows(out.resolve("com.acme.shop.Cart/void add(java.lang.String)/edges.csv")).stream()
                .anyMatch(e -> e.get("type").equals("CALL") && e.get("srcKey").equals(call.get("_key"))
                        && e.get("dstKey").equals(method)));
    }

    @Test
    public void marksTheModifiers() {
        assertEquals(set("MODIFIER_PUBLIC", "MODIFIER_CONSTRUCTOR"),
                modifiers(node(nodes, "METHOD", "FULL_NAME", "com.acme.shop.Cart.<init>:void()")));
        assertEquals(set("MODIFIER_PRIVATE"), modifiers(node(nodes, "MEMBER", "NAME", "items")));
        // a nested class has its flags in its InnerClassTag
        assertEquals(set("MODIFIER_STATIC"), modifiers(node(nodes, "CLASS", "FULL_NAME", "com.acme.shop.Cart$Line")));
        // Operator methods are marked public and static.
        assertEquals(set("MODIFIER_PUBLIC", "MODIFIER_STATIC"),
                modifiers(node(nodes, "METHOD", "NAME", "<operator>.addition")));
    }

    @Test
    public void refusesAWrongCommandLine() throws Exception {
        // Each case lists the expected message first, then the arguments: no output path, no
        // format, an unknown format, and no jar.
        String[][] cases = {
            {"Path to the output file/directory is required", "-o", "csv", jar.toString()},
            {"The serialization output format is required", "-n", "x", jar.toString()},
            {"Found invalid value for output format option.", "-o", "xml", "-n", "x", jar.toString()},
            {"Please provide some correct combination of arguments.", "-o", "csv", "-n", "x"},
        };
        for (String[] c : cases) {
            // The exit code can only be seen from a separate process, so each case runs in a new
            // JVM, with the message removed from the arguments.
            String result = TestJar.runInNewJvm(Arrays.copyOfRange(c, 1, c.length));
            // runInNewJvm puts the exit code on the first line, so the output must start with 1
            // followed by the expected message.
            assertTrue(result, result.startsWith("1\n" + c[0]));
            assertTrue(result, result.contains("usage: java2cpg <options> some.jar"));
        }
    }
}

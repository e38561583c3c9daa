/*
 * Checks that the GraphML and Gryo outputs hold the same graph as the CSV output of the same jar.
 * analyse writes the CSV once and counts the rows of every nodes.csv and edges.csv under it,
 * global, per-method and dependency files together. Each test then writes one single-file format,
 * loads it into an in-memory TinkerGraph, and compares the counts and a few values.
 */
package io.shiftleft.java2cpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Path;

import org.apache.tinkerpop.gremlin.structure.Graph;
import org.apache.tinkerpop.gremlin.structure.Vertex;
import org.apache.tinkerpop.gremlin.structure.io.IoCore;
import org.apache.tinkerpop.gremlin.tinkergraph.structure.TinkerGraph;
import org.apache.tinkerpop.gremlin.util.iterator.IteratorUtils;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphFileTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Path jar;
    private static int csvNodes;
    private static int csvEdges;

    @BeforeClass
    public static void analyse() throws Exception {
        jar = new TestJar(tmp.getRoot().toPath()).source("com/acme/shop/Cart.java", TestJar.CART).write("shop.jar");
        Path csv = tmp.getRoot().toPath().resolve("csv");
        TestJar.run("-o", "csv", "-n", csv.toString(), jar.toString());
        // allRows walks the whole output tree, so these counts cover every graph the CSV run
        // wrote.
        csvNodes = TestJar.allRows(csv, "nodes.csv").size();
        csvEdges = TestJar.allRows(csv, "edges.csv").size();
    }

    /**
     * The format name serves as both the file extension and the -o value; any format other than
     * gryo is read as GraphML.
     */
    private static Graph write(String format) throws Exception {
        Path file = tmp.getRoot().toPath().resolve("out." + format);
        TestJar.run("-o", format, "-n", file.toString(), jar.toString());
        Graph graph = TinkerGraph.open();
        if (format.equals("gryo")) {
            graph.io(IoCore.gryo()).readGraph(file.toString());
        } else {
            graph.io(IoCore.graphml()).readGraph(file.toString());
        }
        return graph;
    }

    private static void assertSameGraphAsCsv(Graph graph) {
        assertEquals(csvNodes, IteratorUtils.count(graph.vertices()));
        assertEquals(csvEdges, IteratorUtils.count(graph.edges()));
        Vertex add = IteratorUtils.filter(graph.vertices(), v -> v.label().equals("METHOD")
                && v.property("FULL_NAME").orElse("").equals("com.acme.shop.Cart.add:void(java.lang.String,int)")).next();
        assertEquals("add", add.value("NAME"));
        // In CSV every value is text, but here the loaded property is an Integer.
        assertEquals(Integer.valueOf(9), add.value("LINE_NUMBER"));
        // A CALL_ARG edge's CALL_LOCATION begins with the full name of the method that holds the
        // call, followed by a colon.
        assertTrue(IteratorUtils.anyMatch(graph.edges(), e -> e.label().equals("CALL_ARG")
                && e.<String>value("CALL_LOCATION").startsWith("com.acme.shop.Cart.add:void(java.lang.String,int):")));
    }

    @Test
    public void writesGraphMl() throws Exception {
        assertSameGraphAsCsv(write("graphml"));
    }

    @Test
    public void writesGryo() throws Exception {
        assertSameGraphAsCsv(write("gryo"));
    }
}

/*
 * Queues graphs passed to export and does all the work in close, which merges them into one
 * in-memory TinkerGraph and writes it to the path using a writer the subclass supplies. close
 * makes two passes over the queue: the first turns every node into a vertex, and the second adds
 * the edges. Because of this order, an edge can join vertices that came from different exported
 * graphs. vertexMap, keyed by node id, links the two passes, and any edge whose endpoint is
 * missing from it is dropped.
 */
package io.shiftleft.graph.format;

import io.shiftleft.export.Exporter;
import io.shiftleft.graph.Graph;
import io.shiftleft.graph.Node;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.apache.tinkerpop.gremlin.structure.Edge;
import org.apache.tinkerpop.gremlin.structure.T;
import org.apache.tinkerpop.gremlin.structure.Vertex;
import org.apache.tinkerpop.gremlin.structure.io.GraphWriter;
import org.apache.tinkerpop.gremlin.tinkergraph.structure.TinkerGraph;

public abstract class GraphSerializer implements Exporter {
    private String path;
    /**
     * Maps node id to the vertex made from it; addVertices fills it only for vertices it actually
     * added.
     */
    private Map vertexMap = new HashMap();
    private LinkedList queue = new LinkedList();
    /**
     * The single target graph for all queued graphs; close passes it to both createWriter and
     * writeGraph.
     */
    private TinkerGraph graph = TinkerGraph.open();

    @Override
    public final Exporter withRunId(String summaryName, String uniqueRunId) {
        return this; // drop
    }

    protected GraphSerializer(String path) {
        this.path = path;
    }

    @Override
    public final void export(Graph graph) {
        // Only queues the graph, so later changes to it before close still show up in the output.
        synchronized (queue) {
            queue.add(graph);
        }
    }

    @Override
    public final void close() throws IOException {
        synchronized (queue) {
            Iterator it = queue.iterator();

            while (it.hasNext()) {
                addVertices((Graph) it.next());
            }

            // Starts only after every queued graph's nodes are vertices, so an edge's endpoints
            // are found whichever graph they came from.
            it = queue.iterator();

            while (it.hasNext()) {
                Graph graph = (Graph) it.next();

                Iterator edgeIt = graph.edges().iterator();

                while (edgeIt.hasNext()) {
                    io.shiftleft.graph.Edge edge = (io.shiftleft.graph.Edge) edgeIt.next();
                    Vertex outVertex = (Vertex) vertexMap.get(edge.getSourceId());
                    Vertex inVertex = (Vertex) vertexMap.get(edge.getTargetId());
                    // Edges with an unknown or rejected endpoint are skipped without notice.
                    if (outVertex != null && inVertex != null) {
                        Edge gEdge = outVertex.addEdge(edge.getLabel(), inVertex);
                        // Every name from Graph.labelNames is copied onto the edge from the
                        // attribute of the same name.
                        Iterator memberIt = Graph.labelNames().iterator();

                        while (memberIt.hasNext()) {
                            String member = (String) memberIt.next();
                            gEdge.property(member, edge.getAttribute(member));
                        }
                    }
                }
            }
        }

        // Runs after the queue lock is released. A reflection failure in createWriter is rethrown
        // as an IOException that keeps the original as its cause.
        try (FileOutputStream fos = new FileOutputStream(path)) {
            GraphWriter w = createWriter(graph);
            w.writeGraph(fos, graph);
        } catch (IllegalAccessException e) {
            throw new IOException("Vertex reading error", e);
        }
    }

    /**
     * Each node becomes a vertex whose label is the node type and whose T.id and _KEY are both the
     * node id as a string; for example, id 42 gives "42".
     */
    private void addVertices(Graph graph) {
        Iterator it = graph.nodes().iterator();

        while (it.hasNext()) {
            Node node = (Node) it.next();

            Vertex vertex;
            // TinkerGraph rejects a vertex id that is already present with
            // IllegalArgumentException, so a node id repeated in a later graph keeps its first
            // vertex and attributes.
            try {
                vertex = this.graph.addVertex(new Object[]{T.id,
                        Long.toString(node.getId()), T.label, node.getType()});
            } catch (IllegalArgumentException e) {
                // nodes the graph rejects are skipped
                continue;
            }

            vertex.property("_KEY", Long.toString(node.getId()));
            Iterator memberIt = Graph.propertyNames().iterator();

            while (memberIt.hasNext()) {
                String key = (String) memberIt.next();
                Object memberObj = node.getProperty(key);
                // Properties that are null on the node are left off the vertex.
                if (memberObj != null) {
                    vertex.property(key, memberObj);
                }
            }

            // The key is the boxed node id, and edge lookups in close use getSourceId and
            // getTargetId against it.
            vertexMap.put(node.getId(), vertex);
        }
    }

    /**
     * Called by close once the graph is fully built; the checked exception allows reflective key
     * reading, as the GraphML writer does.
     */
    protected abstract GraphWriter createWriter(TinkerGraph graph) throws IllegalAccessException;
}

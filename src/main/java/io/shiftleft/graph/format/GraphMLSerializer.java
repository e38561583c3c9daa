/*
 * Gives GraphSerializer.close() a GraphML writer for its merged graph, declaring a GraphML type
 * for each vertex property so that the file carries typed keys.
 */
package io.shiftleft.graph.format;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import io.shiftleft.graph.attr.Keys;

import org.apache.tinkerpop.gremlin.structure.io.GraphWriter;
import org.apache.tinkerpop.gremlin.structure.io.IoCore;
import org.apache.tinkerpop.gremlin.structure.io.graphml.GraphMLIo;
import org.apache.tinkerpop.gremlin.structure.io.graphml.GraphMLWriter;
import org.apache.tinkerpop.gremlin.tinkergraph.structure.TinkerGraph;

final class GraphMLSerializer extends GraphSerializer {
    public GraphMLSerializer(String path) {
        super(path);
    }

    @Override
    protected final GraphWriter createWriter(TinkerGraph graph) throws IllegalAccessException {
        GraphMLIo io = (GraphMLIo) graph.io(IoCore.graphml());
        GraphMLWriter.Builder builder = io.writer();
        Map vkeys = new HashMap();

        // each public constant of Keys maps a vertex property name to its GraphML type
        Field[] fields = Keys.class.getFields();

        // getFields returns only public fields. get(null) reads each one statically, so each must
        // be static and must hold a String, or the read or the cast fails.
        int length = fields.length;

        for (int i = 0; i < length; ++i) {
            Field field = fields[i];
            vkeys.put(field.getName(), (String) field.get(null));
        }

        // Put after the loop, so it overrides any Keys field of the same name; addVertices sets
        // this property on every vertex to the node id as a string.
        vkeys.put("_KEY", "string");

        builder.vertexKeyTypes(vkeys);
        return builder.create();
    }
}

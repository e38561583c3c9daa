/*
 * Gives GraphSerializer.close() a Gryo writer with the library's default settings, so the merged
 * graph is written in TinkerPop's binary Gryo form. Unlike the GraphML writer, it declares no key
 * types.
 */
package io.shiftleft.graph.format;

import org.apache.tinkerpop.gremlin.structure.io.GraphWriter;
import org.apache.tinkerpop.gremlin.structure.io.IoCore;
import org.apache.tinkerpop.gremlin.structure.io.gryo.GryoIo;
import org.apache.tinkerpop.gremlin.structure.io.gryo.GryoWriter;
import org.apache.tinkerpop.gremlin.tinkergraph.structure.TinkerGraph;

final class GryoSerializer extends GraphSerializer {
    public GryoSerializer(String path) {
        super(path);
    }

    @Override
    protected final GraphWriter createWriter(TinkerGraph graph) {
        GryoIo io = (GryoIo) graph.io(IoCore.gryo());
        GryoWriter.Builder builder = io.writer();
        return builder.create();
    }
}

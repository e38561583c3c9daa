/*
 * Collects nodes and edges in insertion order and copies each list into a new ProtoGraph on build.
 */
package io.shiftleft.proto.graph;

import com.google.protobuf.GeneratedMessageV3;
import io.shiftleft.graph.proto.GraphProto;
import io.shiftleft.graph.proto.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtoGraphBuilder extends GeneratedMessageV3.Builder<ProtoGraphBuilder> {
    /**
     * Package-private so ProtoGraph.toBuilder can append to these lists directly.
     */
    final List<Node> nodes = new ArrayList<>();
    final List<ProtoEdge> edges = new ArrayList<>();

    ProtoGraphBuilder(final byte marker) {
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GraphProto.protoGraphFieldAccessorTable.ensureFieldAccessorsInitialized(ProtoGraph.class, ProtoGraphBuilder.class);
    }

    public final ProtoGraphBuilder addNodes(final Node value) {
        this.nodes.add(value);
        return this;
    }

    public final ProtoGraphBuilder addEdges(final ProtoEdge value) {
        this.edges.add(value);
        return this;
    }

    @Override
    public final ProtoGraph build() {
        return buildPartial();
    }

    @Override
    public final ProtoGraph buildPartial() {
        final ProtoGraph result = new ProtoGraph(this);
        // Fresh unmodifiable copies, so later additions to this builder leave graphs already built
        // unchanged; duplicates and insertion order are kept.
        result.nodes = Collections.unmodifiableList(new ArrayList<>(this.nodes));
        result.edges = Collections.unmodifiableList(new ArrayList<>(this.edges));
        return result;
    }

    @Override
    public final ProtoGraph getDefaultInstanceForType() {
        // Each call builds a new empty graph.
        return new ProtoGraphBuilder((byte) 0).build();
    }
}

/*
 * Holds a graph's node and edge lists and writes them in the wire format: every node as field 1,
 * then every edge as field 2. Each element is written length-delimited, so its own
 * getSerializedSize runs first. The total size is cached after the first call. Instances come from
 * ProtoGraphBuilder, and toBuilder copies both lists into a new builder.
 */
package io.shiftleft.proto.graph;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import io.shiftleft.graph.proto.GraphProto;
import io.shiftleft.graph.proto.Node;

import java.io.IOException;
import java.util.List;

/**
 * A graph: its nodes (field 1) and its edges (field 2).
 */
public final class ProtoGraph extends GeneratedMessageV3 {
    List<Node> nodes;
    List<ProtoEdge> edges;

    ProtoGraph(final GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GraphProto.protoGraphFieldAccessorTable.ensureFieldAccessorsInitialized(ProtoGraph.class, ProtoGraphBuilder.class);
    }

    @Override
    public final void writeTo(final CodedOutputStream output) throws IOException {
        // All nodes are written before all edges, whatever order they were added in; an empty
        // graph writes nothing.
        for (Node node : this.nodes) {
            output.writeMessage(1, node);
        }
        for (ProtoEdge edge : this.edges) {
            output.writeMessage(2, edge);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Each term counts the tag, the length varint and the element's bytes, so an empty edge
        // adds 2.
        for (Node node : this.nodes) {
            size += CodedOutputStream.computeMessageSize(1, node);
        }
        for (ProtoEdge edge : this.edges) {
            size += CodedOutputStream.computeMessageSize(2, edge);
        }
        this.memoizedSize = size;
        return size;
    }

    public static ProtoGraphBuilder newBuilder() {
        return new ProtoGraphBuilder((byte) 0);
    }

    @Override
    public final ProtoGraphBuilder toBuilder() {
        final ProtoGraphBuilder builder = newBuilder();
        builder.nodes.addAll(this.nodes);
        builder.edges.addAll(this.edges);
        return builder;
    }

    @Override
    protected final Message.Builder newBuilderForType(final BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        // Builds a new empty graph on each call.
        return newBuilder().build();
    }
}

/*
 * Collects an edge's fields and summary entries and copies them into a new ProtoEdge on build;
 * setters replace the stored value, and addSummaries appends.
 */
package io.shiftleft.proto.graph;

import com.google.protobuf.GeneratedMessageV3;
import io.shiftleft.graph.proto.GraphProto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtoEdgeBuilder extends GeneratedMessageV3.Builder<ProtoEdgeBuilder> {
    private long order;
    /**
     * Package-private, as are the summaries, so ProtoEdge.toBuilder can fill them without an
     * EdgeType.
     */
    int type;
    private long sourceLine;
    private long targetLine;
    /**
     * Duplicates are kept, and the order of addition carries into the encoded edge.
     */
    final List<SummaryEntry> summaries = new ArrayList<>();

    ProtoEdgeBuilder(final byte marker) {
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GraphProto.protoEdgeFieldAccessorTable.ensureFieldAccessorsInitialized(ProtoEdge.class, ProtoEdgeBuilder.class);
    }

    public final ProtoEdgeBuilder setOrder(final long value) {
        this.order = value;
        return this;
    }

    public final ProtoEdgeBuilder setType(final EdgeType value) {
        this.type = value.getNumber();
        return this;
    }

    public final ProtoEdgeBuilder setSourceLine(final long value) {
        this.sourceLine = value;
        return this;
    }

    public final ProtoEdgeBuilder setTargetLine(final long value) {
        this.targetLine = value;
        return this;
    }

    public final ProtoEdgeBuilder addSummaries(final SummaryEntry value) {
        this.summaries.add(value);
        return this;
    }

    @Override
    public final ProtoEdge build() {
        return buildPartial();
    }

    @Override
    public final ProtoEdge buildPartial() {
        final ProtoEdge result = new ProtoEdge(this);
        result.order = this.order;
        result.type = this.type;
        result.sourceLine = this.sourceLine;
        result.targetLine = this.targetLine;
        // A copy is wrapped, so the builder can be reused and changed without affecting edges
        // already built; build adds no checks.
        result.summaries = Collections.unmodifiableList(new ArrayList<>(this.summaries));
        return result;
    }

    @Override
    public final ProtoEdge getDefaultInstanceForType() {
        // Each call builds a fresh edge with all scalars zero and no summaries, which encodes to
        // zero bytes.
        return new ProtoEdgeBuilder((byte) 0).build();
    }
}

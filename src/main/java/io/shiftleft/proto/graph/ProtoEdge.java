/*
 * Holds an edge's order, type number, the int64 values of fields 3 and 4, and its summary entries,
 * and writes them in the protobuf wire format in field order. Instances are made by
 * ProtoEdgeBuilder, which sets every field, including the summaries list; toBuilder goes the other
 * way. Zero scalars are left out of the encoding, so a zero value and an unset one read back the
 * same.
 */
package io.shiftleft.proto.graph;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import io.shiftleft.graph.proto.GraphProto;

import java.io.IOException;
import java.util.List;

/**
 * An edge: its order (field 1), type (2), the ids of its source (3) and target (4) nodes,
 * and its attributes (5).
 */
public final class ProtoEdge extends GeneratedMessageV3 {
    long order;
    /**
     * An enum number kept raw, so toBuilder can carry it over without mapping it back to an
     * EdgeType.
     */
    int type;
    long sourceLine;
    long targetLine;
    /**
     * An unmodifiable copy made by the builder; each entry is written as its own field 5.
     */
    List<SummaryEntry> summaries;

    ProtoEdge(final GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GraphProto.protoEdgeFieldAccessorTable.ensureFieldAccessorsInitialized(ProtoEdge.class, ProtoEdgeBuilder.class);
    }

    @Override
    public final void writeTo(final CodedOutputStream output) throws IOException {
        // Each zero test matches one in getSerializedSize, and both must change together, because
        // enclosing messages write this size as the edge's length prefix.
        if (this.order != 0L) {
            output.writeInt64(1, this.order);
        }
        if (this.type != 0) {
            output.writeEnum(2, this.type);
        }
        if (this.sourceLine != 0L) {
            output.writeInt64(3, this.sourceLine);
        }
        if (this.targetLine != 0L) {
            output.writeInt64(4, this.targetLine);
        }
        for (SummaryEntry summary : this.summaries) {
            output.writeMessage(5, summary);
        }
    }

    @Override
    public final int getSerializedSize() {
        // memoizedSize starts at -1. Caching holds because the fields are only assigned in
        // buildPartial, before the edge is returned. For example, an order of 3 alone gives 2
        // bytes: tag 8 and value 3.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.order != 0L) {
            size += CodedOutputStream.computeInt64Size(1, this.order);
        }
        if (this.type != 0) {
            size += CodedOutputStream.computeEnumSize(2, this.type);
        }
        if (this.sourceLine != 0L) {
            size += CodedOutputStream.computeInt64Size(3, this.sourceLine);
        }
        if (this.targetLine != 0L) {
            size += CodedOutputStream.computeInt64Size(4, this.targetLine);
        }
        for (SummaryEntry summary : this.summaries) {
            size += CodedOutputStream.computeMessageSize(5, summary);
        }
        this.memoizedSize = size;
        return size;
    }

    public static ProtoEdgeBuilder newBuilder() {
        return new ProtoEdgeBuilder((byte) 0);
    }

    @Override
    public final ProtoEdgeBuilder toBuilder() {
        final ProtoEdgeBuilder builder = newBuilder().setOrder(this.order).setSourceLine(this.sourceLine)
                .setTargetLine(this.targetLine);
        // setType needs an EdgeType, so the raw number is copied into the builder's
        // package-private field, and the summaries are appended to its empty list.
        builder.type = this.type;
        builder.summaries.addAll(this.summaries);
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
        // Builds a new empty edge on each call rather than returning a shared instance.
        return newBuilder().build();
    }
}

/*
 * Holds an edge attribute as a kind number and a ReferenceTarget payload, written in the wire
 * format as fields 1 and 2. Instances come from SummaryEntryBuilder, and toBuilder copies both
 * fields back unchanged. The size is cached on first use, which relies on the fields not changing
 * once the entry is built.
 */
package io.shiftleft.proto.graph;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import io.shiftleft.graph.proto.GraphProto;
import io.shiftleft.graph.proto.ReferenceTarget;
import io.shiftleft.graph.proto.SummaryKind;

import java.io.IOException;

/**
 * An edge attribute: its kind (field 1) and value (field 2).
 */
public final class SummaryEntry extends GeneratedMessageV3 {
    int kind;
    ReferenceTarget payload;

    SummaryEntry(final GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GraphProto.summaryEntryFieldAccessorTable.ensureFieldAccessorsInitialized(SummaryEntry.class, SummaryEntryBuilder.class);
    }

    @Override
    public final void writeTo(final CodedOutputStream output) throws IOException {
        // A kind equal to CALL_LOCATION's number is not written, and a null payload is skipped;
        // getSerializedSize applies the same two tests, and both must stay aligned.
        if (this.kind != SummaryKind.CALL_LOCATION.getNumber()) {
            output.writeEnum(1, this.kind);
        }
        if (this.payload != null) {
            // Written length-delimited; a payload with no value set still adds two bytes, the tag
            // and a zero length.
            output.writeMessage(2, this.payload);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.kind != SummaryKind.CALL_LOCATION.getNumber()) {
            size += CodedOutputStream.computeEnumSize(1, this.kind);
        }
        if (this.payload != null) {
            size += CodedOutputStream.computeMessageSize(2, this.payload);
        }
        this.memoizedSize = size;
        return size;
    }

    public static SummaryEntryBuilder newBuilder() {
        return new SummaryEntryBuilder((byte) 0);
    }

    @Override
    public final SummaryEntryBuilder toBuilder() {
        final SummaryEntryBuilder builder = newBuilder();
        // The kind is copied as its number because setKind needs a SummaryKind; the payload object
        // is shared, not copied.
        builder.kind = this.kind;
        builder.payload = this.payload;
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
        // Builds a fresh entry on each call, with kind 0 and no payload.
        return newBuilder().build();
    }
}

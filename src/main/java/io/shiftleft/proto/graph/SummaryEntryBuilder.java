/*
 * Holds a summary entry's kind number and payload and copies both into a new SummaryEntry on
 * build.
 */
package io.shiftleft.proto.graph;

import com.google.protobuf.GeneratedMessageV3;
import io.shiftleft.graph.proto.GraphProto;
import io.shiftleft.graph.proto.ReferenceTarget;
import io.shiftleft.graph.proto.SummaryKind;

public final class SummaryEntryBuilder extends GeneratedMessageV3.Builder<SummaryEntryBuilder> {
    /**
     * Package-private so SummaryEntry.toBuilder can set them without a SummaryKind.
     */
    int kind;
    ReferenceTarget payload;

    SummaryEntryBuilder(final byte marker) {
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GraphProto.summaryEntryFieldAccessorTable.ensureFieldAccessorsInitialized(SummaryEntry.class, SummaryEntryBuilder.class);
    }

    public final SummaryEntryBuilder setKind(final SummaryKind value) {
        this.kind = value.getNumber();
        return this;
    }

    public final SummaryEntryBuilder setPayload(final ReferenceTarget value) {
        this.payload = value;
        return this;
    }

    @Override
    public final SummaryEntry build() {
        return buildPartial();
    }

    @Override
    public final SummaryEntry buildPartial() {
        // No checks are made: a builder with nothing set gives kind 0 and a null payload, and
        // writeTo leaves out the null payload.
        final SummaryEntry result = new SummaryEntry(this);
        result.kind = this.kind;
        result.payload = this.payload;
        return result;
    }

    @Override
    public final SummaryEntry getDefaultInstanceForType() {
        return new SummaryEntryBuilder((byte) 0).build();
    }
}

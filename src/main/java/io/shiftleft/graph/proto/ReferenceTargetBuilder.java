/*
 * Holds at most one of the three ReferenceTarget values, tracks which one by its field number, and
 * hands both to a new ReferenceTarget on build.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.GeneratedMessageV3;

public final class ReferenceTargetBuilder extends GeneratedMessageV3.Builder<ReferenceTargetBuilder> {
    private int valueCase;
    private Object value;

    ReferenceTargetBuilder(final byte marker) {
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GraphProto.referenceTargetFieldAccessorTable.ensureFieldAccessorsInitialized(ReferenceTarget.class, ReferenceTargetBuilder.class);
    }

    public final ReferenceTargetBuilder setStringValue(final String v) {
        return set(1, v);
    }

    public final ReferenceTargetBuilder setIntValue(final int v) {
        return set(2, v);
    }

    public final ReferenceTargetBuilder setBoolValue(final boolean v) {
        return set(3, v);
    }

    /**
     * Each setter overwrites both the case and the value, so setting a string after an int leaves
     * only the string. The value is boxed here, so its class matches the cast that writeTo applies
     * for that case.
     */
    private ReferenceTargetBuilder set(final int fieldNumber, final Object v) {
        this.valueCase = fieldNumber;
        this.value = v;
        return this;
    }

    /**
     * A target with case 0 leaves this builder as it is; otherwise its value replaces whatever was
     * set here.
     */
    public final ReferenceTargetBuilder mergeFrom(final ReferenceTarget other) {
        return other.valueCase == 0 ? this : set(other.valueCase, other.value);
    }

    @Override
    public final ReferenceTarget build() {
        return buildPartial();
    }

    @Override
    public final ReferenceTarget buildPartial() {
        // No checks are made: an empty builder gives a target with case 0, which encodes to zero
        // bytes.
        final ReferenceTarget result = new ReferenceTarget(this, (byte) 0);
        result.valueCase = this.valueCase;
        result.value = this.value;
        return result;
    }

    @Override
    public final ReferenceTarget getDefaultInstanceForType() {
        return ReferenceTarget.getDefaultInstance();
    }
}

/*
 * Holds a Reference's kind number and payload and copies both into a new Reference on build.
 * Setters replace the stored value, and mergeFrom overlays the parts another Reference has set.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.GeneratedMessageV3;

public final class ReferenceBuilder extends GeneratedMessageV3.Builder<ReferenceBuilder> {
    private int kind;
    private ReferenceTarget payload;

    ReferenceBuilder(final byte marker) {
    }

    ReferenceBuilder(final Object parent, final byte marker) {
        // the parent (GeneratedMessageV3.BuilderParent, which is not accessible here) is only told of
        // changes made through nested field builders, which this builder does not offer
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GraphProto.referenceFieldAccessorTable.ensureFieldAccessorsInitialized(Reference.class, ReferenceBuilder.class);
    }

    public final ReferenceBuilder setKind(final PropertyKey value) {
        this.kind = value.getNumber();
        return this;
    }

    public final ReferenceBuilder setPayload(final ReferenceTarget value) {
        this.payload = value;
        return this;
    }

    /**
     * The kind is taken only when it differs from CODE's number. The payload is taken whole when
     * other has one, replacing this builder's payload rather than merging into it.
     */
    public final ReferenceBuilder mergeFrom(final Reference other) {
        if (other.kind != PropertyKey.CODE.getNumber()) {
            this.kind = other.kind;
        }
        if (other.hasPayload()) {
            this.payload = other.payload;
        }
        return this;
    }

    @Override
    public final Reference build() {
        return buildPartial();
    }

    @Override
    public final Reference buildPartial() {
        final Reference result = new Reference(this, (byte) 0);
        result.kind = this.kind;
        // The payload object is shared with the builder, not copied; if none was set, the built
        // Reference's payload is null.
        result.payload = this.payload;
        return result;
    }

    @Override
    public final Reference getDefaultInstanceForType() {
        return Reference.getDefaultInstance();
    }
}

/*
 * Holds one reference as a protobuf message: a kind number in field 1 and an optional
 * ReferenceTarget payload in field 2. Node stores these as its children and parses each one
 * through ReferenceParser, which runs the stream constructor here. A null payload means the field
 * was absent; hasPayload reports that, while getPayload substitutes the default target so callers
 * get an object either way. writeTo and getSerializedSize share the same omission rules, and size
 * and hash are cached after their first computation.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class Reference extends GeneratedMessageV3 implements GraphMessage {
    /**
     * Field 1 kept as a raw number, so values without an enum constant survive a round trip.
     */
    int kind;
    /**
     * Field 2; null until a payload is read or set, which is how presence is tracked.
     */
    ReferenceTarget payload;

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Always the shared empty set; unknown fields met while parsing are skipped, not kept.
        return UnknownFieldSet.getDefaultInstance();
    }

    private Reference(final GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private Reference() {
        this.memoizedIsInitialized = -1;
        // payload stays null, so the default instance has no payload.
        this.kind = 0;
    }

    /**
     * Tag 8 is field 1 as a varint, 18 is field 2 length-delimited (2 shifted left by three, plus
     * wire type 2), and tag 0 marks the end of input.
     */
    private Reference(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        try {
            boolean done = false;
            while (!done) {
                final int tag;

                switch (tag = input.readTag()) {
                    case 0: {
                        done = true;

                        continue;
                    }

                    case 8: {
                        this.kind = input.readEnum();

                        continue;
                    }

                    case 18: {
                        // a repeated payload field is merged into the one read before
                        ReferenceTargetBuilder subBuilder = null;
                        // The earlier payload is turned into a builder first, because readMessage
                        // replaces the field.
                        if (this.payload != null) {
                            subBuilder = this.payload.toBuilder();
                        }

                        this.payload = input.readMessage(ReferenceTarget.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            // Merging lays the newly read fields over the earlier ones: fields set
                            // in the new copy override, and repeated fields from both copies are
                            // kept.
                            subBuilder.mergeFrom(this.payload);
                            this.payload = subBuilder.build();
                        }

                        continue;
                    }

                    // Unknown tags are skipped; an end-group tag makes skipField return false and
                    // ends the loop.
                    default: 
                        if (input.skipField(tag)) {
                            continue;
                        }

                        done = true;

                        continue;
                }
            }
        } catch (final InvalidProtocolBufferException e) {
            // The partly read Reference goes along with the exception; an IOException is wrapped
            // the same way.
            throw e.setUnfinishedMessage(this);
        } catch (final IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            this.makeExtensionsImmutable();
        }
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GraphProto.referenceFieldAccessorTable.ensureFieldAccessorsInitialized(Reference.class, ReferenceBuilder.class);
    }

    public final int getKind() {
        return this.kind;
    }

    /**
     * True only when field 2 was read or set; a payload equal to the default still counts as
     * present.
     */
    public final boolean hasPayload() {
        return this.payload != null;
    }

    public final ReferenceTarget getPayload() {
        // Returns the shared default target instead of null when absent, so use hasPayload to tell
        // an absent payload from an empty one.
        return (this.payload == null) ? ReferenceTarget.getDefaultInstance() : this.payload;
    }

    private byte memoizedIsInitialized;

    @Override
    public final boolean isInitialized() {
        // 1 means checked and true; nothing here is required, so the first call stores 1.
        final byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(final CodedOutputStream output) throws IOException {
        // kind is skipped when it equals the number of PropertyKey.CODE; the payload is written
        // whenever present, even when empty, so its presence survives a round trip.
        if (this.kind != PropertyKey.CODE.getNumber()) {
            output.writeEnum(1, this.kind);
        }
        if (this.payload != null) {
            output.writeMessage(2, this.getPayload());
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Mirrors writeTo: a present but empty payload still costs two bytes, one for tag 18 and
        // one for its zero length.
        if (this.kind != PropertyKey.CODE.getNumber()) {
            size += CodedOutputStream.computeEnumSize(1, this.kind);
        }
        if (this.payload != null) {
            size += CodedOutputStream.computeMessageSize(2, this.getPayload());
        }
        this.memoizedSize = size;
        return size;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Reference)) {
            return super.equals(obj);
        }
        final Reference other = (Reference) obj;
        // Compares kind, then presence, then payload contents; two references without a payload
        // are equal when their kinds match.
        if (this.kind != other.kind) {
            return false;
        }
        if (this.hasPayload() != other.hasPayload()) {
            return false;
        }
        if (this.hasPayload() && !this.getPayload().equals(other.getPayload())) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }

        int hash = 779 + GraphProto.referenceDescriptor.hashCode();
        hash = 37 * hash + 1;
        // kind is always mixed in and the payload only when present, so presence affects the hash.
        hash = 53 * hash + this.kind;
        if (this.hasPayload()) {
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getPayload().hashCode();
        }
        hash = 29 * hash + this.unknownFields.hashCode();
        return this.memoizedHashCode = hash;
    }

    public static ReferenceBuilder newBuilder() {
        return Reference.DEFAULT_INSTANCE.createBuilder();
    }

    private ReferenceBuilder createBuilder() {
        // A blank builder for the default instance, otherwise one pre-loaded with this kind and
        // payload.
        return (this == Reference.DEFAULT_INSTANCE) ? new ReferenceBuilder((byte) 0) : new ReferenceBuilder((byte) 0).mergeFrom(this);
    }

    public static Reference getDefaultInstance() {
        return Reference.DEFAULT_INSTANCE;
    }

    public static Parser<Reference> parser() {
        return Reference.PARSER;
    }

    @Override
    public final Parser<Reference> getParserForType() {
        return Reference.PARSER;
    }

    @Override
    protected final Message.Builder newBuilderForType(final BuilderParent parent) {
        return new ReferenceBuilder(parent, (byte) 0);
    }

    @Override
    public final Message.Builder toBuilder() {
        return this.createBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return Reference.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Reference.DEFAULT_INSTANCE;
    }

    /**
     * The marker byte is ignored; this overload lets other classes in the package reach the
     * private builder constructor.
     */
    Reference(final GeneratedMessageV3.Builder<?> builder, final byte marker) {
        this(builder);
    }

    /**
     * Called by ReferenceParser; the marker is ignored and parsing happens in the private stream
     * constructor.
     */
    Reference(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry, final byte marker) throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    /**
     * Has kind 0 and no payload; createBuilder compares against this instance to hand out a blank
     * builder.
     */
    private static final Reference DEFAULT_INSTANCE = new Reference();
    static final Parser<Reference> PARSER = new ReferenceParser();
}

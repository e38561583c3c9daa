/*
 * Holds one property value as a field-number case plus the boxed value, and encodes it in the
 * protobuf wire format directly. Parsing goes through PARSER into the stream constructor.
 * Serialising goes through writeTo and getSerializedSize, which switch on the same case. valueCase
 * and value must agree: case 1 holds a String, 2 an Integer and 3 a Boolean, since writeTo casts
 * value to match. The shared default instance has case 0 and writes nothing.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * A property value: one of a string (field 1), an int (field 2) or a bool (field 3).
 */
public final class ReferenceTarget extends GeneratedMessageV3 {
    // the number of the field that is set, 0 for none
    int valueCase;
    /**
     * Boxed value of the set field, or null when valueCase is 0.
     */
    Object value;

    private ReferenceTarget(final GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private ReferenceTarget() {
    }

    /**
     * Reads tags until readTag returns 0 at the end of input. If more than one of the three fields
     * occurs, the last one read wins, as for a protobuf oneof.
     */
    private ReferenceTarget(final CodedInputStream input) throws InvalidProtocolBufferException {
        try {
            int tag;
            while ((tag = input.readTag()) != 0) {
                // A tag is the field number shifted left by 3 plus the wire type: 10 is field 1
                // length-delimited, 16 is field 2 varint and 24 is field 3 varint.
                switch (tag) {
                    case 10:
                        this.valueCase = 1;
                        this.value = input.readStringRequireUtf8();
                        break;
                    case 16:
                        this.valueCase = 2;
                        this.value = input.readInt32();
                        break;
                    case 24:
                        this.valueCase = 3;
                        this.value = input.readBool();
                        break;
                    default:
                        // Unknown fields are skipped and not kept; skipField returns false on an
                        // end-group tag, which ends the parse with what has been read so far.
                        if (!input.skipField(tag)) {
                            return;
                        }
                }
            }
        } catch (final InvalidProtocolBufferException e) {
            // The partly read message is attached to the exception so the caller can inspect it.
            throw e.setUnfinishedMessage(this);
        } catch (final IOException e) {
            // Other I/O errors are wrapped the same way, so callers only see
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        }
    }

    ReferenceTarget(final GeneratedMessageV3.Builder<?> builder, final byte marker) {
        this(builder);
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GraphProto.referenceTargetFieldAccessorTable.ensureFieldAccessorsInitialized(ReferenceTarget.class, ReferenceTargetBuilder.class);
    }

    @Override
    public final void writeTo(final CodedOutputStream output) throws IOException {
        // With case 0 nothing is written, giving an empty encoding; an int value of 7 writes tag
        // 16 and then 7, two bytes.
        switch (this.valueCase) {
            case 1:
                output.writeString(1, (String) this.value);
                break;
            case 2:
                output.writeInt32(2, (Integer) this.value);
                break;
            case 3:
                output.writeBool(3, (Boolean) this.value);
                break;
            default:
                break;
        }
    }

    @Override
    public final int getSerializedSize() {
        // Computed on each call rather than cached, mirroring writeTo case by case: 2 for an int
        // value of 7, 0 for no value.
        switch (this.valueCase) {
            case 1:
                return CodedOutputStream.computeStringSize(1, (String) this.value);
            case 2:
                return CodedOutputStream.computeInt32Size(2, (Integer) this.value);
            case 3:
                return CodedOutputStream.computeBoolSize(3, (Boolean) this.value);
            default:
                return 0;
        }
    }

    public static ReferenceTargetBuilder newBuilder() {
        return new ReferenceTargetBuilder((byte) 0);
    }

    public static ReferenceTarget getDefaultInstance() {
        return ReferenceTarget.DEFAULT_INSTANCE;
    }

    public static Parser<ReferenceTarget> parser() {
        return ReferenceTarget.PARSER;
    }

    @Override
    public final ReferenceTargetBuilder toBuilder() {
        // Returns a new builder holding this target's case and value; changing the builder leaves
        // this message as it is.
        return newBuilder().mergeFrom(this);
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
        return ReferenceTarget.DEFAULT_INSTANCE;
    }

    private static final ReferenceTarget DEFAULT_INSTANCE = new ReferenceTarget();
    /**
     * Ignores the extension registry; each parse builds a new target from the stream.
     */
    private static final Parser<ReferenceTarget> PARSER = new AbstractParser<ReferenceTarget>() {
        @Override
        public ReferenceTarget parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ReferenceTarget(input);
        }
    };
}

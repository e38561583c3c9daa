/*
 * Holds one graph node as a protobuf message: a 64-bit id, a type number and an ordered list of
 * Reference children, written as fields 1, 2 and 3. Instances come from the wire through
 * NodeParser, which runs the stream constructor here, or from a NodeBuilder obtained through
 * newBuilder or toBuilder. After construction the methods here only read the fields. writeTo and
 * getSerializedSize walk the same fields in the same order and leave out zero defaults, so the two
 * must change together. The serialized size and the hash code are cached in inherited fields after
 * their first computation.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Node extends GeneratedMessageV3 implements GraphMessage {
    /**
     * Field 1; 0 is the default and is not written.
     */
    long id;
    /**
     * Field 2, kept as the raw enum number rather than a NodeType so that numbers without a
     * constant survive a parse and a rewrite.
     */
    int type;
    /**
     * Field 3; starts as a shared empty list and becomes an unmodifiable list once parsing has
     * read a child.
     */
    List<Reference> children;

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Always returns the shared empty set, so fields skipped while parsing are not reported
        // here.
        return UnknownFieldSet.getDefaultInstance();
    }

    private Node(final GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        // -1 means the initialization check has not run yet; see isInitialized.
        this.memoizedIsInitialized = -1;
    }

    /**
     * Builds the all-defaults message used as DEFAULT_INSTANCE.
     */
    private Node() {
        this.memoizedIsInitialized = -1;
        this.id = 0L;
        this.type = 0;
        this.children = Collections.emptyList();
    }

    /**
     * Reads tags until the stream ends or an end-group tag stops skipField; a tag is the field
     * number shifted left by three plus the wire type, so 8 is field 1 varint, 16 is field 2
     * varint and 26 is field 3 length-delimited.
     */
    private Node(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // bit 0x4 marks that children already holds a fresh mutable list
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                final int tag;

                switch (tag = input.readTag()) {
                    // readTag returns 0 at the end of input.
                    case 0: {
                        done = true;

                        continue;
                    }

                    case 8: {
                        this.id = input.readInt64();

                        continue;
                    }

                    case 16: {
                        // readEnum returns the raw number, so an unlisted value such as 99 is
                        // stored as is.
                        this.type = input.readEnum();

                        continue;
                    }

                    case 26: {
                        // The first child swaps the immutable empty list for a fresh ArrayList;
                        // later children append to it, so wire order is kept.
                        if ((4 & mutable_bitField0_) != 0x4) {
                            this.children = new ArrayList<>();
                            mutable_bitField0_ |= 0x4;
                        }

                        this.children.add(input.readMessage(Reference.parser(), extensionRegistry));

                        continue;
                    }

                    // Unknown fields are consumed and dropped; skipField returns false on an
                    // end-group tag, which ends this message.
                    default: 
                        if (input.skipField(tag)) {
                            continue;
                        }

                        done = true;

                        continue;
                }
            }
        } catch (final InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception so a caller can see what was
            // read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (final IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so a node handed out through
            // setUnfinishedMessage also has a read-only list; only a list this constructor created
            // gets wrapped.
            if ((4 & mutable_bitField0_) == 0x4) {
                this.children = Collections.unmodifiableList(this.children);
            }
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return GraphProto.nodeDescriptor;
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds descriptor-based reflection to this class and NodeBuilder; the binding is done on
        // first use and the table is returned.
        return GraphProto.nodeFieldAccessorTable.ensureFieldAccessorsInitialized(Node.class, NodeBuilder.class);
    }

    public final long getId() {
        return this.id;
    }

    public final int getType() {
        return this.type;
    }

    private byte memoizedIsInitialized;

    @Override
    public final boolean isInitialized() {
        // Cache values: 1 true, 0 false, -1 not yet checked. No field is required, so the first
        // check stores 1 and succeeds.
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
        // Defaults are left out: for id 5, type METHOD and no children this writes tag 8, then 5,
        // then tag 16, then 1, four bytes in all.
        if (this.id != 0L) {
            output.writeInt64(1, this.id);
        }
        if (this.type != NodeType.UNKNOWN.getNumber()) {
            output.writeEnum(2, this.type);
        }
        // Each child is written as its own field 3 entry, a length prefix followed by the child's
        // bytes.
        for (int i = 0; i < this.children.size(); ++i) {
            output.writeMessage(3, this.children.get(i));
        }
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not computed yet; caching matters because a parent writing this node as a child
        // asks for its size before writing it.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }

        // Must mirror writeTo field by field; for the example there, 2 bytes for the id plus 2 for
        // the type gives 4. A negative id costs a ten-byte varint plus its tag.
        size = 0;
        if (this.id != 0L) {
            size += CodedOutputStream.computeInt64Size(1, this.id);
        }
        if (this.type != NodeType.UNKNOWN.getNumber()) {
            size += CodedOutputStream.computeEnumSize(2, this.type);
        }
        for (int i = 0; i < this.children.size(); ++i) {
            size += CodedOutputStream.computeMessageSize(3, this.children.get(i));
        }
        this.memoizedSize = size;
        return size;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Node)) {
            // Objects that are not a Node fall back to the inherited comparison.
            return super.equals(obj);
        }
        final Node other = (Node) obj;
        // Compares the id, the raw type number and the children list element by element; unknown
        // fields are not compared.
        return this.getId() == other.getId() && this.type == other.type && this.children.equals(other.children);
    }

    @Override
    public final int hashCode() {
        // 0 doubles as "not computed", so a hash that happens to be 0 is recomputed on every call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }

        int hash = 779 + GraphProto.nodeDescriptor.hashCode();
        hash = 37 * hash + 1;
        hash = 53 * hash + Internal.hashLong(this.getId());
        hash = 37 * hash + 2;
        // The type is mixed in even when it is 0, whereas children count only when the list is not
        // empty.
        hash = 53 * hash + this.getType();
        if (this.children.size() > 0) {
            hash = 37 * hash + 3;
            hash = 53 * hash + this.children.hashCode();
        }
        hash = 29 * hash + this.unknownFields.hashCode();
        return this.memoizedHashCode = hash;
    }

    public static NodeBuilder newBuilder() {
        return Node.DEFAULT_INSTANCE.createBuilder();
    }

    private NodeBuilder createBuilder() {
        // The default instance gets a blank builder; any other instance gets one pre-filled with
        // its fields, so edits go to the builder and not to this message.
        return (this == Node.DEFAULT_INSTANCE) ? new NodeBuilder((byte) 0) : new NodeBuilder((byte) 0).mergeFrom(this);
    }

    public static Node getDefaultInstance() {
        return Node.DEFAULT_INSTANCE;
    }

    public static Parser<Node> parser() {
        return Node.PARSER;
    }

    @Override
    public final Parser<Node> getParserForType() {
        return Node.PARSER;
    }

    @Override
    protected final Message.Builder newBuilderForType(final BuilderParent parent) {
        return new NodeBuilder(parent, (byte) 0);
    }

    @Override
    public final Message.Builder toBuilder() {
        return this.createBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return Node.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Node.DEFAULT_INSTANCE;
    }

    /**
     * The marker byte is ignored; this package-level overload only opens the private builder
     * constructor to other classes in the package.
     */
    Node(final GeneratedMessageV3.Builder<?> builder, final byte marker) {
        this(builder);
    }

    /**
     * Called by NodeParser; the marker is ignored and the parsing happens in the private stream
     * constructor.
     */
    Node(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry, final byte marker) throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    /**
     * Created before PARSER; the no-argument constructor reads no other static field, so the order
     * between the two does not matter to it.
     */
    private static final Node DEFAULT_INSTANCE = new Node();
    static final Parser<Node> PARSER = new NodeParser();
}

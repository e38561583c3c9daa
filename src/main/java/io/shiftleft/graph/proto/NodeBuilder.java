/*
 * Accumulates a Node's id, type number and child references and copies them into a new Node on
 * build. setType stores only the enum's number. mergeFrom overlays another Node. A builder can be
 * reused, because each build snapshots the children, so later additions do not reach Nodes already
 * built.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.GeneratedMessageV3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NodeBuilder extends GeneratedMessageV3.Builder<NodeBuilder> {
    private long id;
    private int type;
    private final List<Reference> children = new ArrayList<>();

    NodeBuilder(final byte marker) {
    }

    NodeBuilder(final Object parent, final byte marker) {
        // the parent (GeneratedMessageV3.BuilderParent, which is not accessible here) is only told of
        // changes made through nested field builders, which this builder does not offer
    }

    @Override
    protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return GraphProto.nodeFieldAccessorTable.ensureFieldAccessorsInitialized(Node.class, NodeBuilder.class);
    }

    public final NodeBuilder setId(final long value) {
        this.id = value;
        return this;
    }

    public final NodeBuilder setType(final NodeType value) {
        this.type = value.getNumber();
        return this;
    }

    public final NodeBuilder addChildren(final Reference value) {
        this.children.add(value);
        return this;
    }

    /**
     * Takes id only when nonzero and type only when it differs from UNKNOWN's number, so unset
     * parts of other keep this builder's values. Children are appended, so merging the same Node
     * twice duplicates them.
     */
    public final NodeBuilder mergeFrom(final Node other) {
        if (other.id != 0L) {
            this.id = other.id;
        }
        if (other.type != NodeType.UNKNOWN.getNumber()) {
            this.type = other.type;
        }
        this.children.addAll(other.children);
        return this;
    }

    @Override
    public final Node build() {
        // No required-field check is made; build and buildPartial return the same result.
        return buildPartial();
    }

    @Override
    public final Node buildPartial() {
        final Node result = new Node(this, (byte) 0);
        result.id = this.id;
        result.type = this.type;
        // A copy is wrapped, so later addChildren calls leave the returned Node unchanged, and its
        // list cannot be modified through the Node.
        result.children = Collections.unmodifiableList(new ArrayList<>(this.children));
        return result;
    }

    @Override
    public final Node getDefaultInstanceForType() {
        return Node.getDefaultInstance();
    }
}

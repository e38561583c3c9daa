/*
 * Edge labels whose wire numbers are their ordinals, tied to the third enum type of the GraphProto
 * descriptor.
 */
package io.shiftleft.proto.graph;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ProtocolMessageEnum;
import io.shiftleft.graph.proto.GraphProto;

/**
 * The edge labels; the number of each is its position.
 */
public enum EdgeType implements ProtocolMessageEnum {
    AST,
    CFG,
    USE,
    CALL,
    CALL_ARG,
    CALL_ARG_OUT,
    CALL_RET,
    CONTAINS,
    REF,
    PARAMETER_LINK,
    ATTACHED_DATA,
    INHERITS_FROM;

    @Override
    public final int getNumber() {
        // Reordering constants or inserting one changes the number of every later constant, such
        // as CALL at 3, and with it the meaning of encoded edges.
        return ordinal();
    }

    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        // Index and ordinal agree because GraphProto adds the values in values() order and no
        // constant here is named UNRECOGNIZED.
        return getDescriptorForType().getValues().get(ordinal());
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
        // Index 2 is the position at which GraphProto adds EdgeType, after PropertyKey and
        // SummaryKind.
        return GraphProto.getDescriptor().getEnumTypes().get(2);
    }
}

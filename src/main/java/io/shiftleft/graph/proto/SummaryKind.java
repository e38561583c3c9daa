/*
 * Lists five summary kinds with the contiguous wire numbers 0 to 4, plus UNRECOGNIZED for numbers
 * outside them. forNumber maps numbers back and returns null for anything else, including -1, and
 * getNumber throws for UNRECOGNIZED. Its descriptor is the second top-level enum in GraphProto's
 * file descriptor, and constants reach their descriptor values by ordinal, so declaration order
 * must match the descriptor.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum SummaryKind implements ProtocolMessageEnum {
    CALL_LOCATION(0), 
    SYMBOL_MAP_SRC(1), 
    SYMBOL_MAP_DST(2), 
    SUMMARY_PATH(3), 
    SYMBOL_MAP_DST_EXCLUSIONS(4), 
    UNRECOGNIZED(-1), 
    ;

    public final int getNumber() {
        if (this == SummaryKind.UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.value;
    }

    public static SummaryKind forNumber(final int value) {
        switch (value) {
            case CALL_LOCATION_VALUE: {
                return CALL_LOCATION;
            }
            case SYMBOL_MAP_SRC_VALUE: {
                return SYMBOL_MAP_SRC;
            }
            case SYMBOL_MAP_DST_VALUE: {
                return SYMBOL_MAP_DST;
            }
            case SUMMARY_PATH_VALUE: {
                return SUMMARY_PATH;
            }
            case SYMBOL_MAP_DST_EXCLUSIONS_VALUE: {
                return SYMBOL_MAP_DST_EXCLUSIONS;
            }
            default: {
                return null;
            }
        }
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        return getDescriptor().getValues().get(this.ordinal());
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    private static Descriptors.EnumDescriptor getDescriptor() {
        // Index 1 picks the second enum declared at file level; it must change if another enum
        // comes before this one in the descriptor.
        return GraphProto.getDescriptor().getEnumTypes().get(1);
    }

    static {
        internalValueMap = new SummaryKindLiteMap();
        VALUES = values();
    }
    
    private SummaryKind(final int value) {
        this.value = value;
    }
    
    /**
     * Must match the numbers given to the constants above, since forNumber switches on these.
     */
    public static final int CALL_LOCATION_VALUE = 0;
    public static final int SYMBOL_MAP_SRC_VALUE = 1;
    public static final int SYMBOL_MAP_DST_VALUE = 2;
    public static final int SUMMARY_PATH_VALUE = 3;
    public static final int SYMBOL_MAP_DST_EXCLUSIONS_VALUE = 4;
    
    private static final Internal.EnumLiteMap<SummaryKind> internalValueMap;
    private static final SummaryKind[] VALUES;

    private final int value;
}

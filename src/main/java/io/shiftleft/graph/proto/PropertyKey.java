/*
 * Maps the protobuf enum of graph property keys to and from their wire numbers, and links each
 * constant to its entry in the enum descriptor held by GraphProto. forNumber and the internal
 * value map turn a number into a constant, and getNumber goes the other way. getValueDescriptor
 * finds the descriptor entry by the constant's declaration position.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum PropertyKey
    implements ProtocolMessageEnum
{
    CODE(0),
    EVAL_TYPE(1),
    LINE_NUMBER(2),
    PARSER_TYPE_NAME(3),
    AST_CHILD_NUM(4),
    NAME(5),
    FULL_NAME(6),
    IS_EXTERNAL(7),
    VALUE(8),
    /**
     * Number 9 has no constant, so forNumber(9) yields null.
     */
    LINE_NUMBER_END(10),
    COLUMN_NUMBER(11),
    COLUMN_NUMBER_END(12),
    DEPENDENCY_VERSION(13),
    BINARY_SIGNATURE(14),
    EVALUATION_STRATEGY(15),
    SCC_ID(16),
    CFG_DEPTH(17),
    _KEY(18),
    LANGUAGE(19),
    CONTENT(20),
    /**
     * Stands for a number with no constant; it has no number of its own, so getNumber rejects it.
     */
    UNRECOGNIZED(-1);

    public static final int CODE_VALUE = 0;
    public static final int EVAL_TYPE_VALUE = 1;
    public static final int LINE_NUMBER_VALUE = 2;
    public static final int PARSER_TYPE_NAME_VALUE = 3;
    public static final int AST_CHILD_NUM_VALUE = 4;
    public static final int NAME_VALUE = 5;
    public static final int FULL_NAME_VALUE = 6;
    public static final int IS_EXTERNAL_VALUE = 7;
    public static final int VALUE_VALUE = 8;
    public static final int LINE_NUMBER_END_VALUE = 10;
    public static final int COLUMN_NUMBER_VALUE = 11;
    public static final int COLUMN_NUMBER_END_VALUE = 12;
    public static final int DEPENDENCY_VERSION_VALUE = 13;
    public static final int BINARY_SIGNATURE_VALUE = 14;
    public static final int EVALUATION_STRATEGY_VALUE = 15;
    public static final int SCC_ID_VALUE = 16;
    public static final int CFG_DEPTH_VALUE = 17;
    public static final int _KEY_VALUE = 18;
    public static final int LANGUAGE_VALUE = 19;
    public static final int CONTENT_VALUE = 20;
    /**
     * Returns the wire number given at construction, so LINE_NUMBER_END gives 10 although its
     * ordinal is 9.
     */
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static PropertyKey forNumber(int value) {
        switch (value) {
            case 0: return CODE;
            case 1: return EVAL_TYPE;
            case 2: return LINE_NUMBER;
            case 3: return PARSER_TYPE_NAME;
            case 4: return AST_CHILD_NUM;
            case 5: return NAME;
            case 6: return FULL_NAME;
            case 7: return IS_EXTERNAL;
            case 8: return VALUE;
            case 10: return LINE_NUMBER_END;
            case 11: return COLUMN_NUMBER;
            case 12: return COLUMN_NUMBER_END;
            case 13: return DEPENDENCY_VERSION;
            case 14: return BINARY_SIGNATURE;
            case 15: return EVALUATION_STRATEGY;
            case 16: return SCC_ID;
            case 17: return CFG_DEPTH;
            case 18: return _KEY;
            case 19: return LANGUAGE;
            case 20: return CONTENT;
            // Unknown numbers, including 9 and -1, give null rather than UNRECOGNIZED, so callers
            // must check for null.
            default: return null;
        }
    }

    /**
     * Lookup used by the protobuf runtime; it only delegates to forNumber, so it gives the same
     * null result for unknown numbers.
     */
    private static final Internal.EnumLiteMap<
        PropertyKey> internalValueMap =
        new Internal.EnumLiteMap<PropertyKey>() {
            public PropertyKey findValueByNumber(int number) {
                return PropertyKey.forNumber(number);
            }
        };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
        // Indexes the descriptor's value list by ordinal, not by number, so the declaration order
        // here must match the value order in the descriptor.
        return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
        return getDescriptor();
    }
    private static Descriptors.EnumDescriptor
        getDescriptor() {
        // Takes the first enum type declared in the GraphProto file descriptor, so adding an enum
        // before it there would change what this returns.
        return GraphProto.getDescriptor().getEnumTypes().get(0);
    }

    private static final PropertyKey[] VALUES = values();

    private final int value;

    private PropertyKey(int value) {
        this.value = value;
    }
}

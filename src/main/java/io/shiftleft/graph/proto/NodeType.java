/*
 * Lists the node kinds a Node can carry in its type field and converts between them and their wire
 * numbers. forNumber maps a number to its constant and returns null for gaps such as 2, 16 to 22,
 * 25, 28 and 29, while UNRECOGNIZED stands for any number outside the list and refuses to give a
 * number back. The enum's descriptor is the first enum type nested in Node's message descriptor,
 * and each constant finds its descriptor value by ordinal. NodeTypeLiteMap exposes forNumber to
 * protobuf's internal lookup.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum NodeType implements ProtocolMessageEnum {
    /**
     * UNKNOWN is number 0, the value a Node has when field 2 is absent, and Node leaves it out
     * when writing.
     */
    UNKNOWN(0), 
    METHOD(1), 
    METHOD_RETURN(3), 
    CLASS(4), 
    ANNOTATION(5), 
    ANNOTATION_PARAMETER_ASSIGN(6), 
    ANNOTATION_PARAMETER(7), 
    LITERAL(8), 
    MEMBER(9), 
    MODIFIER_STATIC(10), 
    MODIFIER_PUBLIC(11), 
    MODIFIER_PROTECTED(12), 
    MODIFIER_PRIVATE(13), 
    ARRAY_INITIALIZER(14), 
    CALL(15), 
    LOCAL(23), 
    TAG(24), 
    MODIFIER_ABSTRACT(26), 
    IDENTIFIER(27), 
    RETURN(30), 
    BLOCK(31), 
    METHOD_REF(32), 
    METHOD_PARAMETER_OUT(33), 
    METHOD_PARAMETER_IN(34), 
    DEPENDENCY(35), 
    MODIFIER_NATIVE(36), 
    MODIFIER_CONSTRUCTOR(37), 
    FILE(38), 
    META_DATA(39), 
    NAMESPACE(40), 
    NAMESPACE_REF(41), 
    FRAMEWORK(42), 
    FRAMEWORK_DATA(43), 
    /**
     * Has no wire number; -1 only fills the constructor argument, and forNumber(-1) returns null,
     * not this constant.
     */
    UNRECOGNIZED(-1), 
    ;

    public final int getNumber() {
        // Throws for UNRECOGNIZED so its -1 is not handed out as a wire number.
        if (this == NodeType.UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.value;
    }

    public static NodeType forNumber(final int value) {
        // Switches on the _VALUE constants: forNumber(15) gives CALL, while forNumber(16) or any
        // negative number falls to the default and gives null rather than UNRECOGNIZED, so callers
        // must check for null.
        switch (value) {
            case UNKNOWN_VALUE: {
                return UNKNOWN;
            }
            case METHOD_VALUE: {
                return METHOD;
            }
            case METHOD_RETURN_VALUE: {
                return METHOD_RETURN;
            }
            case CLASS_VALUE: {
                return CLASS;
            }
            case ANNOTATION_VALUE: {
                return ANNOTATION;
            }
            case ANNOTATION_PARAMETER_ASSIGN_VALUE: {
                return ANNOTATION_PARAMETER_ASSIGN;
            }
            case ANNOTATION_PARAMETER_VALUE: {
                return ANNOTATION_PARAMETER;
            }
            case LITERAL_VALUE: {
                return LITERAL;
            }
            case MEMBER_VALUE: {
                return MEMBER;
            }
            case MODIFIER_STATIC_VALUE: {
                return MODIFIER_STATIC;
            }
            case MODIFIER_PUBLIC_VALUE: {
                return MODIFIER_PUBLIC;
            }
            case MODIFIER_PROTECTED_VALUE: {
                return MODIFIER_PROTECTED;
            }
            case MODIFIER_PRIVATE_VALUE: {
                return MODIFIER_PRIVATE;
            }
            case ARRAY_INITIALIZER_VALUE: {
                return ARRAY_INITIALIZER;
            }
            case CALL_VALUE: {
                return CALL;
            }
            case LOCAL_VALUE: {
                return LOCAL;
            }
            case TAG_VALUE: {
                return TAG;
            }
            case MODIFIER_ABSTRACT_VALUE: {
                return MODIFIER_ABSTRACT;
            }
            case IDENTIFIER_VALUE: {
                return IDENTIFIER;
            }
            case RETURN_VALUE: {
                return RETURN;
            }
            case BLOCK_VALUE: {
                return BLOCK;
            }
            case METHOD_REF_VALUE: {
                return METHOD_REF;
            }
            case METHOD_PARAMETER_OUT_VALUE: {
                return METHOD_PARAMETER_OUT;
            }
            case METHOD_PARAMETER_IN_VALUE: {
                return METHOD_PARAMETER_IN;
            }
            case DEPENDENCY_VALUE: {
                return DEPENDENCY;
            }
            case MODIFIER_NATIVE_VALUE: {
                return MODIFIER_NATIVE;
            }
            case MODIFIER_CONSTRUCTOR_VALUE: {
                return MODIFIER_CONSTRUCTOR;
            }
            case FILE_VALUE: {
                return FILE;
            }
            case META_DATA_VALUE: {
                return META_DATA;
            }
            case NAMESPACE_VALUE: {
                return NAMESPACE;
            }
            case NAMESPACE_REF_VALUE: {
                return NAMESPACE_REF;
            }
            case FRAMEWORK_VALUE: {
                return FRAMEWORK;
            }
            case FRAMEWORK_DATA_VALUE: {
                return FRAMEWORK_DATA;
            }
            default: {
                return null;
            }
        }
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        // Indexes the descriptor's value list by ordinal, so constants must stay declared in the
        // descriptor's order; reordering them here would pair constants with the wrong descriptor
        // values.
        return getDescriptor().getValues().get(this.ordinal());
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    private static Descriptors.EnumDescriptor getDescriptor() {
        // The enum is nested in Node's message as its first enum type; Node.getDescriptor reads
        // its descriptor from GraphProto.
        return Node.getDescriptor().getEnumTypes().get(0);
    }

    static {
        // Runs after every constant is built, because enum constants are created before the rest
        // of static initialization; VALUES is a private snapshot of values().
        internalValueMap = new NodeTypeLiteMap();
        VALUES = values();
    }
    
    private NodeType(final int value) {
        this.value = value;
    }
    
    /**
     * Number constants usable as switch cases; each must equal the number given to its enum
     * constant above, since forNumber relies on both.
     */
    public static final int UNKNOWN_VALUE = 0;
    public static final int METHOD_VALUE = 1;
    public static final int METHOD_RETURN_VALUE = 3;
    public static final int CLASS_VALUE = 4;
    public static final int ANNOTATION_VALUE = 5;
    public static final int ANNOTATION_PARAMETER_ASSIGN_VALUE = 6;
    public static final int ANNOTATION_PARAMETER_VALUE = 7;
    public static final int LITERAL_VALUE = 8;
    public static final int MEMBER_VALUE = 9;
    public static final int MODIFIER_STATIC_VALUE = 10;
    public static final int MODIFIER_PUBLIC_VALUE = 11;
    public static final int MODIFIER_PROTECTED_VALUE = 12;
    public static final int MODIFIER_PRIVATE_VALUE = 13;
    public static final int ARRAY_INITIALIZER_VALUE = 14;
    public static final int CALL_VALUE = 15;
    public static final int LOCAL_VALUE = 23;
    public static final int TAG_VALUE = 24;
    public static final int MODIFIER_ABSTRACT_VALUE = 26;
    public static final int IDENTIFIER_VALUE = 27;
    public static final int RETURN_VALUE = 30;
    public static final int BLOCK_VALUE = 31;
    public static final int METHOD_REF_VALUE = 32;
    public static final int METHOD_PARAMETER_OUT_VALUE = 33;
    public static final int METHOD_PARAMETER_IN_VALUE = 34;
    public static final int DEPENDENCY_VALUE = 35;
    public static final int MODIFIER_NATIVE_VALUE = 36;
    public static final int MODIFIER_CONSTRUCTOR_VALUE = 37;
    public static final int FILE_VALUE = 38;
    public static final int META_DATA_VALUE = 39;
    public static final int NAMESPACE_VALUE = 40;
    public static final int NAMESPACE_REF_VALUE = 41;
    public static final int FRAMEWORK_VALUE = 42;
    public static final int FRAMEWORK_DATA_VALUE = 43;
    
    /**
     * Lookup object that resolves numbers through forNumber.
     */
    private static final Internal.EnumLiteMap<NodeType> internalValueMap;
    private static final NodeType[] VALUES;

    /**
     * The wire number passed to the constructor; -1 for UNRECOGNIZED.
     */
    private final int value;
}

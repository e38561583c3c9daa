/*
 * Builds the cpg.proto file descriptor at class load from a FileDescriptorProto assembled in code.
 * It then derives the per-message field accessor tables that the message and builder classes of
 * both packages hand to the protobuf reflection layer. The static initializer must finish before
 * getDescriptor or any table is used. Tables are looked up by the index at which each message was
 * added, so reordering the addMessageType calls changes which table belongs to which message.
 * EdgeType.getDescriptorForType likewise reads its enum back by position.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumDescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumValueDescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.OneofDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.ProtocolMessageEnum;
import io.shiftleft.proto.graph.EdgeType;

/**
 * The descriptor of the graph file: the messages Node, Reference, ReferenceTarget,
 * ProtoGraph, ProtoEdge and SummaryEntry, and the enums PropertyKey, SummaryKind and
 * EdgeType (Node.NodeType is nested in Node). Each enum lists its values in the order
 * of its Java enum.
 */
public final class GraphProto {

    /**
     * Assigned once in the static block; every descriptor and table below is taken from its
     * message types.
     */
    private static final Descriptors.FileDescriptor descriptor;

    /**
     * Descriptor and accessor tables for messages 0 to 5; each table is built for one message
     * index and finished lazily by ensureFieldAccessorsInitialized in the message and builder
     * classes.
     */
    static final Descriptors.Descriptor nodeDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable nodeFieldAccessorTable;
    static final Descriptors.Descriptor referenceDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable referenceFieldAccessorTable;
    static final GeneratedMessageV3.FieldAccessorTable referenceTargetFieldAccessorTable;
    /**
     * Public because ProtoGraph, ProtoEdge, SummaryEntry and their builders read these from the
     * io.shiftleft.proto.graph package.
     */
    public static final GeneratedMessageV3.FieldAccessorTable protoGraphFieldAccessorTable;
    public static final GeneratedMessageV3.FieldAccessorTable protoEdgeFieldAccessorTable;
    public static final GeneratedMessageV3.FieldAccessorTable summaryEntryFieldAccessorTable;

    private GraphProto() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Adds each constant of values with its name and number in array order, so a value's index in
     * the descriptor equals its array position. A constant whose toString is UNRECOGNIZED is left
     * out before getNumber is called on it.
     */
    private static EnumDescriptorProto enumType(String name, ProtocolMessageEnum[] values) {
        EnumDescriptorProto.Builder builder = EnumDescriptorProto.newBuilder().setName(name);
        for (ProtocolMessageEnum value : values) {
            if (!value.toString().equals("UNRECOGNIZED")) {
                builder.addValue(EnumValueDescriptorProto.newBuilder()
                        .setName(value.toString()).setNumber(value.getNumber()));
            }
        }
        return builder.build();
    }

    /**
     * Every field starts as LABEL_OPTIONAL; repeated sets the label again afterwards, so that
     * later call wins.
     */
    private static FieldDescriptorProto.Builder field(String name, int number, FieldDescriptorProto.Type type) {
        return FieldDescriptorProto.newBuilder().setName(name).setNumber(number).setType(type)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL);
    }

    /**
     * Type names are fully qualified with a leading dot, such as .cpg.Node.NodeType, and must
     * match a type declared in this file or buildFrom fails.
     */
    private static FieldDescriptorProto.Builder field(String name, int number, FieldDescriptorProto.Type type,
            String typeName) {
        return field(name, number, type).setTypeName(typeName);
    }

    /**
     * Repeated fields made here are always message-typed.
     */
    private static FieldDescriptorProto.Builder repeated(String name, int number, String typeName) {
        return field(name, number, FieldDescriptorProto.Type.TYPE_MESSAGE, typeName)
                .setLabel(FieldDescriptorProto.Label.LABEL_REPEATED);
    }

    /**
     * Reads descriptor, so it can only run after buildFrom below has assigned it. The names are
     * the camel-case field names in field order, followed by any oneof names.
     */
    private static GeneratedMessageV3.FieldAccessorTable table(int messageIndex, String... camelCaseNames) {
        return new GeneratedMessageV3.FieldAccessorTable(descriptor.getMessageTypes().get(messageIndex), camelCaseNames);
    }

    static {
        FieldDescriptorProto.Type int64 = FieldDescriptorProto.Type.TYPE_INT64;
        FieldDescriptorProto.Type enumeration = FieldDescriptorProto.Type.TYPE_ENUM;
        FieldDescriptorProto.Type message = FieldDescriptorProto.Type.TYPE_MESSAGE;
        // Enums are added as PropertyKey (index 0), SummaryKind (1) and EdgeType (2), and messages
        // as Node (0), Reference (1), ReferenceTarget (2), ProtoGraph (3), ProtoEdge (4) and
        // SummaryEntry (5). table() and EdgeType rely on these positions. The three
        // ReferenceTarget fields share oneof index 0, so at most one of them is set.
        FileDescriptorProto file = FileDescriptorProto.newBuilder()
                .setName("cpg.proto")
                .setPackage("cpg")
                .setSyntax("proto3")
                .addEnumType(enumType("PropertyKey", PropertyKey.values()))
                .addEnumType(enumType("SummaryKind", SummaryKind.values()))
                .addEnumType(enumType("EdgeType", EdgeType.values()))
                .addMessageType(DescriptorProto.newBuilder().setName("Node")
                        .addEnumType(enumType("NodeType", NodeType.values()))
                        .addField(field("id", 1, int64))
                        .addField(field("type", 2, enumeration, ".cpg.Node.NodeType"))
                        .addField(repeated("children", 3, ".cpg.Reference")))
                .addMessageType(DescriptorProto.newBuilder().setName("Reference")
                        .addField(field("kind", 1, enumeration, ".cpg.PropertyKey"))
                        .addField(field("payload", 2, message, ".cpg.ReferenceTarget")))
                .addMessageType(DescriptorProto.newBuilder().setName("ReferenceTarget")
                        .addOneofDecl(OneofDescriptorProto.newBuilder().setName("value"))
                        .addField(field("string_value", 1, FieldDescriptorProto.Type.TYPE_STRING).setOneofIndex(0))
                        .addField(field("int_value", 2, FieldDescriptorProto.Type.TYPE_INT32).setOneofIndex(0))
                        .addField(field("bool_value", 3, FieldDescriptorProto.Type.TYPE_BOOL).setOneofIndex(0)))
                .addMessageType(DescriptorProto.newBuilder().setName("ProtoGraph")
                        .addField(repeated("nodes", 1, ".cpg.Node"))
                        .addField(repeated("edges", 2, ".cpg.ProtoEdge")))
                .addMessageType(DescriptorProto.newBuilder().setName("ProtoEdge")
                        .addField(field("order", 1, int64))
                        .addField(field("type", 2, enumeration, ".cpg.EdgeType"))
                        .addField(field("source_line", 3, int64))
                        .addField(field("target_line", 4, int64))
                        .addField(repeated("summaries", 5, ".cpg.SummaryEntry")))
                .addMessageType(DescriptorProto.newBuilder().setName("SummaryEntry")
                        .addField(field("kind", 1, enumeration, ".cpg.SummaryKind"))
                        .addField(field("payload", 2, message, ".cpg.ReferenceTarget")))
                .build();
        // The file imports nothing, hence the empty dependency array.
        try {
            descriptor = Descriptors.FileDescriptor.buildFrom(file, new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            // A validation failure, such as an unresolved type name, surfaces as
            // ExceptionInInitializerError, so GraphProto and every class reading it fail on first
            // use instead of seeing a null descriptor.
            throw new ExceptionInInitializerError(e);
        }
        // Indexes 0 and 1 are Node and Reference, following the addMessageType order above.
        nodeDescriptor = descriptor.getMessageTypes().get(0);
        nodeFieldAccessorTable = table(0, "Id", "Type", "Children");
        referenceDescriptor = descriptor.getMessageTypes().get(1);
        referenceFieldAccessorTable = table(1, "Kind", "Payload");
        // Four names for three fields: the last one, Value, names the oneof.
        referenceTargetFieldAccessorTable = table(2, "StringValue", "IntValue", "BoolValue", "Value");
        protoGraphFieldAccessorTable = table(3, "Nodes", "Edges");
        protoEdgeFieldAccessorTable = table(4, "Order", "Type", "SourceLine", "TargetLine", "Summaries");
        summaryEntryFieldAccessorTable = table(5, "Kind", "Payload");
    }
}

/*
 * Parser for Node: parsePartialFrom builds the message straight from the stream constructor, and
 * the other parse methods inherited from AbstractParser end up here.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class NodeParser extends AbstractParser<Node> {
    @Override
    public final Node parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new Node(input, extensionRegistry, (byte) 0);
    }
}

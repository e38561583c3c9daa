/*
 * Parser for Reference: parsePartialFrom runs the stream constructor directly, and Node's parsing
 * reaches it for each field 3 child through Reference.parser().
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class ReferenceParser extends AbstractParser<Reference> {
    @Override
    public final Reference parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new Reference(input, extensionRegistry, (byte) 0);
    }
}

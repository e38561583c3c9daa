/*
 * Adapts NodeType.forNumber to protobuf's EnumLiteMap lookup, so unlisted numbers yield null.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.Internal;

final class NodeTypeLiteMap implements Internal.EnumLiteMap<NodeType> {
    @Override
    public final NodeType findValueByNumber(final int number) {
        return NodeType.forNumber(number);
    }
}

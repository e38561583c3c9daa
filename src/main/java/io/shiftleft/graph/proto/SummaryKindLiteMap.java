/*
 * Adapts SummaryKind.forNumber to protobuf's EnumLiteMap lookup; numbers outside 0 to 4 give null.
 */
package io.shiftleft.graph.proto;

import com.google.protobuf.Internal;

final class SummaryKindLiteMap implements Internal.EnumLiteMap<SummaryKind> {
    @Override
    public final SummaryKind findValueByNumber(final int number) {
        return SummaryKind.forNumber(number);
    }
}

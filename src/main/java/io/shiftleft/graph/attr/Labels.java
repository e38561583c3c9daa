package io.shiftleft.graph.attr;

// The edge attribute names; they are SummaryKind names.
public class Labels {
    /**
     * Graph.labelNames returns this class's public field names, so adding a field adds a label.
     */
    public static final String CALL_LOCATION = "CALL_LOCATION";
}

/*
 * Builds a ProtoGraph in two passes, first all nodes and then all edges, mapping type, label and
 * key names to proto enums through valueOf. Each node gets one Reference for every name in
 * Graph.propertyNames, and each edge gets one SummaryEntry for every name in Graph.labelNames. An
 * entry is added even when its value is null; it then simply has no payload. Values of both kinds
 * pass through toProtoProperty, which converts only strings, integers and booleans.
 */
package io.shiftleft.proto.output;

import io.shiftleft.graph.Edge;
import io.shiftleft.graph.Graph;
import io.shiftleft.graph.Node;
import io.shiftleft.logging.KeyValueLogger;
import io.shiftleft.logging.NodeDescriptor;
import io.shiftleft.proto.graph.EdgeType;
import io.shiftleft.graph.proto.NodeType;
import io.shiftleft.graph.proto.PropertyKey;
import io.shiftleft.proto.graph.ProtoEdge;
import io.shiftleft.proto.graph.ProtoEdgeBuilder;
import io.shiftleft.proto.graph.ProtoGraph;
import io.shiftleft.proto.graph.ProtoGraphBuilder;
import io.shiftleft.graph.proto.Reference;
import io.shiftleft.graph.proto.ReferenceBuilder;
import io.shiftleft.graph.proto.ReferenceTarget;
import io.shiftleft.graph.proto.ReferenceTargetBuilder;
import io.shiftleft.proto.graph.SummaryEntry;
import io.shiftleft.proto.graph.SummaryEntryBuilder;
import io.shiftleft.graph.proto.SummaryKind;

import java.util.Collection;
import java.util.List;

/**
 * Converts a graph into its protobuf representation.
 */
public class ProtoConverter
{
    private static KeyValueLogger logger = NodeDescriptor.getLogger(ProtoConverter.class);

    public static ProtoGraph toProtoGraph(Graph graph) {
        ProtoGraphBuilder protoGraph = ProtoGraph.newBuilder();

        for (Node node : (Collection<Node>) graph.nodes()) {
            io.shiftleft.graph.proto.NodeBuilder nodeBuilder = io.shiftleft.graph.proto.Node.newBuilder()
                .setId(node.getId())
                .setType(NodeType.valueOf(node.getType()));
            // The full name list is walked for every node, so each node has as many Reference
            // children as there are property names.
            for (String prop : (List<String>) Graph.propertyNames()) {
                PropertyKey key = PropertyKey.valueOf(prop);
                ReferenceBuilder rb = Reference.newBuilder()
                    .setKind(key);
                Object val = null;
                // The value is assigned inside the condition, and a null value skips
                // toProtoProperty, so that method never receives null.
                if ((val = node.getProperty(prop)) != null) {
                    ReferenceTargetBuilder tvb = toProtoProperty(val);
                    rb = rb.setPayload(tvb.build());
                }
                Reference ref = rb.build();
                nodeBuilder = nodeBuilder.addChildren(ref);
            }
            protoGraph = protoGraph.addNodes(nodeBuilder.build());
        }

        for (Edge edge : (Collection<Edge>) graph.edges()) {
            ProtoEdgeBuilder edgeBuilder = ProtoEdge.newBuilder();
            edgeBuilder = edgeBuilder.setOrder(edge.getOrder());
            edgeBuilder = edgeBuilder.setType(EdgeType.valueOf(edge.getLabel()));
            // The source and target node ids are stored in the SourceLine and TargetLine fields.
            edgeBuilder = edgeBuilder.setSourceLine(edge.getSourceId())
                .setTargetLine(edge.getTargetId());
            // As with nodes, every label name yields one summary entry per edge, whether or not
            // the edge has that attribute.
            for (String key : (List<String>) Graph.labelNames()) {
                SummaryKind kind = SummaryKind.valueOf(key);
                SummaryEntryBuilder se = SummaryEntry.newBuilder()
                    .setKind(kind);
                Object val = null;
                if ((val = edge.getAttribute(key)) != null) {
                    ReferenceTargetBuilder tvb = toProtoProperty(val);
                    se = se.setPayload(tvb.build());
                }
                edgeBuilder = edgeBuilder.addSummaries(se.build());
            }
            protoGraph = protoGraph.addEdges(edgeBuilder.build());
        }

        return protoGraph.build();
    }

    /**
     * Picks the payload field from the runtime type, testing String, then Integer, then Boolean;
     * for example, Integer 7 sets intValue 7. Any other type, Long included, returns an empty
     * builder after a warning.
     */
    private static ReferenceTargetBuilder toProtoProperty(Object val) {
        ReferenceTargetBuilder tvb = ReferenceTarget.newBuilder();
        if (val instanceof String) {
            tvb = tvb.setStringValue((String) val);
        }
        else if (val instanceof Integer) {
            tvb = tvb.setIntValue((Integer) val);
        }
        else if (val instanceof Boolean) {
            tvb = tvb.setBoolValue((Boolean) val);
        }
        // other types are only logged; the value stays unset
        else {
            // val is non-null here because both callers check for null before calling.
            logger.warn("Encountered unhandled property type: " + val.getClass().getSimpleName());
        }
        return tvb;
    }
}

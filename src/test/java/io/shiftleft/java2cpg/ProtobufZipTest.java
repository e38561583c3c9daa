/*
 * Checks that the protobufzip output holds the same graph as the CSV output of the same jar. Both
 * sides are turned into strings: a node becomes its sorted properties, type included, and an edge
 * becomes its type, the strings of its two end nodes and its CALL_LOCATION. Node keys and ids
 * differ between the formats, so edges are compared through the strings of their end nodes. The
 * sorted lists from both sides must then be equal, duplicates counted. The protobuf side is read
 * with DynamicMessage against the ProtoGraph descriptor, one message per zip entry.
 */
package io.shiftleft.java2cpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import io.shiftleft.graph.proto.GraphProto;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProtobufZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // a node as its type and properties; an edge as its type, ends and CALL_LOCATION
    private static String node(Map<String, String> properties) {
        // The TreeMap sorts by property name, so equal property sets give equal strings in
        // whatever order they were read.
        return new TreeMap<>(properties).toString();
    }

    private static Object field(Message message, String name) {
        // Looks the field up by name in the message's own descriptor, so a message of any type can
        // be read without generated accessors.
        return message.getField(message.getDescriptorForType().findFieldByName(name));
    }

    private static String value(Message target) {
        // Takes the first set field of the payload as the value; if no field is set, it gives an
        // empty string.
        return target.getAllFields().values().stream().findFirst().map(String::valueOf).orElse("");
    }

    @Test
    public void writesEveryGraphAsProtobufInTheZip() throws Exception {
        Path jar = new TestJar(tmp.getRoot().toPath()).source("com/acme/shop/Cart.java", TestJar.CART).write("shop.jar");
        Path zip = tmp.getRoot().toPath().resolve("out.zip");
        TestJar.run("-o", "protobufzip", "-n", zip.toString(), jar.toString());
        Path csv = tmp.getRoot().toPath().resolve("csv");
        TestJar.run("-o", "csv", "-n", csv.toString(), jar.toString());

        Map<String, String> csvNodes = new HashMap<>();
        List<String> expectedNodes = new ArrayList<>();
        for (Map<String, String> row : TestJar.allRows(csv, "nodes.csv")) {
            Map<String, String> properties = new HashMap<>();
            row.forEach((column, value) -> {
                // Empty cells are properties the node lacks, and command and _key are not
                // properties, so all three are left out.
                if (!value.isEmpty() && !column.equals("command") && !column.equals("_key")) {
                    properties.put(column, value);
                }
            });
            // csvNodes maps each key to its node string, so that edges can be described by their
            // end nodes.
            csvNodes.put(row.get("_key"), node(properties));
            expectedNodes.add(node(properties));
        }
        List<String> expectedEdges = new ArrayList<>();
        for (Map<String, String> row : TestJar.allRows(csv, "edges.csv")) {
            expectedEdges.add(row.get("type") + csvNodes.get(row.get("srcKey")) + csvNodes.get(row.get("dstKey"))
                    + row.get("CALL_LOCATION"));
        }

        Descriptor graphType = GraphProto.getDescriptor().findMessageTypeByName("ProtoGraph");
        // One map covers all zip entries, so an edge's end nodes are found whichever entry holds
        // them.
        Map<Long, String> protoNodes = new HashMap<>();
        List<String> actualNodes = new ArrayList<>();
        List<Message> protoEdges = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip.toFile())) {
            for (ZipEntry entry : Collections.list(file.entries())) {
                DynamicMessage graph = DynamicMessage.parseFrom(graphType, file.getInputStream(entry));
                for (Message protoNode : (List<Message>) field(graph, "nodes")) {
                    Map<String, String> properties = new HashMap<>();
                    // The node type is an enum whose constant name is compared with the CSV type
                    // column.
                    properties.put("type", ((EnumValueDescriptor) field(protoNode, "type")).getName());
                    for (Message reference : (List<Message>) field(protoNode, "children")) {
                        Message payload = (Message) field(reference, "payload");
                        // Only references with a payload set count as properties, just as the CSV
                        // side drops empty cells.
                        if (reference.hasField(reference.getDescriptorForType().findFieldByName("payload"))) {
                            properties.put(((EnumValueDescriptor) field(reference, "kind")).getName(), value(payload));
                        }
                    }
                    // The id is read as a Long, the Java type protobuf uses for 64-bit integer
                    // fields.
                    protoNodes.put((Long) field(protoNode, "id"), node(properties));
                    actualNodes.add(node(properties));
                }
                protoEdges.addAll((List<Message>) field(graph, "edges"));
            }
        }
        List<String> actualEdges = new ArrayList<>();
        for (Message edge : protoEdges) {
            List<Message> summaries = (List<Message>) field(edge, "summaries");
            // Every edge is expected to carry CALL_LOCATION as its first summary.
            assertEquals("CALL_LOCATION", ((EnumValueDescriptor) field(summaries.get(0), "kind")).getName());
            // source_line and target_line hold node ids, which are looked up in protoNodes.
            actualEdges.add(((EnumValueDescriptor) field(edge, "type")).getName() + protoNodes.get(field(edge, "source_line"))
                    + protoNodes.get(field(edge, "target_line")) + value((Message) field(summaries.get(0), "payload")));
        }

        Collections.sort(expectedNodes);
        Collections.sort(actualNodes);
        assertEquals(expectedNodes, actualNodes);
        Collections.sort(expectedEdges);
        Collections.sort(actualEdges);
        assertEquals(expectedEdges, actualEdges);
        // At least one CALL_ARG edge must have a location ending in :0.
        assertTrue(actualEdges.stream().anyMatch(e -> e.startsWith("CALL_ARG{") && e.endsWith(":0")));
    }

    @Test
    public void refusesAnOutputThatIsNotAZip() throws Exception {
        Path jar = new TestJar(tmp.getRoot().toPath()).source("com/acme/shop/Cart.java", TestJar.CART).write("shop.jar");
        // out.bin has no .zip extension, so the program is expected to refuse the output and exit
        // with 1.
        String result = TestJar.runInNewJvm("-o", "protobufzip", "-n", tmp.getRoot().toPath().resolve("out.bin").toString(),
                jar.toString());
        assertTrue(result, result.startsWith("1\n"));
        assertTrue(result, result.contains("[limitation] Output has to be either zipped or combined into a single proto file"));
    }
}

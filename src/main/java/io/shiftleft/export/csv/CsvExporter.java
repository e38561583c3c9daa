/*
 * Writes a graph as two tab-separated files, one row per node and one per edge, on top of
 * FileExporter's file handling. Each file starts with a header row: fixed columns, then the global
 * property or label names from Graph in list order. Each data row fills those same columns in the
 * same order. withRunId returns a new exporter aimed at a per-run directory and leaves this one
 * unchanged.
 */
package io.shiftleft.export.csv;

import io.shiftleft.export.Exporter;
import io.shiftleft.export.file.ExportDirectory;
import io.shiftleft.export.file.FileExporter;
import io.shiftleft.graph.Edge;
import io.shiftleft.graph.Graph;
import io.shiftleft.graph.Node;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public final class CsvExporter extends FileExporter {

  public CsvExporter(String basePath) {
    super(basePath);
  }

  private CsvExporter(String basePath, ExportDirectory exportDirectory) {
    super(basePath, exportDirectory);
  }

  /**
   * Backslashes are doubled first, then escapeCsv quotes the text if it holds a comma, quote, CR
   * or LF; for example, a\b becomes a\\b, with no quotes added.
   */
  private static String escape(String key) {
    return StringEscapeUtils.escapeCsv(key.replace("\\", "\\\\"));
  }

  @Override
  protected final void writeNodes(Graph graph, PrintWriter writer) {
    // Header columns must match the order writeNode prints: the command marker, the node id, the
    // type, then one column per property name.
    writer.print("command\t_key\ttype");
    for (String key : (List<String>) Graph.propertyNames()) {
      writer.print("\t" + escape(key));
    }
    writer.println();
    for (Node node : (Collection<Node>) graph.nodes()) {
      // Rows take their column order from Graph.propertyNames(), the same list used for the
      // header, so cells line up with header names.
      writeNode(graph, node, Graph.propertyNames(), writer);
    }

  }

  @Override
  public final Exporter withRunId(String summaryName, String uniqueRunId) {
    // A null summaryName selects the shared __global__ directory; otherwise the directory is
    // base/name/runId, with both parts possibly shortened.
    ExportDirectory exportDirectory =
        summaryName == null ? ExportDirectory.global(this.getBasePath()) : ExportDirectory.of(
            this.getBasePath(), summaryName, uniqueRunId);
    return new CsvExporter(this.getBasePath(), exportDirectory);
  }

  @Override
  protected final void writeEdges(Graph graph, PrintWriter writer) {
    // Header order matches writeEdge: source id, target id, label, then one column per label name.
    writer.print("srcKey\tdstKey\ttype");
    for (String key : (List<String>) Graph.labelNames()) {
      writer.print("\t" + escape(key));
    }
    writer.println();
    for (Edge edge : (Collection<Edge>) graph.edges()) {
      writeEdge(graph, edge, Graph.labelNames(), writer);
    }

  }

  private static void writeNode(Graph graph, Node node, List properties, PrintWriter writer) {
    // Each node row starts with the fixed marker ANR in the command column.
    writer.print("ANR");
    writer.print("\t");
    writer.print(Long.toString(node.getId()));
    writer.print("\t");
    writer.print(escape(node.getType()));
    Map values = new HashMap();
    // Only non-null properties go into the map, so a missing property later prints as an empty
    // cell.
    for (String property : (List<String>) Graph.propertyNames()) {
      Object value;
      if ((value = node.getProperty(property)) != null) {
        values.put(property, value);
      }
    }
    for (String property : (List<String>) properties) {
      writer.print("\t");
      Object value;
      // A tab is printed before each lookup, so an empty cell still keeps the column count equal
      // to the header's.
      if ((value = values.get(property)) != null) {
        writer.print(value);
      }
    }
    writer.println();
  }

  private static void writeEdge(Graph graph, Edge edge, List properties, PrintWriter writer) {
    writer.print(Long.toString(edge.getSourceId().longValue()));
    writer.print("\t");
    writer.print(Long.toString(edge.getTargetId().longValue()));
    writer.print("\t");
    writer.print(escape(edge.getLabel()));
    Map values = new HashMap();
    for (String property : (List<String>) Graph.labelNames()) {
      // Null attributes are stored as well, and print(Object) writes them as the text null instead
      // of an empty cell.
      values.put(property, edge.getAttribute(property));
    }
    for (String property : (List<String>) properties) {
      writer.print("\t");
      // Values are printed via toString without escaping; only the label and the header names go
      // through escape.
      writer.print(values.get(property));
    }
    writer.println();
  }
}

/*
 * Contract for graph exporters: withRunId binds an exporter to a run, export writes a graph, and
 * close ends its use.
 */
package io.shiftleft.export;

import io.shiftleft.graph.Graph;

import java.io.IOException;

public interface Exporter {

  Exporter withRunId(String summaryName, String uniqueRunId);

  void export(Graph graph) throws IOException;

  void close() throws IOException;
}

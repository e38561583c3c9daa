package io.shiftleft.export;

import io.shiftleft.graph.Graph;

public interface Exporter {

  Exporter withRunId(String summaryName, String uniqueRunId);

  void export(Graph graph);

  void close();
}

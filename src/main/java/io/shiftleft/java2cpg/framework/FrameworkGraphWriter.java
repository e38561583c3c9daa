package io.shiftleft.java2cpg.framework;

import io.shiftleft.ast.node.Modifiers2;
import io.shiftleft.export.ExporterFactory;
import io.shiftleft.graph.Graph;

import java.io.IOException;

public final class FrameworkGraphWriter {

  private final ExporterFactory writer;

  public FrameworkGraphWriter(ExporterFactory writer) {
    this.writer = writer;
  }

  public final void writeFramework(Modifiers2 modifiers2) throws IOException {
    FrameworkDetector detector = new FrameworkDetector();
    Graph graph = detector.detectFrameworks(modifiers2);
    writer.getExporter().withRunId("framework", "nodes").export(graph);
  }
}

/*
 * Runs framework detection on a program and exports the resulting graph through a new exporter
 * tagged with the fixed run id pair "framework" and "nodes".
 */
package io.shiftleft.java2cpg.framework;

import io.shiftleft.ast.node.Program;
import io.shiftleft.export.ExporterFactory;
import io.shiftleft.graph.Graph;

import java.io.IOException;

public final class FrameworkGraphWriter {

  private final ExporterFactory writer;

  public FrameworkGraphWriter(ExporterFactory writer) {
    this.writer = writer;
  }

  public final void writeFramework(Program program) throws IOException {
    FrameworkDetector detector = new FrameworkDetector();
    Graph graph = detector.detectFrameworks(program);
    writer.getExporter().withRunId("framework", "nodes").export(graph);
  }
}

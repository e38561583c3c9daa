/*
 * Turns one method body into a graph and exports it under a run id made of the declaring class
 * name and the method's sub-signature.
 */
package io.shiftleft.java2cpg.method;

import io.shiftleft.export.Exporter;
import io.shiftleft.export.ExporterFactory;
import io.shiftleft.graph.Graph;
import io.shiftleft.java2cpg.method.graph.BodyGraphBuilder;
import io.shiftleft.java2cpg.graph.MethodGraph;

import java.io.IOException;

import soot.Body;

public final class MethodBodyWriter {

  private final ExporterFactory writer;

  public MethodBodyWriter(ExporterFactory writer) {
    this.writer = writer;
  }

  public final void writeMethod(Body body) throws IOException {
    MethodGraph methodGraph = new MethodGraph(body.getMethod());
    // A new builder is made for each body, so its node map and per-target call counters start
    // empty for every method.
    BodyGraphBuilder graphBuilder = new BodyGraphBuilder();
    Graph graph = graphBuilder.buildGraph(methodGraph);
    String file = body.getMethod().getDeclaringClass().getName();
    String method = body.getMethod().getSubSignature();
    Exporter exporter = writer.getExporter().withRunId(file, method);
    exporter.export(graph);
  }
}

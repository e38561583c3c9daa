/*
 * Base for exporters that write a graph to nodes.csv and edges.csv inside an ExportDirectory.
 * Subclasses supply only the row formatting through writeNodes and writeEdges. export creates the
 * directory, opens both files, writes nodes and then edges, checks for write errors, and closes
 * both files. Without a directory argument, the global directory under the base path is used.
 */
package io.shiftleft.export.file;

import io.shiftleft.export.Exporter;
import io.shiftleft.graph.Graph;

import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class FileExporter implements Exporter {

  private ExportDirectory directory;

  private String basePath;

  private static String nodesFileName = "nodes.csv";

  private static String edgesFileName = "edges.csv";

  public FileExporter(String basePath) {
    this.basePath = basePath;
    // With no run bound, output goes to basePath/__global__.
    this.directory = ExportDirectory.global(basePath);
  }

  public FileExporter(String basePath, ExportDirectory directory) {
    this.basePath = basePath;
    this.directory = directory;
  }

  public final String getBasePath() {
    return this.basePath;
  }

  @Override
  public final void export(Graph graph) {
    try {
      // The directory must exist before the PrintWriters open, since opening a file in a missing
      // folder fails.
      this.directory.create();
      String directoryPath = this.directory.getPath();
      Path nodesPath = Paths.get(directoryPath, nodesFileName);
      Path edgesPath = Paths.get(directoryPath, edgesFileName);
      // PrintWriter(File) creates the file, or truncates an existing one, so each export replaces
      // earlier files in the same directory.
      PrintWriter nodesWriter = new PrintWriter(nodesPath.toFile());
      PrintWriter edgesWriter = new PrintWriter(edgesPath.toFile());

      try {
        this.writeNodes(graph, nodesWriter);
        this.writeEdges(graph, edgesWriter);
        nodesWriter.flush();
        // PrintWriter swallows IOExceptions, so checkError after flush is the only way a failed
        // write shows up here.
        if (nodesWriter.checkError()) {
          throw new RuntimeException("Unable to flush nodes.");
        }
        edgesWriter.flush();
        if (edgesWriter.checkError()) {
          throw new RuntimeException("Unable to flush edges.");
        }
      } finally {
        // Closing in finally runs even when a writer method or an error check throws.
        nodesWriter.close();
        edgesWriter.close();
      }
    } catch (Throwable thrown) {
      // Any failure, including a checked FileNotFoundException, is rethrown unchanged even though
      // export declares no exceptions.
      throw sneakyThrow(thrown);
    }

  }

  @Override
  public final void close() {
  }

  protected abstract void writeNodes(Graph graph, PrintWriter writer);

  protected abstract void writeEdges(Graph graph, PrintWriter writer);

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

/*
 * Loads the configuration files that belong to a detected framework and wraps each one as a
 * FRAMEWORK_DATA node holding its file name and full text. Files are resolved against a static
 * base directory shared by every reader, so setBaseDirectory must run before readFrameworkFiles.
 */
package io.shiftleft.java2cpg.framework;

import io.shiftleft.graph.Node;
import io.shiftleft.logging.KeyValueLogger;
import io.shiftleft.logging.NodeDescriptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class FrameworkFileReader {

  private KeyValueLogger log = NodeDescriptor.getLogger(this.getClass());

  private static String baseDirectory = null;

  public static void setBaseDirectory(String baseDir) {
    baseDirectory = baseDir;
  }

  private final String framework;

  public FrameworkFileReader(String framework) {
    this.framework = framework;
  }

  protected final List readFrameworkFiles() {
    final List frameworkNodes = new LinkedList();
    List names;
    // Only Play has known configuration files to attach.
    switch (framework) {
      case "Play":
        names = Arrays.asList("routes", "application.conf");
        break;
      // Any framework other than Play gets an empty list, so the loop adds nothing and an empty
      // list is returned.
      default:
        names = new ArrayList(0);
    }
    Iterator nameIterator = names.iterator();
    while (nameIterator.hasNext()) {
      String file = (String) nameIterator.next();
      try {
        Path path = Paths.get(baseDirectory, file);
        // The whole file is read into memory and decoded as UTF-8, then stored unchanged as
        // CONTENT.
        String source = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        frameworkNodes.add(
            new Node()
                .setType("FRAMEWORK_DATA")
                .putProperty("NAME", file)
                .putProperty("CONTENT", source));
      } catch (IOException e) {
        // A file that cannot be read is logged and skipped, so the result may hold fewer nodes
        // than there are names, or none at all.
        log.errorWithCause("Failed to read non-class file " + file, e);
      }
    }
    return frameworkNodes;
  }
}

/*
 * Computes the directory an export is written to and creates it on demand. The target is either a
 * shared __global__ folder under the base path, or base/name/runId with both parts shortened by
 * PathTruncator to keep the full path short.
 */
package io.shiftleft.export.file;

import io.shiftleft.pair.Pair;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ExportDirectory {

  private String path;

  private ExportDirectory(String path) {
    this.path = path;
  }

  public final void create() {
    File file = new File(this.path);
    // mkdirs also creates missing parent folders; its boolean result is ignored, so an existing
    // directory is not an error.
    file.mkdirs();
  }

  public static ExportDirectory global(String basePath) {
    Path path = Paths.get(basePath, "__global__");
    return new ExportDirectory(path.toString());
  }

  public static ExportDirectory of(String basePath, String name, String uniqueRunId) {
    PathTruncator truncator = new PathTruncator(basePath);
    // PathTruncator keeps the whole path within its length limit by cutting the front of either
    // component and prefixing it with three dots.
    Pair subPaths = truncator.truncate(name, uniqueRunId);
    // The first component is the shortened name and the second the shortened run id, giving
    // base/name/runId.
    Path path = Paths.get(basePath, (String)subPaths.first, (String)subPaths.second);
    return new ExportDirectory(path.toString());
  }

  public final String getPath() {
    return this.path;
  }
}

package io.shiftleft.proto.output;

import java.io.File;
import java.nio.file.FileSystem;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Pairs a local file path with a path of the same file name inside the given file system.
 */
final class PathPair {
    Path localPath;
    Path fsPath;

    public PathPair(final File file, final FileSystem fs) {
        localPath = Paths.get(file.getAbsolutePath());
        // Only the file name is kept; for example /tmp/a/0.bin maps to 0.bin inside fs.
        fsPath = fs.getPath(localPath.getFileName().toString());
    }
}

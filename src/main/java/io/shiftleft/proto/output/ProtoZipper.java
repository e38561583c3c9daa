/*
 * A thread that replaces the zip at zipPath with one holding a copy of each entry listed in the
 * directory, written through the zip file system provider. An IOException is logged, not thrown,
 * so the code that started the thread sees no error.
 */
package io.shiftleft.proto.output;

import io.shiftleft.logging.KeyValueLogger;
import io.shiftleft.logging.NodeDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

/**
 * Writes every file of a directory into a new zip file at the given path.
 */
final class ProtoZipper extends Thread {
    private static KeyValueLogger logger = NodeDescriptor.getLogger(ProtoZipper.class);

    private final Path directory;
    private final Path zipPath;

    ProtoZipper(final Path directory, final String zipPath) {
        this.directory = directory;
        // Made absolute so that the jar URI built in run is absolute.
        this.zipPath = Paths.get(zipPath).toAbsolutePath();
    }

    @Override
    public final void run() {
        try {
            // Deleted first so that create=true makes a fresh archive instead of opening the
            // existing one.
            Files.deleteIfExists(zipPath);
            URI uri = URI.create("jar:" + zipPath.toUri());
            // Closing the file system at the end of this block is what writes the archive to disk.
            try (FileSystem fs = FileSystems.newFileSystem(uri, Collections.singletonMap("create", "true"))) {
                for (File file : directory.toFile().listFiles()) {
                    PathPair pair = new PathPair(file, fs);
                    // Files.copy without options throws if the target already exists in the
                    // archive.
                    Files.copy(pair.localPath, pair.fsPath);
                }
            }
        } catch (IOException e) {
            logger.errorWithCause("Failed to write the zip file " + zipPath, e);
        }
    }
}

/*
 * export converts each graph right away. When zipped is set it writes the graph to a numbered
 * file; when buffered is set it also keeps the ProtoGraph in memory. close zips the temp directory
 * on a ProtoZipper thread, waits for that thread to finish, and then deletes the directory. If
 * zipped is set but the config is not zipped, close fails with a RuntimeException.
 */
package io.shiftleft.proto.output;

import io.shiftleft.export.Exporter;
import io.shiftleft.graph.Graph;
import io.shiftleft.proto.graph.ProtoGraph;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedList;

import org.apache.commons.io.FileUtils;

/**
 * Converts each exported graph to protobuf and writes it to its own file in a
 * temporary directory; on close these files are zipped into the configured output.
 */
public final class ProtoFileWriter implements Exporter
{
    /**
     * Static, so file numbers are unique across all instances in the JVM; it is read and
     * incremented only under the class lock.
     */
    private static Long nextFileId = 0L;
    private static String fileExtension = ".bin";

    private final LinkedList queue = new LinkedList();
    private Path tempDir;
    private ProtoOutputConfig config;
    private boolean zipped;
    private boolean buffered;

    @Override
    public final Exporter withRunId(String summaryName, String uniqueRunId) {
        return this; // arguments are ignored
    }

    public ProtoFileWriter(boolean buffered, boolean zipped, ProtoOutputConfig config)
        throws IOException {
        this.buffered = buffered;
        this.zipped = zipped;
        this.config = config;
        // Each instance gets its own temp directory with the prefix "proto".
        this.tempDir = Files.createTempDirectory("proto");
    }

    @Override
    public final void export(Graph graph)
        throws IOException {
        ProtoGraph protoGraph = ProtoConverter.toProtoGraph(graph);
        if (zipped) {
            String path = nextFilePath();
            try (FileOutputStream os = new FileOutputStream(path)) {
                protoGraph.writeTo(os);
            }
        }
        if (buffered) {
            synchronized (queue) {
                queue.add(protoGraph);
            }
        }
    }

    /**
     * Takes the next shared number under the class lock; for example, the first call in the JVM
     * gives 0.bin in tempDir and the second gives 1.bin, even from another instance.
     */
    private String nextFilePath() {
        Long filename = 0L;
        synchronized (ProtoFileWriter.class) {
            filename = nextFileId;
            nextFileId++;
        }
        return tempDir.toString() + File.separator + filename.toString() + fileExtension;
    }

    @Override
    public final void close()
        throws IOException {
        if (zipped) {
            if (config.isZipped()) {
                try {
                    ProtoZipper pz = new ProtoZipper(tempDir, config.getPath());
                    // join keeps close waiting until the archive is written, so the directory is
                    // not deleted while it is still being read.
                    pz.start();
                    pz.join();
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
            else {
                throw new RuntimeException("[limitation] output has to be zipped");
            }
        }

        // Reached only when zipping did not throw; on an IOException or RuntimeException above,
        // the temp directory is left on disk.
        if (tempDir != null && Files.exists(tempDir)) {
            FileUtils.deleteDirectory(tempDir.toFile());
        }
    }
}

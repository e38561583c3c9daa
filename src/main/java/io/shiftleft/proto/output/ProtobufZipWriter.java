/*
 * Checks the output path up front and lazily creates one ProtoFileWriter under the instance lock,
 * returning it from every getExporter call. Whatever flags the caller passes, the config is built
 * as zipped and the writer gets zipped true and buffered false.
 */
package io.shiftleft.proto.output;

import io.shiftleft.export.ExportException;
import io.shiftleft.export.Exporter;
import io.shiftleft.export.ExporterFactory;

import java.io.IOException;

public final class ProtobufZipWriter implements ExporterFactory {
    private ProtoFileWriter writer;
    private boolean zipped;
    private boolean buffered;
    private ProtoOutputConfig config;

    public ProtobufZipWriter(String path, boolean buffered, boolean zipped, boolean markSerialized)
        throws ExportException {
        // With zipped forced to true, the check below rejects only paths that do not end in .zip;
        // for example, "out.bin" throws.
        this.config = new ProtoOutputConfig(true, path);

        if (this.config.isUnsupported()) {
            throw new ExportException("[limitation] Output has to be either zipped or combined into a single proto file");
        }

        this.zipped = true;
        this.buffered = false;
    }

    @Override
    public final Exporter getExporter() {
        synchronized (this) {
            if (writer == null) {
                try {
                    // The constructor creates a temp directory, which is where the IOException can
                    // come from.
                    writer = new ProtoFileWriter(buffered, zipped, config);
                } catch (IOException e) {
                    // propagate the checked exception unchanged
                    throw sneakyThrow(e);
                }
            }
        }
        return writer;
    }

    /**
     * The cast to T is erased, so the original exception is thrown as it is while the compiler
     * treats it as unchecked; the RuntimeException return type exists only so callers can write
     * "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

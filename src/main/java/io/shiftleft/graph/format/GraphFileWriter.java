/*
 * Creates at most one serializer per instance, on the first getExporter call, and returns that
 * same serializer from every later call; the instance lock keeps concurrent first calls from each
 * building one.
 */
package io.shiftleft.graph.format;

import io.shiftleft.export.Exporter;
import io.shiftleft.export.ExporterFactory;

public class GraphFileWriter implements ExporterFactory {
    private GraphSerializer serializer;
    private GraphFormat format;
    private String formatName;

    public GraphFileWriter(GraphFormat format, String formatName) {
        this.format = format;
        this.formatName = formatName;
    }

    @Override
    public Exporter getExporter() {
        synchronized (this) {
            if (serializer == null) {
                // formatName is passed as the serializer's path, which close() later opens as the
                // output file.
                serializer = format.createSerializer(formatName);
            }
        }
        return serializer;
    }
}

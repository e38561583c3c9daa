/*
 * Contract for a source that hands out an Exporter on request.
 */
package io.shiftleft.export;

public interface ExporterFactory {

  Exporter getExporter();
}

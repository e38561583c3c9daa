/*
 * Lazily builds one CsvExporter for the configured base path and returns that same instance on
 * later calls.
 */
package io.shiftleft.export.csv;

import io.shiftleft.export.Exporter;
import io.shiftleft.export.ExporterFactory;

public final class CsvExporterProvider implements ExporterFactory {

  private CsvExporter exporter;

  private String basePath;

  public CsvExporterProvider(String basePath) {
    this.basePath = basePath;
  }

  @Override
  public final Exporter getExporter() {
    // The lock makes concurrent first calls build only one exporter; later calls find it already
    // set.
    synchronized (this) {
      if (this.exporter == null) {
        this.exporter = new CsvExporter(this.basePath);
      }
    }

    return this.exporter;
  }
}

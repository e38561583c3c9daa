/*
 * Checked exception that carries only a message describing an export failure.
 */
package io.shiftleft.export;

public final class ExportException extends Exception {

  public ExportException(String msg) {
    super(msg);
  }
}

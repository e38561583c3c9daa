/*
 * Wraps a log4j Logger so that each message is followed by key/value pairs: the given entries
 * first, then the current thread's ThreadContext entries. Messages are built inside Supplier
 * lambdas, so the formatting cost only arises when log4j calls the supplier. Every shown call
 * passes a null request id, so appendRequestId returns the entries unchanged.
 */
package io.shiftleft.logging;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

public final class KeyValueLogger {

  private Logger logger;

  KeyValueLogger(Logger logger) {
    this.logger = logger;
  }

  public final void debug(String message, Map.Entry... entries) {
    // Passing null as the Throwable selects log4j's Supplier-plus-Throwable overload with no cause
    // attached.
    this.logger.debug(() -> {
      return this.formatEntries(message, this.appendRequestId(null, entries));
    }, null);
  }

  public final void info(String message, Map.Entry... entries) {
    this.logger.info(() -> {
      return this.formatEntries(message, this.appendRequestId(null, entries));
    }, null);
  }

  public final void warn(String message, Map.Entry... entries) {
    this.logger.warn(() -> {
      return this.formatEntries(message, this.appendRequestId(null, entries));
    }, null);
  }

  public final void error(String message, Map.Entry... entries) {
    this.logError(message, null, null, entries);
  }

  public final void errorWithCause(String message, Throwable throwable, Map.Entry... entries) {
    this.logError(message, null, throwable, entries);
  }

  private void logError(String message, String requestID, Throwable throwable,
                        Map.Entry... entries) {
    // Unlike debug, info and warn, the entry array is computed before the lambda; the lambda then
    // only formats it.
    Map.Entry[] newKeyValues = this.appendRequestId(requestID, entries);
    this.logger.error(() -> {
      return this.formatEntries(message, newKeyValues);
    }, throwable);
  }

  private Map.Entry[] appendRequestId(String requestID, Map.Entry[] entries) {
    // With a request id, a copy of the entries gets an extra reqID pair at the end; the caller's
    // array is not modified.
    if (requestID != null) {
      List keyValueList = new ArrayList(Arrays.asList(entries));
      keyValueList.add(new AbstractMap.SimpleEntry("reqID", requestID));
      Map.Entry[] newKeyValues = new Map.Entry[keyValueList.size()];
      newKeyValues = (Map.Entry[])keyValueList.toArray(newKeyValues);
      return newKeyValues;
    } else {
      return entries;
    }
  }

  private String formatEntries(String formatString, Map.Entry... entries) {
    // Snapshot of the calling thread's context map, read when the message is formatted.
    Object[] contextEntries = ThreadContext.getContext().entrySet().toArray();
    Map.Entry[] all = new Map.Entry[contextEntries.length + entries.length];
    System.arraycopy(entries, 0, all, 0, entries.length);
    System.arraycopy(contextEntries, 0, all, entries.length, contextEntries.length);
    // With no entries and an empty context, the message comes back exactly as given.
    if (all.length == 0) {
      return formatString;
    } else {
      StringBuilder result = new StringBuilder();
      result.append(formatString);
      result.append("; keyValues: ");
      Map.Entry[] allEntries = all;
      int count = all.length;

      for (int i = 0; i < count; i++) {
        Map.Entry kv = allEntries[i];
        // Each entry is appended via its toString; for example, message saved with x=1 and context
        // user=a gives saved; keyValues: x=1, user=a.
        result.append(kv);
        result.append(", ");
      }

      // Drops the trailing comma and space left by the last entry; this is safe here because this
      // branch always has at least one entry.
      result.setLength(result.length() - 2);
      return result.toString();
    }
  }
}

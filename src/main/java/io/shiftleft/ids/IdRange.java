/*
 * Half-open range of ids from start up to, but not including, start + length, handed out one at a
 * time.
 */
package io.shiftleft.ids;

final class IdRange {

  private long next;

  private long end;

  IdRange(long start, long length) {
    next = start;
    end = start + length;
  }

  final boolean hasNext() {
    if (next < end) {
      return true;
    } else {
      return false;
    }
  }

  final long nextId() {
    // nextId does not check the bound; callers must test hasNext first.
    return next++;
  }
}

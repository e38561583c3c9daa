/*
 * Per-thread id source that hands out ids from its current block without locking and fetches a new
 * block when that block is used up.
 */
package io.shiftleft.ids;

public final class LocalIdSource {

  private IdAllocator allocator;

  private IdRange range;

  LocalIdSource(IdAllocator allocator) {
    this.allocator = allocator;
    range = allocator.reserveBlock();
  }

  public final long nextId() {

    // The refill block need not follow the previous one, because other threads may have reserved
    // blocks in between.
    if (!range.hasNext()) {
      range = allocator.reserveBlock();
    }
    return range.nextId();

  }
}

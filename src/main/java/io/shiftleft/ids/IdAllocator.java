/*
 * Hands out consecutive, non-overlapping blocks of ids from one shared counter. Each thread gets
 * its own LocalIdSource through a thread-local, and that source draws a new block whenever its
 * current one runs out.
 */
package io.shiftleft.ids;

public final class IdAllocator {

  private final long blockSize;

  private final ThreadLocal localAllocator;

  private long nextBlockStart;

  public IdAllocator(long size) {
    localAllocator = new LocalAllocatorThreadLocal(this);
    nextBlockStart = 0;
    blockSize = size;
  }

  /**
   * Synchronized so that two threads never receive overlapping blocks.
   */
  final synchronized IdRange reserveBlock() {
    // With blockSize 1000, the first call returns ids 0 to 999 and the next returns 1000 to 1999.
    IdRange range = new IdRange(nextBlockStart, blockSize);
    nextBlockStart += blockSize;
    return range;
  }

  public final LocalIdSource getLocalAllocator() {
    return (LocalIdSource)localAllocator.get();
  }
}

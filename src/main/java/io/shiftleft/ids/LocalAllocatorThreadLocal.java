/*
 * Gives each thread its own LocalIdSource, created on the first get, which reserves a block from
 * the owning allocator right away.
 */
package io.shiftleft.ids;

final class LocalAllocatorThreadLocal extends ThreadLocal {

  private IdAllocator owner;

  LocalAllocatorThreadLocal(IdAllocator allocator) {
    owner = allocator;
  }

  @Override
  protected final Object initialValue() {
    return new LocalIdSource(owner);
  }
}

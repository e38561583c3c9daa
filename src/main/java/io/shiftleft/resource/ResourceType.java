package io.shiftleft.resource;

/**
  * Represents type of resource at a given location at runtime.
  */

final class ResourceType
{
    /**
     * Only compared for equality inside ResourceLister. The numbers have no other meaning.
     */
    public static final int FILE = 1;
    public static final int JAR = 2;
    public static final int UNSUPPORTED = 3;
}

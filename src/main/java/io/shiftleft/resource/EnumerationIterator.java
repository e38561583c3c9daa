package io.shiftleft.resource;

import java.util.Enumeration;
import java.util.Iterator;

/**
  * Class representing an iterator which may be constructed from
  * an object of type Enumeration.
  */

final class EnumerationIterator<T> implements Iterator<T>
{
    private Enumeration<T> enumeration;

    /**
     * Adapts an Enumeration to an Iterator. remove() keeps the interface default, which throws
     * UnsupportedOperationException.
     */
    EnumerationIterator(final Enumeration<T> enumeration)
    {
        this.enumeration = enumeration;
    }

    /**
     * When exhausted, throws NoSuchElementException from nextElement().
     */
    public final T next()
    {
        return enumeration.nextElement();
    }

    public final boolean hasNext()
    {
        return enumeration.hasMoreElements();
    }
}

package io.shiftleft.pair;

/**
  * Class representing the Pair data structure,
  * which is essentially a combination of two elements.
  */

public final class Pair
{
    /**
     * Public mutable fields with no equals or hashCode, so pairs compare by identity.
     */
    public Object first, second;

    public Pair(final Object first, final Object second)
    {
        this.first = first;
        this.second = second;
    }
}

/*
 * Checks how PathTruncator shortens a name and a run id so that the base, the name and the run id,
 * joined by two separators, fit in 128 characters, which is the length pathLength measures in the
 * asserts. Each generated component ends in a capital letter, so the asserts can see that
 * shortening keeps the end of a component and puts "..." in front of it.
 */
package io.shiftleft.export.file;

import static org.junit.Assert.assertEquals;

import io.shiftleft.pair.Pair;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

public class PathTruncatorTest {

    private static final String BASE = "/tmp/out";

    /**
     * Builds a name of nameLength characters ending in N and a run id of runIdLength characters
     * ending in R.
     */
    private static Pair truncate(int nameLength, int runIdLength) {
        return new PathTruncator(BASE).truncate(StringUtils.repeat("n", nameLength - 1) + "N",
                StringUtils.repeat("r", runIdLength - 1) + "R");
    }

    private static int pathLength(Pair components) {
        // The 2 counts the two separators: one between base and name, and one between name and run
        // id.
        return BASE.length() + ((String) components.first).length() + ((String) components.second).length() + 2;
    }

    @Test
    public void keepsAShortPath() {
        Pair components = truncate(50, 60);
        assertEquals(50, ((String) components.first).length());
        assertEquals(60, ((String) components.second).length());
    }

    @Test
    public void shortensBothComponentsInProportionToTheirLength() {
        // Uncut, the path is 8 + 100 + 100 + 2 = 210 characters; cutting it to 128 leaves 118 for
        // the two components, 59 each, which is "..." plus the last 56 characters.
        Pair components = truncate(100, 100);
        assertEquals(128, pathLength(components));
        assertEquals("..." + StringUtils.repeat("n", 55) + "N", components.first);
        assertEquals("..." + StringUtils.repeat("r", 55) + "R", components.second);
    }

    @Test
    public void shortensOnlyOneComponentWhenTheOtherWouldLoseLessThanTwenty() {
        // The 30-character run id stays whole, so the name gets 128 - 8 - 2 - 30 = 88 characters.
        Pair longName = truncate(200, 30);
        assertEquals(128, pathLength(longName));
        assertEquals(StringUtils.repeat("r", 29) + "R", longName.second);
        Pair longRunId = truncate(30, 200);
        assertEquals(128, pathLength(longRunId));
        assertEquals(StringUtils.repeat("n", 29) + "N", longRunId.first);
    }

    @Test
    public void keepsAComponentWholeWhenTheBasePathLeavesItNoRoom() {
        // A 120-character base leaves 128 - 120 - 2 = 6 characters, fewer than "Cart" and "void
        // add()" need, yet both come back unchanged.
        Pair components = new PathTruncator(StringUtils.repeat("b", 120)).truncate("Cart", "void add()");
        assertEquals("Cart", components.first);
        assertEquals("void add()", components.second);
    }
}

package io.shiftleft.export.file;

import io.shiftleft.pair.Pair;

final class PathTruncator {

  private String base;

  public PathTruncator(String base) {
    this.base = base;
  }

  // Shortens both components so that the whole path stays within 128 characters;
  // a component too short to lose its share is kept whole.
  public final Pair truncate(String name, String runId) {
    String component1 = name;
    String component2 = runId;
    int over;
    // The 2 counts the two path separators. E.g. base 50, name 60, run id 40 gives over = 24.
    if ((over = this.base.length() + name.length() + runId.length() + 2 - 128) > 0) {
      // The excess is split by length and rounded down: 24*60/100 = 14 from the name, which leaves
      // 10 for the run id.
      int over1 = over * name.length() / (name.length() + runId.length());
      int over2;
      // A share under 20 moves to the other part, so in the example the name takes all 24.
      if ((over2 = over - over1) < 20) {
        over1 += over2;
        over2 = 0;
      } else if (over1 < 20) {
        over2 += over1;
        over1 = 0;
      }

      if (over2 > 0 && 3 + over2 < runId.length()) {
        component2 = "..." + runId.substring(3 + over2, runId.length());
      }

      // Skipping 3 more characters makes room for the "..." prefix: the 60-character name keeps
      // its last 33 and ends up 36 long.
      if (over1 > 0 && 3 + over1 < name.length()) {
        component1 = "..." + name.substring(3 + over1, name.length());
      }

    }
    return new Pair(component1, component2);
  }
}

package io.shiftleft.graph.attr;

// The node property names: the public fields inherited from Keys.
public class Properties extends Keys {
}

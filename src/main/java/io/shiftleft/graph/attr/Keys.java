package io.shiftleft.graph.attr;

public class Keys {
}

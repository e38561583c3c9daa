package io.shiftleft.graph.attr;

public class Properties2 {
}

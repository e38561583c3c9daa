/*
 * A package-private holder that pairs an operator name with its access string for
 * OperatorAugmenter.
 */
package io.shiftleft.ast.node;

final class OperatorEntry {
    String name;
    String access;

    public OperatorEntry(String name, String access) {
        this.name = name;
        this.access = access;
    }
}

package io.shiftleft.ast.trait;

import io.shiftleft.ast.node.Modifiers;

public interface Scoped {

    Modifiers getOwner();
}

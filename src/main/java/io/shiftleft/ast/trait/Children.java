package io.shiftleft.ast.trait;

import java.util.Collection;

public interface Children {
    Collection getChildren();
}

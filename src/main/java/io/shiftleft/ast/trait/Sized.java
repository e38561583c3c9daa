package io.shiftleft.ast.trait;

public interface Sized {

    int getChildNum();
}

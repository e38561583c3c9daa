package io.shiftleft.ast.node;

import java.util.ArrayList;
import java.util.Collection;

public final class NamedType implements Argument
{
    private String name;
    private String evalType;

    public NamedType(String name, String evalType) {
        this.name = name;
        this.evalType = evalType;
    }

    @Override
    public final String getName2() {
        return name;
    }

    @Override
    public final String getEvalType() {
        return evalType;
    }

    @Override
    public final int getChildNum() {
        return -1;
    }

    @Override
    public final Collection getChildren()
    {
        return new ArrayList<>();
    }

    // Not provided by this type.
    @Override
    public final Modifiers getOwner()
    {
        throw new AbstractMethodError();
    }

    // Not provided by this type.
    @Override
    public final String getCode()
    {
        throw new AbstractMethodError();
    }
}

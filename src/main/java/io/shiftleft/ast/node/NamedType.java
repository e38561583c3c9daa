/*
 * Implements Variable as a plain pair of name and evaluated type, with no source line, no
 * annotations, no modifiers and no id.
 */
package io.shiftleft.ast.node;

import java.util.ArrayList;
import java.util.Collection;

public final class NamedType implements Variable
{
    private String name;
    private String evalType;

    /**
     * Both values are stored as given, null included.
     */
    public NamedType(String name, String evalType) {
        this.name = name;
        this.evalType = evalType;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getEvalType() {
        return evalType;
    }

    @Override
    public final int getLine() {
        // Always -1, because no line is stored.
        return -1;
    }

    @Override
    public final Collection getAnnotations()
    {
        // Returns a fresh empty list on each call, so anything a caller adds is lost. The
        // Annotated default would throw instead.
        return new ArrayList<>();
    }

    // Not provided by this type.
    @Override
    public final Modifiers getModifiers()
    {
        throw new AbstractMethodError();
    }

    // Not provided by this type.
    @Override
    public final String getId()
    {
        throw new AbstractMethodError();
    }
}

package io.shiftleft.ast.kind;

import io.shiftleft.ast.trait.Coded;

import java.util.List;

public interface Expression extends Coded
{
    List<Expression> getArguments();
    List<Expression> getArgumentsOf(GraphNode graphNode);

    List<Expression> getOperands();
}

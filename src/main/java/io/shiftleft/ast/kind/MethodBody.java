package io.shiftleft.ast.kind;

import io.shiftleft.ast.trait.Coded;

import java.util.List;

public interface MethodBody extends Coded
{
    List<Statement> getArguments();
    List<GraphNode> getArgumentsOf(GraphNode graphNode);

    List<GraphNode> getOperands();
}

package io.shiftleft.ast.kind;

import io.shiftleft.ast.trait.Located;

import java.util.LinkedList;

public interface Statement extends Located
{
    GraphNode getReference();

    LinkedList<GraphNode> getBody();

    LinkedList<GraphNode> getParameters();
}

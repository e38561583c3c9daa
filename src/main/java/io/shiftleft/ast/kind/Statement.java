package io.shiftleft.ast.kind;

import io.shiftleft.ast.trait.Sized;

import java.util.LinkedList;

public interface Statement extends Sized
{
    GraphNode getReference();

    LinkedList<GraphNode> getBody();

    LinkedList<GraphNode> getParameters();
}

/*
 * Describes a method body as its list of statements plus a node graph whose head nodes and
 * per-node successors can be queried.
 */
package io.shiftleft.ast.kind;

import io.shiftleft.ast.trait.Coded;

import java.util.List;

public interface MethodBody extends Coded
{
    List<Statement> getStatements();
    List<GraphNode> getSuccessorsOf(GraphNode graphNode);

    List<GraphNode> getHeads();
}

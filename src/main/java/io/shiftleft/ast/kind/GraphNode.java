/*
 * Declares a graph node's accessors on top of the Coded, Named and Typed traits: identifying
 * strings, kind, neighbouring nodes, subtree walks in two orders and positions. The scc id is its
 * only setter.
 */
package io.shiftleft.ast.kind;

import io.shiftleft.ast.trait.Coded;
import io.shiftleft.ast.trait.Named;
import io.shiftleft.ast.trait.Typed;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Set;

public interface GraphNode extends Coded, Named, Typed
{
    String getMethodFullName();

    String getSignature();

    NodeKind getKind();

    String getNodeType();

    String getParserTypeName();

    Collection<GraphNode> getArguments();

    Set<GraphNode> getUses();

    LinkedList<GraphNode> getSubtreePreOrder();

    LinkedList<GraphNode> getSubtreePostOrder();

    int getArgumentIndex();

    int getLineNumber();

    void setSccId(int sccId);

    int getSccId();
}

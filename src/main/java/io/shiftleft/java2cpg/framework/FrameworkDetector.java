/*
 * Builds a small graph recording which web frameworks a program's namespaces point to. Each
 * namespace name is tested against fixed prefixes, and the matches are gathered into a set. Each
 * distinct framework becomes one FRAMEWORK node, linked by ATTACHED_DATA edges to the data nodes
 * that FrameworkFileReader returns for it. Ids are assigned once the whole graph is built.
 */
package io.shiftleft.java2cpg.framework;

import io.shiftleft.ast.node.Program;
import io.shiftleft.ast.node.Variable;
import io.shiftleft.graph.Edge;
import io.shiftleft.graph.Graph;
import io.shiftleft.graph.Node;
import io.shiftleft.ids.IdAssigner;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public final class FrameworkDetector {

  public final Graph detectFrameworks(Program program) {
    final Graph graph = new Graph();
    // Because this is a set, many Spring packages still yield one Spring node. HashSet order is
    // unspecified, so the order in which framework nodes are added is unspecified too.
    final Set frameworks = new HashSet();
    final Set packageNames = program.getNamespaces();
    final Iterator namespaceIterator = packageNames.iterator();
    while (namespaceIterator.hasNext()) {
      Variable namespace = (Variable) namespaceIterator.next();
      String packageName = namespace.getName();
      String framework = null;
      // Both prefixes end in a dot, so "play.api" maps to Play but "playground" matches neither
      // branch and leaves framework null.
      if (packageName.startsWith("org.springframework.")) {
        framework = "Spring";
      } else if (packageName.startsWith("play.")) {
        framework = "Play";
      }
      // An unmatched namespace leaves framework null, and ofNullable then adds nothing.
      Optional.ofNullable(framework).ifPresent(frameworks::add);
    }
    Iterator frameworkIterator = frameworks.iterator();
    while (frameworkIterator.hasNext()) {
      String frameworkName = (String) frameworkIterator.next();
      Node frameworkNode =
          new Node().setType("FRAMEWORK").putProperty("NAME", frameworkName);
      graph.addNode(frameworkNode);
      FrameworkFileReader reader = new FrameworkFileReader(frameworkName);
      List frameworkNodes = reader.readFrameworkFiles();
      Iterator dataIterator = frameworkNodes.iterator();
      while (dataIterator.hasNext()) {
        Node dataNode = (Node) dataIterator.next();
        graph.addNode(dataNode);
        Edge e =
            new Edge()
                .setLabel("ATTACHED_DATA")
                .setSource(frameworkNode)
                .setTarget(dataNode);
        graph.addEdge(e);
      }
    }
    IdAssigner.assignIds(graph);
    return graph;
  }
}

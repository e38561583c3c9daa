package io.shiftleft.java2cpg.framework;

import io.shiftleft.ast.node.Argument;
import io.shiftleft.ast.node.Modifiers2;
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

  public final Graph detectFrameworks(Modifiers2 modifiers) {
    final Graph graph = new Graph();
    final java.util.Set frameworks = new HashSet();
    final Set packageNames = modifiers.getNamespaces();
    final Iterator argIterator = packageNames.iterator();
    while (argIterator.hasNext()) {
      Argument arg = (Argument) argIterator.next();
      String packageName = arg.getName();
      String framework = null;
      if (packageName.startsWith("org.springframework.")) {
        framework = "Spring";
      } else if (packageName.startsWith("play.")) {
        framework = "Play";
      }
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

/*
 * Builds a separate graph holding one DEPENDENCY node per entry of two name-to-version tables,
 * then assigns ids. Also holds a static reference to the most recent CPG, which CpgGenerator
 * stores after building it.
 */
package io.shiftleft.java2cpg.builder;

import io.shiftleft.ast.node.AstGraph;
import io.shiftleft.graph.Graph;
import io.shiftleft.graph.Node;
import io.shiftleft.ids.IdAssigner;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class DependencyBuilder {

  private Graph cpg;
  private Map dependencyNodes = new HashMap();
  /**
   * Static, so the last CPG set is shared by every caller.
   */
  private static AstGraph currentCpg;

  public final Graph build(Hashtable dependencies, Hashtable extraDeps) {
    this.cpg = new AstGraph();
    addDependencies(dependencies);
    // A name present in both tables yields two nodes; dependencyNodes keeps the one from
    // extraDeps.
    addDependencies(extraDeps);
    IdAssigner.assignIds(this.cpg);
    return this.cpg;
  }

  // Adds one DEPENDENCY node per entry, keyed by dependency name with its version as value.
  private void addDependencies(Hashtable dependencyMap) {
    for (String dependencyName : (Set<String>) dependencyMap.keySet()) {
      Node dependencyNode = new Node().setType("DEPENDENCY").putProperty("NAME", dependencyName);
      dependencyNode.putProperty("DEPENDENCY_VERSION", (String)dependencyMap.get(dependencyName));
      this.dependencyNodes.put(dependencyName, dependencyNode);
      this.cpg.addNode(dependencyNode);
    }
  }

  static void setCurrentCpg(AstGraph cpg) {
    currentCpg = cpg;
  }

  public static AstGraph getCurrentCpg() {
    return currentCpg;
  }
}

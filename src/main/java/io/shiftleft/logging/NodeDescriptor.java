/*
 * Fixed MethodDeclaration built from a name, return type, evaluation strategy and parameter type
 * strings, with no source behind it. It always reports public static, no owner, a null signature,
 * no annotations or locals, and line -1. Parameters are produced on demand as NamedType values.
 * The class also holds the static factory for KeyValueLogger, whose constructor is
 * package-private.
 */
package io.shiftleft.logging;

import io.shiftleft.ast.node.ClassDeclaration;
import io.shiftleft.ast.node.MethodDeclaration;
import io.shiftleft.ast.node.Modifier;
import io.shiftleft.ast.node.ModifierSet;
import io.shiftleft.ast.node.Modifiers;
import io.shiftleft.ast.node.NamedType;
import io.shiftleft.ast.node.Variable;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;

public class NodeDescriptor implements MethodDeclaration {

  private final String name;

  private final String returnType;

  private final String evaluationStrategy;

  private final List parameterTypes;

  public static KeyValueLogger getLogger(Class type) {
    // Wraps the log4j logger for the given class; each call builds a new wrapper.
    return new KeyValueLogger(LogManager.getLogger(type));
  }

  public NodeDescriptor(String name, String returnType, String evaluationStrategy, String... parameterTypes) {
    this.name = name;
    this.returnType = returnType;
    this.evaluationStrategy = evaluationStrategy;
    // The varargs array is copied into a new list, so later changes to the caller's array do not
    // affect the descriptor.
    this.parameterTypes = new LinkedList();

    for (int i = 0; i < parameterTypes.length; i++) {
      this.parameterTypes.add(parameterTypes[i]);
    }
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public String getId() {
    return this.name;
  }

  @Override
  public String getSignature() {
    return null;
  }

  @Override
  public ClassDeclaration getOwnerType() {
    return null;
  }

  @Override
  public boolean isStatic() {
    return true;
  }

  @Override
  public Modifiers getModifiers() {
    // Builds a new set on each call, matching isStatic returning true.
    return new ModifierSet(Modifier.PUBLIC, Modifier.STATIC);
  }

  @Override
  public String getReturnType() {
    return this.returnType;
  }

  @Override
  public Collection getAnnotations() {
    // A new empty list on each call, so a caller's changes never carry over.
    return new LinkedList();
  }

  @Override
  public int getParameterCount() {
    return this.parameterTypes.size();
  }

  @Override
  public int getLocalCount() {
    return 0;
  }

  @Override
  public Variable getParameter(int index) {
    // For parameter types int and String, getParameter(1) returns a NamedType named param1 with
    // type String; an index at or past the count throws from LinkedList.get.
    return new NamedType("param" + index, (String)this.parameterTypes.get(index));
  }

  @Override
  public Variable getLocal(int index) {
    return null;
  }

  @Override
  public String getFullName() {
    return this.name;
  }

  @Override
  public int getLine() {
    // Always -1, because no line number is stored.
    return -1;
  }

  @Override
  public String getEvaluationStrategy() {
    return this.evaluationStrategy;
  }
}

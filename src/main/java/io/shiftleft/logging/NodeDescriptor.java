package io.shiftleft.logging;

import io.shiftleft.ast.node.Argument;
import io.shiftleft.ast.node.Declaration;
import io.shiftleft.ast.node.Method;
import io.shiftleft.ast.node.Modifier;
import io.shiftleft.ast.node.ModifierSet;
import io.shiftleft.ast.node.Modifiers;
import io.shiftleft.ast.node.NamedType;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;

public class NodeDescriptor implements Declaration {

  private final String name;

  private final String type;

  private final String category;

  private final List paramNames;

  public static KeyValueLogger getLogger(Class type) {
    return new KeyValueLogger(LogManager.getLogger(type));
  }

  public NodeDescriptor(String name, String type, String category, String... params) {
    this.name = name;
    this.type = type;
    this.category = category;
    this.paramNames = new LinkedList();
    String[] values = params;

    for (int i = 0; i < values.length; i++) {
      String s = values[i];
      this.paramNames.add(s);
    }
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public String getCode() {
    return this.name;
  }

  @Override
  public String getSignature() {
    return null;
  }

  @Override
  public Method getOwnerType() {
    return null;
  }

  @Override
  public boolean isVariadic() {
    return true;
  }

  @Override
  public Modifiers getModifiers() {
    return new ModifierSet(Modifier.PUBLIC, Modifier.STATIC);
  }

  @Override
  public String getDescriptor() {
    return this.type;
  }

  @Override
  public Collection getChildren() {
    return new LinkedList();
  }

  @Override
  public int getModifierFlags() {
    return this.paramNames.size();
  }

  @Override
  public int getColumn() {
    return 0;
  }

  @Override
  public Argument getParameter(int index) {
    return new NamedType("param" + index, (String)this.paramNames.get(index));
  }

  @Override
  public Argument getArgument(int index) {
    return null;
  }

  @Override
  public String getEvalType() {
    return this.name;
  }

  @Override
  public int getChildNum() {
    return -1;
  }

  @Override
  public String getDeclaringClass() {
    return this.category;
  }
}

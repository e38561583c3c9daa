/*
 * Builds a tree of graph nodes from one Soot Jimple statement by recursion: the constructor checks
 * the concrete type of the object it is given, sets its kind, label, operator or method name,
 * evaluated type and code text, and builds a child node for each operand with its argument index.
 * Each node keeps its children in three lists: argumentNodes drives getArguments and pre-order
 * traversal, orderedChildren drives post-order, and dependencies drives getUses. Every node built
 * from one statement shares that statement's tree, which supplies the line number. The SCC id is
 * only stored here, for whatever sets it later.
 */
package io.shiftleft.java2cpg.graph;

import io.shiftleft.ast.kind.GraphNode;
import io.shiftleft.ast.kind.NodeKind;
import io.shiftleft.ast.kind.Statement;
import io.shiftleft.java2cpg.transform.SignatureUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import soot.Local;
import soot.SootClass;
import soot.SootField;
import soot.SootMethod;
import soot.Value;
import soot.jimple.AddExpr;
import soot.jimple.AndExpr;
import soot.jimple.ArrayRef;
import soot.jimple.BinopExpr;
import soot.jimple.CastExpr;
import soot.jimple.CmpExpr;
import soot.jimple.CmpgExpr;
import soot.jimple.CmplExpr;
import soot.jimple.Constant;
import soot.jimple.DefinitionStmt;
import soot.jimple.DivExpr;
import soot.jimple.EqExpr;
import soot.jimple.GeExpr;
import soot.jimple.GtExpr;
import soot.jimple.IfStmt;
import soot.jimple.InstanceFieldRef;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.InstanceOfExpr;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;
import soot.jimple.LeExpr;
import soot.jimple.LtExpr;
import soot.jimple.MulExpr;
import soot.jimple.NeExpr;
import soot.jimple.OrExpr;
import soot.jimple.RemExpr;
import soot.jimple.ReturnStmt;
import soot.jimple.ReturnVoidStmt;
import soot.jimple.ShlExpr;
import soot.jimple.ShrExpr;
import soot.jimple.StaticFieldRef;
import soot.jimple.SubExpr;
import soot.jimple.UshrExpr;
import soot.jimple.XorExpr;

public final class JimpleAstNode implements GraphNode {

  private String name = "";
  private String fullName = "";
  private String signature = "";
  private String typeFullName = "";
  private NodeKind type;
  /**
   * Node label such as CALL, IDENTIFIER, LITERAL, RETURN or UNKNOWN, set in the constructor branch
   * that matched.
   */
  private String label;
  /**
   * Simple class name of the object this node was built from.
   */
  private String sourceType = "";
  /**
   * Subset of the argument nodes reported by getUses: static field refs add none, and instance
   * field refs add only their base.
   */
  private List dependencies = new LinkedList();
  private List argumentNodes = new LinkedList();
  /**
   * Same nodes as argumentNodes, in the same order for every node except casts, where they are
   * reversed.
   */
  private List orderedChildren = new LinkedList();
  private String code = "";

  /**
   * The method this node originates from
   */
  private SootMethod method;

  /**
   * The parent (statement) tree
   */
  private Statement tree;

  /**
   * Builds the whole subtree at once, because each branch constructs its operand nodes
   * recursively. argumentIndex is this node's position under its parent: 0 for a statement root or
   * a call receiver, and 1 upward for operands.
   */
  public JimpleAstNode(Object node,
                       int argumentIndex,
                       SootMethod method,
                       Statement tree,
                       JimpleAstNode parent) {

    this.method = method;
    this.tree = tree;
    this.sourceType = node.getClass().getSimpleName();

    // In Soot both assignments and identity statements are DefinitionStmts, so both become
    // assignment calls with the left side as argument 1 and the right side as argument 2.
    if (node instanceof DefinitionStmt) {
      DefinitionStmt stmt = (DefinitionStmt) node;

      type = NodeKind.ASSIGNMENT;
      label = "CALL";
      fullName = "<operator>.assignment";
      name = fullName;

      JimpleAstNode lOp = new JimpleAstNode(stmt.getLeftOp(), 1, method, tree, this);
      JimpleAstNode rOp = new JimpleAstNode(stmt.getRightOp(), 2, method, tree, this);

      argumentNodes.add(lOp);
      argumentNodes.add(rOp);

      // Type ID of the lhs identifier
      typeFullName = lOp.getEvalType();
      orderedChildren.addAll(argumentNodes);
      // Joins the children's code, so "x = y + 1" is rebuilt from the code of the left and right
      // nodes.
      code = ((GraphNode) argumentNodes.get(0)).getCode() + " = " + ((GraphNode) argumentNodes.get(1)).getCode();
      dependencies.addAll(argumentNodes);
    } else if (node instanceof InvokeStmt) {
      InvokeStmt stmt = (InvokeStmt) node;

      type = NodeKind.UNKNOWN;
      label = "UNKNOWN";

      argumentNodes.add(new JimpleAstNode(stmt.getInvokeExpr(), 1, method, tree, this));
      orderedChildren.addAll(argumentNodes);
      code = ((GraphNode) argumentNodes.get(0)).getCode();
      dependencies.addAll(argumentNodes);
    } else if (node instanceof InvokeExpr) {
      initCallNode((InvokeExpr) node);
    } else if (node instanceof BinopExpr) {
      BinopExpr expr = (BinopExpr) node;

      type = NodeKind.BINARY_OP;
      label = "CALL";

      // Each concrete operator class maps to one operator name, and the three compare variants
      // share "<operator>.compare". Any other BinopExpr throws, which aborts construction of the
      // whole statement tree.
      if (expr instanceof AddExpr) {
        fullName = "<operator>.addition";
      } else if (expr instanceof AndExpr) {
        fullName = "<operator>.and";
      } else if (expr instanceof CmpExpr) {
        fullName = "<operator>.compare";
      } else if (expr instanceof CmplExpr) {
        fullName = "<operator>.compare";
      } else if (expr instanceof CmpgExpr) {
        fullName = "<operator>.compare";
      } else if (expr instanceof DivExpr) {
        fullName = "<operator>.division";
      } else if (expr instanceof EqExpr) {
        fullName = "<operator>.equals";
      } else if (expr instanceof GeExpr) {
        fullName = "<operator>.greaterEqualsThan";
      } else if (expr instanceof GtExpr) {
        fullName = "<operator>.greaterThan";
      } else if (expr instanceof LeExpr) {
        fullName = "<operator>.lessEqualsThan";
      } else if (expr instanceof LtExpr) {
        fullName = "<operator>.lessThan";
      } else if (expr instanceof MulExpr) {
        fullName = "<operator>.multiplication";
      } else if (expr instanceof NeExpr) {
        fullName = "<operator>.notEquals";
      } else if (expr instanceof OrExpr) {
        fullName = "<operator>.or";
      } else if (expr instanceof RemExpr) {
        fullName = "<operator>.modulo";
      } else if (expr instanceof ShlExpr) {
        fullName = "<operator>.shiftLeft";
      } else if (expr instanceof ShrExpr) {
        fullName = "<operator>.arithmeticShiftRight";
      } else if (expr instanceof UshrExpr) {
        fullName = "<operator>.logicalShiftRight";
      } else if (expr instanceof SubExpr) {
        fullName = "<operator>.subtraction";
      } else if (expr instanceof XorExpr) {
        fullName = "<operator>.xor";
      } else {
        throw new RuntimeException("Implementation for binary operation " + expr.getClass() + " missing.");
      }

      name = fullName;
      // Uses the binary expression's own result type, not the types of its operands.
      typeFullName = expr.getType().toString();

      argumentNodes.add(new JimpleAstNode(expr.getOp1(), 1, method, tree, this));
      argumentNodes.add(new JimpleAstNode(expr.getOp2(), 2, method, tree, this));

      orderedChildren.addAll(argumentNodes);
      code = ((GraphNode) argumentNodes.get(0)).getCode() + " " + expr.getSymbol() + " "
          + ((GraphNode) argumentNodes.get(1)).getCode();
      dependencies.addAll(argumentNodes);
    } else if (node instanceof IfStmt) {
      IfStmt stmt = (IfStmt) node;

      type = NodeKind.UNKNOWN;
      label = "UNKNOWN";
      argumentNodes.add(new JimpleAstNode(stmt.getCondition(), 1, method, tree, this));

      orderedChildren.addAll(argumentNodes);
      code = stmt.getCondition().toString();
      dependencies.addAll(argumentNodes);
    } else if (node instanceof InstanceOfExpr) {
      InstanceOfExpr expr = (InstanceOfExpr) node;

      type = NodeKind.INSTANCEOF;
      label = "UNKNOWN";
      typeFullName = expr.getType().toString();

      argumentNodes.add(new JimpleAstNode(expr.getOp(), 1, method, tree, this));
      // The check type is a soot.Type, not a Value, so it falls through to the final else branch
      // and becomes an UNKNOWN node whose code is the type name.
      argumentNodes.add(new JimpleAstNode(expr.getCheckType(), 2, method, tree, this));

      orderedChildren.addAll(argumentNodes);
      code = ((GraphNode) argumentNodes.get(0)).getCode() + " instanceof "
          + ((GraphNode) argumentNodes.get(1)).getCode();
      dependencies.addAll(argumentNodes);
    } else if (node instanceof CastExpr) {
      CastExpr expr = (CastExpr) node;

      type = NodeKind.CAST;
      label = "CALL";
      fullName = "<operator>.cast";
      name = fullName;
      typeFullName = expr.getType().toString();

      // As with instanceof, the cast type becomes an UNKNOWN child; it takes index 1 and the
      // operand takes index 2.
      argumentNodes.add(new JimpleAstNode(expr.getCastType(), 1, method, tree, this));
      argumentNodes.add(new JimpleAstNode(expr.getOp(), 2, method, tree, this));

      orderedChildren.addAll(argumentNodes);
      // Ordered children hold the operand first, then the cast type
      Collections.reverse(orderedChildren);
      // argumentNodes is not reversed, so index 0 is still the cast type and the code reads like
      // "(java.lang.String) r1".
      code = "(" + ((GraphNode) argumentNodes.get(0)).getCode() + ") " + ((GraphNode) argumentNodes.get(1)).getCode();
      dependencies.addAll(argumentNodes);
    } else if (node instanceof ReturnStmt) {
      ReturnStmt stmt = (ReturnStmt) node;

      type = NodeKind.RETURN;
      label = "RETURN";

      // The returned value is child 1, but the code is only "return", without the operand.
      argumentNodes.add(new JimpleAstNode(stmt.getOp(), 1, method, tree, this));
      orderedChildren.addAll(argumentNodes);
      code = "return";
      dependencies.addAll(argumentNodes);
    } else if (node instanceof ReturnVoidStmt) {
      // A void return has no children, so its argument, use and traversal lists hold only itself.
      type = NodeKind.RETURN;
      label = "RETURN";
      code = "return";
    } else if (node instanceof Constant) {
      Constant constant = (Constant) node;

      type = NodeKind.LITERAL;
      label = "LITERAL";
      typeFullName = constant.getType().toString();
      code = constant.toString();
    } else if (node instanceof Local) {
      Local local = (Local) node;
      type = NodeKind.LOCAL_REF;
      label = "IDENTIFIER";
      // Local type names are resolved with the enclosing method as context.
      typeFullName = SignatureUtils.localTypeName(local, this.method);
      code = local.toString();
    } else if (node instanceof StaticFieldRef) {
      // A static field ref has no dependencies, so getUses returns an empty set even though it has
      // two children.
      StaticFieldRef ref = (StaticFieldRef) node;

      type = NodeKind.FIELD_REF;
      label = "CALL";
      typeFullName = SignatureUtils.fieldTypeName(ref.getField());
      signature = SignatureUtils.fieldId(ref.getField());
      fullName = "<operator>.memberRef";
      name = fullName;

      // The declaring class is passed as a SootClass, so this child becomes a CLASS_REF node from
      // the SootClass branch.
      JimpleAstNode base = new JimpleAstNode(ref.getField().getDeclaringClass(), 1, this.method, tree, this);
      argumentNodes.add(base);
      argumentNodes.add(new JimpleAstNode(ref.getField(), 2, this.method, tree, this));

      orderedChildren.addAll(argumentNodes);

      // Code reads "DeclaringClass.fieldName".
      code = ref.getField().getDeclaringClass() + "." + ref.getField().getName();
    } else if (node instanceof InstanceFieldRef) {
      // Only the base object counts as a use here; the field-name child is excluded from
      // dependencies.
      InstanceFieldRef ref = (InstanceFieldRef) node;

      type = NodeKind.FIELD_REF;
      label = "CALL";
      typeFullName = SignatureUtils.fieldTypeName(ref.getField());
      signature = SignatureUtils.fieldId(ref.getField());
      fullName = "<operator>.memberRef";
      name = fullName;

      JimpleAstNode base = new JimpleAstNode(ref.getBase(), 1, this.method, tree, this);
      argumentNodes.add(base);
      argumentNodes.add(new JimpleAstNode(ref.getField(), 2, this.method, tree, this));

      orderedChildren.addAll(argumentNodes);

      // Built from the base's toString, which for a Local equals the base node's code.
      code = ref.getBase() + "." + ref.getField().getName();

      dependencies.add(base);
    } else if (node instanceof ArrayRef) {
      // Both the array base and the index are uses.
      ArrayRef ref = (ArrayRef) node;

      type = NodeKind.ARRAY_REF;
      label = "CALL";
      typeFullName = ref.getType().toString();
      fullName = "<operator>.computedMemberRef";
      name = fullName;

      JimpleAstNode base = new JimpleAstNode(ref.getBase(), 1, this.method, tree, this);
      argumentNodes.add(base);
      argumentNodes.add(new JimpleAstNode(ref.getIndex(), 2, this.method, tree, this));

      orderedChildren.addAll(argumentNodes);

      code = ref.getBase() + "[" + ref.getIndex() + "]";
      dependencies.addAll(argumentNodes);
    } else if (node instanceof SootField) {
      SootField field = (SootField) node;

      type = NodeKind.IDENTIFIER;
      label = "IDENTIFIER";
      typeFullName = SignatureUtils.fieldTypeName(field);
      code = field.getName();
    } else if (node instanceof SootClass) {
      SootClass sc = (SootClass) node;

      type = NodeKind.CLASS_REF;
      label = "IDENTIFIER";
      typeFullName = sc.getName();
      code = sc.getName();
    } else {
      type = NodeKind.UNKNOWN;
      label = "UNKNOWN";
      code = node.toString();
    }

    // Set after every branch, including the early call branch, so each node gets the index its
    // parent passed.
    this.argumentIndex = argumentIndex;
  }

  @Override
  public final String toString() {
    // Reads like "12:x = y + 1", with the line taken from the statement tree.
    return getLineNumber() + ":" + code;
  }


  /**
   * Call node: the receiver of an instance call is child 0 and the call arguments follow. The code
   * is rebuilt from the children, so a call on r0 to foo with i1 and 5 gives "r0.foo(i1,5)".
   */
  private void initCallNode(InvokeExpr expr) {
    type = NodeKind.CALL;
    label = "CALL";
    fullName = SignatureUtils.methodId(expr.getMethod());
    name = expr.getMethod().getName();
    typeFullName = SignatureUtils.returnTypeName(expr.getMethod());

    if (expr instanceof InstanceInvokeExpr) {
      argumentNodes.add(new JimpleAstNode(((InstanceInvokeExpr) expr).getBase(), 0, this.method, tree, this));
    }
    // Argument numbering starts at 1 whether or not a receiver took index 0.
    int argCount = 1;
    for (Value arg : expr.getArgs()) {
      argumentNodes.add(new JimpleAstNode(arg, argCount++, this.method, tree, this));
    }
    orderedChildren.addAll(argumentNodes);

    String tmpCode = "";
    boolean isFirst = true;
    Iterator it = argumentNodes.iterator();
    // Consumes the receiver node here so the loop below sees only the call arguments.
    if (expr instanceof InstanceInvokeExpr) {
      tmpCode += ((GraphNode) it.next()).getCode() + ".";
    }
    tmpCode += expr.getMethod().getName() + "(";
    while (it.hasNext()) {
      // Separates arguments with a comma and no space.
      if (isFirst) {
        isFirst = false;
      } else {
        tmpCode += ",";
      }
      tmpCode += ((GraphNode) it.next()).getCode();
    }
    tmpCode += ")";

    code = tmpCode;

    dependencies.addAll(argumentNodes);

  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final String getMethodFullName() {
    return fullName;
  }

  @Override
  public final String getSignature() {
    return signature;
  }

  @Override
  public final NodeKind getKind() {
    return type;
  }

  @Override
  public final String getNodeType() {
    return label;
  }

  @Override
  public final String getParserTypeName() {
    return sourceType;
  }

  @Override
  public final String getEvalType() {
    return typeFullName;
  }

  @Override
  public final Collection getArguments() {
    // Returns a fresh list, so callers cannot change this node's argument list.
    List result = new LinkedList();
    result.addAll(argumentNodes);
    return result;
  }

  @Override
  public final Set getUses() {
    // A set, so a child node added more than once is reported only once.
    Set result = new HashSet();
    result.addAll(dependencies);
    return result;
  }

  @Override
  public final String getCode() {
    return code;
  }

  @Override
  public final LinkedList getSubtreePreOrder() {
    // Pre-order follows argumentNodes, so for a cast the type comes before the operand.
    LinkedList nodes = new LinkedList();
    nodes.add(this);
    nodes.addAll(((List<GraphNode>) argumentNodes).stream().flatMap(
      (GraphNode elem) -> elem.getSubtreePreOrder().stream()
    ).collect(Collectors.toList()));
    return nodes;
  }

  @Override
  public final LinkedList getSubtreePostOrder() {
    LinkedList nodes = new LinkedList();
    // Post-order follows orderedChildren, so for a cast the operand comes before the type and the
    // cast node comes last.
    nodes.addAll(((List<GraphNode>) orderedChildren).stream().flatMap(
      (GraphNode elem) -> elem.getSubtreePostOrder().stream()
    ).collect(Collectors.toList()));
    nodes.add(this);
    return nodes;
  }

  /**
   * Only stored and returned here; it stays 0 until setSccId is called.
   */
  private int sccId;
  private int argumentIndex;

  @Override
  public final int getArgumentIndex() {
    return argumentIndex;
  }

  @Override
  public final int getLineNumber() {
    // Every node of one statement returns the same line, the line of the statement's unit.
    return tree.getLine();
  }

  @Override
  public final void setSccId(int sccId) {
    this.sccId = sccId;
  }

  @Override
  public final int getSccId() {
    return sccId;
  }

}

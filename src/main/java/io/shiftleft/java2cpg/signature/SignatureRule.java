/*
 * Holds integer codes for the signature grammar's rules, which SignatureParser passes to beginRule
 * and endRule so a subclass can tell which construct a span of tokens belongs to. Each constant is
 * a distinct value from 1 to 21, and consumers compare the rule argument against these fields.
 */
package io.shiftleft.java2cpg.signature;

public final class SignatureRule {
  public static final int CLASS_SIGNATURE = 1;
  public static final int FORMAL_TYPE_PARAMETERS = 2;
  public static final int FORMAL_TYPE_PARAMETER = 3;
  public static final int CLASS_BOUND = 4;
  public static final int INTERFACE_BOUND = 5;
  public static final int SUPERCLASS_SIGNATURE = 6;
  public static final int SUPERINTERFACE_SIGNATURE = 7;
  /**
   * Encloses exactly one CLASS_TYPE_SIGNATURE, ARRAY_TYPE_SIGNATURE or TYPE_VARIABLE_SIGNATURE
   * rule, depending on the first character.
   */
  public static final int FIELD_TYPE_SIGNATURE = 8;
  public static final int CLASS_TYPE_SIGNATURE = 9;
  public static final int PACKAGE_SPECIFIER = 10;
  public static final int SIMPLE_CLASS_TYPE_SIGNATTURE = 11;
  public static final int CLASS_TYPE_SIGNATURE_SUFFIX = 12;
  public static final int TYPE_VARIABLE_SIGNATURE = 13;
  public static final int TYPE_ARGUMENTS = 14;
  public static final int TYPE_ARGUMENT = 15;
  public static final int ARRAY_TYPE_SIGNATURE = 16;
  public static final int TYPE_SIGNATURE = 17;
  public static final int METHOD_TYPE_SIGNATURE = 18;
  public static final int METHOD_PARAMETERS = 19;
  public static final int RETURN_TYPE = 20;
  public static final int THROWS_SIGNATURE = 21;
}

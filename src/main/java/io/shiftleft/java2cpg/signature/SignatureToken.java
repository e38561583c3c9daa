/*
 * Holds integer codes for the lexemes that SignatureParser reports through onToken. Each constant
 * is a distinct value from 1 to 25. IDENTIFIER may span several characters, while every other
 * token covers exactly one character.
 */
package io.shiftleft.java2cpg.signature;

public final class SignatureToken {
  public static final int IDENTIFIER = 1;
  public static final int ARROW_BRACKET_OPEN = 2;
  public static final int ARROW_BRACKET_CLOSE = 3;
  public static final int BRACKET_OPEN = 4;
  public static final int BRACKET_CLOSE = 5;
  public static final int PACKAGE_SEPERATOR = 6;
  public static final int SEMICOLON = 7;
  public static final int COLON = 8;
  public static final int DOT = 9;
  public static final int PLUS = 10;
  public static final int MINUS = 11;
  public static final int ASTERISK = 12;
  public static final int THROWS_INDICATOR = 13;
  public static final int CLASS_INDICATOR = 14;
  public static final int TYPE_INDICATOR = 15;
  public static final int ARRAY_INDICATOR = 16;
  public static final int BYTE_INDICATOR = 17;
  public static final int CHAR_INDICATOR = 18;
  public static final int DOUBLE_INDICATOR = 19;
  public static final int FLOAT_INDICATOR = 20;
  public static final int INT_INDICATOR = 21;
  public static final int LONG_INDICATOR = 22;
  public static final int SHORT_INDICATOR = 23;
  public static final int BOOLEAN_INDICATOR = 24;
  /**
   * Reported only for a 'V' in return-type position.
   */
  public static final int VOID_INDICATOR = 25;
}

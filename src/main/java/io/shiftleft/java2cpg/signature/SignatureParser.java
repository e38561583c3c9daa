/*
 * Parses Java generic type signatures by recursive descent, as used for fields and methods,
 * without building a tree. Structure is reported to a subclass through callbacks: each grammar
 * rule is bracketed by beginRule/endRule calls, and each lexeme is passed to onToken with its
 * start and end offsets into the text. A subclass starts a parse with parseFieldType or
 * parseMethodType, which replace the shared text. Every parse method takes the offset where its
 * construct starts and returns the offset just past it, so callers chain these offsets. Any
 * mismatch, including reading past the end, throws ParseException carrying the full text and the
 * failing offset.
 */
package io.shiftleft.java2cpg.signature;

import java.text.ParseException;

import javax.swing.text.Segment;

public abstract class SignatureParser {
  /**
   * The signature being parsed. It is replaced on each public parse call, and all reads go through
   * charAt so that out-of-range reads become parse errors.
   */
  private Segment text;

  protected SignatureParser() {}

  /**
   * Parses from offset 0 and stops when the field signature ends; any characters after that end
   * are not read.
   */
  protected final void parseFieldType(String text) throws ParseException {
    this.text = new Segment(text.toCharArray(), 0, text.length());
    parseFieldTypeSignature(0);
  }

  protected final void parseMethodType(String text) throws ParseException {
    this.text = new Segment(text.toCharArray(), 0, text.length());
    parseMethodTypeSignature(0);
  }

  /**
   * charAt throws at end of text, so at the end this method fails instead of returning false.
   */
  private boolean isFieldTypeStart(int index) throws ParseException {
    char first;
    return (first = charAt(index)) == 'L' || first == '[' || first == 'T';
  }

  // FieldTypeSignature:
  //      ClassTypeSignature
  //      ArrayTypeSignature
  //      TypeVariableSignature
  private int parseFieldTypeSignature(int index) throws ParseException {
    // If fail throws partway through, the matching endRule calls for the rules already begun are
    // never made.
    beginRule(SignatureRule.FIELD_TYPE_SIGNATURE);

    switch (charAt(index)) {
      case 'L':
        index = parseClassTypeSignature(index);
        break;
      case '[':
        index = parseArrayTypeSignature(index);
        break;
      case 'T':
        index = parseTypeVariableSignature(index);
        break;
      default:
        // fail always throws, so this path needs no break.
        fail(index);
    }

    endRule(SignatureRule.FIELD_TYPE_SIGNATURE);

    return index;
  }

  // ClassTypeSignature:
  //    L [PackageSpecifier] SimpleClassTypeSignature {(ClassTypeSignatureSuffix)} ;
  private int parseClassTypeSignature(int index) throws ParseException {
    beginRule(SignatureRule.CLASS_TYPE_SIGNATURE);

    if (charAt(index) != 'L') {
      fail(index);
    }

    // check if there is a package specifier
    int packageSpecifierIndex = consumeOne(SignatureToken.CLASS_INDICATOR, index);
    // Scans ahead without reporting tokens to see whether a '/' comes before the first name ends.
    // For example, "java/util/List;" reaches '/' at relative offset 4, so a package specifier is
    // parsed. "Foo;" reaches ';' and goes straight to the simple name.
    int tempIndex = packageSpecifierIndex;
    while (charAt(tempIndex) != '/'
        && charAt(tempIndex) != '<'
        && charAt(tempIndex) != '.'
        && charAt(tempIndex) != ';') {
      ++tempIndex;
    }
    if (charAt(tempIndex) == '/') {
      packageSpecifierIndex = parsePackageSpecifier(packageSpecifierIndex);
    }

    int suffixIndex = parseSimpleClassTypeSignature(packageSpecifierIndex);

    // Each '.' starts an inner-class suffix, as in "LOuter<TT;>.Inner;".
    while (charAt(suffixIndex) == '.') {
      suffixIndex = parseClassTypeSignatureSuffix(suffixIndex);
    }

    // parse terminating ';'
    if (charAt(suffixIndex) != ';') {
      fail(suffixIndex);
    }
    // The returned offset is one past the terminating ';'.
    int terminatingIndex = consumeOne(SignatureToken.SEMICOLON, suffixIndex);

    endRule(SignatureRule.CLASS_TYPE_SIGNATURE);
    return terminatingIndex;
  }

  // PackageSpecifier:
  //      Identifier / {PackageSpecifier}
  private int parsePackageSpecifier(int index) throws ParseException {
    beginRule(SignatureRule.PACKAGE_SPECIFIER);

    // Scans forward to the end of the class name, then back to its last '/', which bounds all
    // package segments. For "java/util/List;" at start 0, the forward scan stops at ';' (14) and
    // the backward scan stops at '/' (9), giving endIndex 10. The loop then reports "java", "/",
    // "util", "/" and returns 10, where "List" begins.
    final int startIndex = index;
    // find the end of the class name, then step back to the last '/'
    while (charAt(index) != '<' && charAt(index) != '.' && charAt(index) != ';') {
      ++index;
    }
    while (index > startIndex && charAt(index) != '/') {
      --index;
    }

    // If the backward scan reaches startIndex without finding a '/', no tokens are reported and
    // startIndex is returned.
    if (charAt(index) == '/') {
      final int endIndex = index + 1;
      index = startIndex;
      while (index < endIndex) {
        final int identifierIndex = parseIdentifier(index);
        // Each identifier is followed by exactly one separator, so the loop lands exactly on
        // endIndex.
        index = consumeOne(SignatureToken.PACKAGE_SEPERATOR, identifierIndex);
      }
    }

    endRule(SignatureRule.PACKAGE_SPECIFIER);
    return index;
  }

  // TypeVariableSignature:
  //      T Identifier ;
  private int parseTypeVariableSignature(int index) throws ParseException {
    beginRule(SignatureRule.TYPE_VARIABLE_SIGNATURE);

    if (charAt(index) != 'T') {
      fail(index);
    }
    // The identifier stops at the first terminator from parseIdentifier's set, and a ';' must come
    // next.
    final int identifierIndex = parseIdentifier(consumeOne(SignatureToken.TYPE_INDICATOR, index));

    if (charAt(identifierIndex) != ';') {
      fail(identifierIndex);
    }
    final int result = consumeOne(SignatureToken.SEMICOLON, identifierIndex);

    endRule(SignatureRule.TYPE_VARIABLE_SIGNATURE);

    return result;
  }

  // SimpleClassTypeSignature:
  //      Identifier [TypeArguments]
  private int parseSimpleClassTypeSignature(int index) throws ParseException {
    beginRule(SignatureRule.SIMPLE_CLASS_TYPE_SIGNATTURE);

    index = parseIdentifier(index);
    // parse type arguments if any
    if (charAt(index) == '<') {
      // Type arguments are optional and belong to this simple name only, so each inner-class
      // suffix can carry its own.
      index = parseTypeArguments(index);
    }

    endRule(SignatureRule.SIMPLE_CLASS_TYPE_SIGNATTURE);

    return index;
  }

  // ClassTypeSignatureSuffix:
  //      . SimpleClassTypeSignature
  private int parseClassTypeSignatureSuffix(int index) throws ParseException {
    beginRule(SignatureRule.CLASS_TYPE_SIGNATURE_SUFFIX);

    if (charAt(index) != '.') {
      fail(index);
    }

    final int dotIndex = consumeOne(SignatureToken.DOT, index);

    final int simpleSigIndex = parseSimpleClassTypeSignature(dotIndex);

    endRule(SignatureRule.CLASS_TYPE_SIGNATURE_SUFFIX);
    return simpleSigIndex;
  }

  // TypeArguments:
  //      < TypeArgument {TypeArgument} >
  private int parseTypeArguments(int index) throws ParseException {
    beginRule(SignatureRule.TYPE_ARGUMENTS);

    if (charAt(index) != '<') {
      fail(index);
    }
    final int typeArgumentsOpenIndex = consumeOne(SignatureToken.ARROW_BRACKET_OPEN, index);

    // zero type arguments are not allowed e.g. <>
    if (charAt(typeArgumentsOpenIndex) == '>') {
      fail(typeArgumentsOpenIndex);
    }

    int nextIndex = typeArgumentsOpenIndex;
    // Each TypeArgument call advances past one argument. An unclosed list runs into the end of
    // text, and charAt then fails.
    while (charAt(nextIndex) != '>') {
      nextIndex = parseTypeArgument(nextIndex);
    }

    final int typeArgumentsCloseIndex =
        consumeOne(SignatureToken.ARROW_BRACKET_CLOSE, nextIndex);

    endRule(SignatureRule.TYPE_ARGUMENTS);
    return typeArgumentsCloseIndex;
  }

  // TypeArgument:
  //      [WildcardIndicator] FieldTypeSignature
  //      *
  private int parseTypeArgument(int index) throws ParseException {
    beginRule(SignatureRule.TYPE_ARGUMENT);

    int typeArgIndex;
    // '*' is an unbounded wildcard and is not followed by any type.
    if (charAt(index) == '*') {
      typeArgIndex = consumeOne(SignatureToken.ASTERISK, index);
    } else {
      int wildCardIndicatorIndex = index;
      // '+' and '-' are optional wildcard bounds, and a field type signature must follow either
      // one.
      if (charAt(wildCardIndicatorIndex) == '+') {
        wildCardIndicatorIndex = consumeOne(SignatureToken.PLUS, wildCardIndicatorIndex);
      } else if (charAt(wildCardIndicatorIndex) == '-') {
        wildCardIndicatorIndex = consumeOne(SignatureToken.MINUS, wildCardIndicatorIndex);
      }

      typeArgIndex = parseFieldTypeSignature(wildCardIndicatorIndex);
    }

    endRule(SignatureRule.TYPE_ARGUMENT);
    return typeArgIndex;
  }

  // ArrayTypeSignature:
  //      [ TypeSignature
  private int parseArrayTypeSignature(int index) throws ParseException {
    beginRule(SignatureRule.ARRAY_TYPE_SIGNATURE);

    if (charAt(index) != '[') {
      fail(index);
    }
    final int arrayIndicatorIndex = consumeOne(SignatureToken.ARRAY_INDICATOR, index);

    // The element may be a base type or another array, so "[[I" nests two ARRAY_TYPE_SIGNATURE
    // rules around one INT_INDICATOR token.
    final int typeSigIndex = parseTypeSignature(arrayIndicatorIndex);

    endRule(SignatureRule.ARRAY_TYPE_SIGNATURE);
    return typeSigIndex;
  }

  // TypeSignature:
  //      FieldTypeSignature
  //      BaseType
  // BaseType: (one of)
  //      B C D F I J S Z
  private int parseTypeSignature(int index) throws ParseException {
    beginRule(SignatureRule.TYPE_SIGNATURE);

    final int result;
    // 'L', '[' and 'T' select a field type. Any other character must be one of the eight base-type
    // letters.
    if (isFieldTypeStart(index)) {
      // parse FieldTypeSignature
      result = parseFieldTypeSignature(index);
    } else {
      // parse BaseType
      switch (charAt(index)) {
        case 'B': // byte
          result = consumeOne(SignatureToken.BYTE_INDICATOR, index);
          break;
        case 'C': // char
          result = consumeOne(SignatureToken.CHAR_INDICATOR, index);
          break;
        case 'D': // double
          result = consumeOne(SignatureToken.DOUBLE_INDICATOR, index);
          break;
        case 'F': // float
          result = consumeOne(SignatureToken.FLOAT_INDICATOR, index);
          break;
        case 'I': // int
          result = consumeOne(SignatureToken.INT_INDICATOR, index);
          break;
        case 'J': // long
          result = consumeOne(SignatureToken.LONG_INDICATOR, index);
          break;
        case 'S': // short
          result = consumeOne(SignatureToken.SHORT_INDICATOR, index);
          break;
        case 'Z': // boolean
          result = consumeOne(SignatureToken.BOOLEAN_INDICATOR, index);
          break;
        default:
          fail(index);
          // fail has already thrown here. The assignment only satisfies definite assignment of the
          // final result.
          result = index;
      }
    }

    endRule(SignatureRule.TYPE_SIGNATURE);
    return result;
  }

  // method parsing
  // MethodTypeSignature
  //      [FormalTypeParameters] ( {TypeSignature} ) ReturnType {ThrowsSignature};
  private int parseMethodTypeSignature(int index) throws ParseException {
    beginRule(SignatureRule.METHOD_TYPE_SIGNATURE);

    // Formal type parameters are present only when the signature opens with '<', as in
    // "<T:Ljava/lang/Object;>(TT;)V".
    if (charAt(index) == '<') {
      index = parseFormalTypeParameters(index);
    }

    index = parseMethodParameters(index);

    index = parseReturnType(index);

    // Throws clauses are optional and trailing. The length check lets a signature such as "(I)V"
    // end at the end of text without charAt failing, while "(I)V^Ljava/io/IOException;" parses one
    // throws clause.
    while (index < text.length() && charAt(index) == '^') {
      index = parseThrowsSignature(index);
    }

    endRule(SignatureRule.METHOD_TYPE_SIGNATURE);

    return index;
  }

  // FormalTypeParameters:
  //      < FormalTypeParameter {FormalTypeParameter} >
  private int parseFormalTypeParameters(int index) throws ParseException {
    beginRule(SignatureRule.FORMAL_TYPE_PARAMETERS);

    if (charAt(index) != '<') {
      fail(index);
    }

    final int typeParametersOpen = consumeOne(SignatureToken.ARROW_BRACKET_OPEN, index);

    // zero type parameters are not allowed e.g. <>
    if (charAt(typeParametersOpen) == '>') {
      fail(typeParametersOpen);
    }

    int nextIndex = typeParametersOpen;
    while (charAt(nextIndex) != '>') {
      nextIndex = parseFormalTypeParameter(nextIndex);
    }

    final int typeParametersClose =
        consumeOne(SignatureToken.ARROW_BRACKET_CLOSE, nextIndex);

    endRule(SignatureRule.FORMAL_TYPE_PARAMETERS);

    return typeParametersClose;
  }

  // FormalTypeParameter:
  //      Identifier ClassBound {InterfaceBound}
  private int parseFormalTypeParameter(int index) throws ParseException {
    beginRule(SignatureRule.FORMAL_TYPE_PARAMETER);

    // The identifier stops at ':', where the class bound begins.
    index = parseIdentifier(index);

    // at this point parse classbound
    index = parseClassBound(index);

    // Each further ':' introduces an interface bound.
    while (charAt(index) == ':') {
      index = parseInterfaceBound(index);
    }

    endRule(SignatureRule.FORMAL_TYPE_PARAMETER);

    return index;
  }

  // ClassBound:
  //      : [FieldTypeSignature]
  private int parseClassBound(int index) throws ParseException {
    beginRule(SignatureRule.CLASS_BOUND);

    if (charAt(index) != ':') {
      fail(index);
    }

    final int colonIndex = consumeOne(SignatureToken.COLON, index);
    int result = colonIndex;
    // The class bound may be empty. In "T::Ljava/lang/Comparable<TT;>;" the first ':' is followed
    // directly by the interface bound's ':'.
    if (isFieldTypeStart(colonIndex)) {
      result = parseFieldTypeSignature(colonIndex);
    }

    endRule(SignatureRule.CLASS_BOUND);

    return result;
  }

  // InterfaceBound:
  //      : FieldTypeSignature
  private int parseInterfaceBound(int index) throws ParseException {
    beginRule(SignatureRule.INTERFACE_BOUND);

    if (charAt(index) != ':') {
      fail(index);
    }

    final int colonIndex = consumeOne(SignatureToken.COLON, index);
    final int fieldSignatureIndex = parseFieldTypeSignature(colonIndex);

    endRule(SignatureRule.INTERFACE_BOUND);

    return fieldSignatureIndex;
  }


  // MethodParameters:
  //      ( {TypeSignature} )
  private int parseMethodParameters(int index) throws ParseException {
    beginRule(SignatureRule.METHOD_PARAMETERS);

    if (charAt(index) != '(') {
      fail(index);
    }

    int nextIndex = consumeOne(SignatureToken.BRACKET_OPEN, index);
    // Zero parameters are allowed, as in "()V".
    while (charAt(nextIndex) != ')') {
      nextIndex = parseTypeSignature(nextIndex);
    }

    final int closeBracketIndex = consumeOne(SignatureToken.BRACKET_CLOSE, nextIndex);

    endRule(SignatureRule.METHOD_PARAMETERS);
    return closeBracketIndex;
  }

  // ReturnType:
  //      TypeSignature
  //      V
  private int parseReturnType(int index) throws ParseException {
    beginRule(SignatureRule.RETURN_TYPE);

    final int result;
    // 'V' is accepted only here, never inside parameters or type arguments.
    if (charAt(index) == 'V') {
      result = consumeOne(SignatureToken.VOID_INDICATOR, index);
    } else {
      result = parseTypeSignature(index);
    }

    endRule(SignatureRule.RETURN_TYPE);

    return result;
  }

  // ThrowsSignature:
  //      ^ ClassTypeSignature
  //      ^ TypeVariableSignature
  private int parseThrowsSignature(int index) throws ParseException {
    beginRule(SignatureRule.THROWS_SIGNATURE);

    if (charAt(index) != '^') {
      fail(index);
    }

    // parse throws symbol
    final int throwsIndex = consumeOne(SignatureToken.THROWS_INDICATOR, index);

    final int indexResult;
    // determine if class type sig
    if (charAt(throwsIndex) == 'L') {
      indexResult = parseClassTypeSignature(throwsIndex);
    } else {
      indexResult = parseTypeVariableSignature(throwsIndex);
    }

    endRule(SignatureRule.THROWS_SIGNATURE);

    return indexResult;
  }

  /**
   * Scans to the first '.', ';', '/', '<', '>' or ':' and reports one IDENTIFIER token for the
   * range from startIndex up to, but not including, that character. The returned end offset points
   * at the terminator. The range may be empty if a terminator comes first.
   */
  private int parseIdentifier(int startIndex) throws ParseException {
    int endIndex = startIndex;

    char current = charAt(endIndex);
    while (current != '.' && current != ';' && current != '/' && current != '<' && current != '>'
        && current != ':') {
      ++endIndex;
      current = charAt(endIndex);
    }

    consumeRange(SignatureToken.IDENTIFIER, startIndex, endIndex);
    return endIndex;
  }

  /**
   * Receives one of the SignatureRule constants. Rules nest in the same order as the grammar
   * productions are entered.
   */
  protected abstract void beginRule(int rule);

  protected abstract void endRule(int rule);

  /**
   * token is a SignatureToken constant, chars is the whole signature text, start is inclusive and
   * end is exclusive.
   */
  protected abstract void onToken(int token, CharSequence chars, int start, int end);

  /**
   * Segment.charAt throws StringIndexOutOfBoundsException for offsets outside the text. This turns
   * that into a ParseException at the same offset, and the return of 0 is never reached.
   */
  private char charAt(int index) throws ParseException {
    try {
      return text.charAt(index);
    } catch (IndexOutOfBoundsException e) {
      fail(index);
      return 0;
    }
  }

  private void fail(int index) throws ParseException {
    throw new ParseException(text.toString(), index);
  }

  /**
   * Returns the end offset so callers can continue from just past the token.
   */
  private int consumeRange(int token, int startIndex, int end) {
    onToken(token, text, startIndex, end);
    return end;
  }

  private int consumeOne(int token, int index) {
    return consumeRange(token, index, index + 1);
  }
}

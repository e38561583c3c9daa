/*
 * Enumerates thirteen node kinds, covering calls, returns, operators, casts, references, literals
 * and identifiers, with UNKNOWN as one more kind.
 */
package io.shiftleft.ast.kind;

public enum NodeKind {

    UNKNOWN,
    CALL,
    INSTANCEOF,
    RETURN,
    BINARY_OP,
    ASSIGNMENT,
    CAST,
    FIELD_REF,
    ARRAY_REF,
    LITERAL,
    LOCAL_REF,
    IDENTIFIER,
    CLASS_REF
}

/*
 * Converts parser token callbacks into readable Java type text, written to whichever StringBuilder
 * a subclass has installed. Subclasses pick the buffer with setBuffer and may swap it during a
 * parse from their rule callbacks, which changes where later tokens land. onToken maps primitive
 * indicator tokens to their keywords, the package separator to ".", the asterisk to "?", and
 * copies identifiers and bracket, colon and dot tokens verbatim from the source text.
 */
package io.shiftleft.java2cpg.signature;

import static io.shiftleft.java2cpg.signature.SignatureToken.*;

public abstract class AbstractSignatureBuilder extends SignatureParser {
    /**
     * Null until setBuffer is called, and onToken dereferences it, so a subclass must install a
     * buffer before parsing starts.
     */
    private StringBuilder buffer;


    protected final void setBuffer(StringBuilder buffer) {
        this.buffer = buffer;
    }

    protected final StringBuilder getBuffer() {
        return buffer;
    }

    /**
     * Final, so subclasses cannot change how tokens are rendered; they only control which buffer
     * receives the text.
     */
    @Override
    protected final void onToken(int token, CharSequence text, int start, int end) {
        switch (token) {
            case BOOLEAN_INDICATOR:
                this.buffer.append("boolean");
                break;
            case BYTE_INDICATOR:
                this.buffer.append("byte");
                break;
            case CHAR_INDICATOR:
                this.buffer.append("char");
                break;
            case DOUBLE_INDICATOR:
                this.buffer.append("double");
                break;
            case FLOAT_INDICATOR:
                this.buffer.append("float");
                break;
            case INT_INDICATOR:
                this.buffer.append("int");
                break;
            case LONG_INDICATOR:
                this.buffer.append("long");
                break;
            case SHORT_INDICATOR:
                this.buffer.append("short");
                break;
            case VOID_INDICATOR:
                this.buffer.append("void");
                break;
            case PACKAGE_SEPERATOR:
                this.buffer.append(".");
                break;
            case ASTERISK:
                this.buffer.append("?");
                break;
            case IDENTIFIER:
                // Appends the characters from start up to, but not including, end.
                this.buffer.append(text, start, end);
                break;
            case ARROW_BRACKET_OPEN:
            case ARROW_BRACKET_CLOSE:
            case COLON:
            case DOT:
                this.buffer.append(text, start, end);
                break;
            // Any other token writes nothing.
            default:
                break;
        }
    }
}

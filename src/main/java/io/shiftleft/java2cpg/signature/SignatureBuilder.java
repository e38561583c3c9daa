/*
 * Renders a single field or local generic type signature as one string. parse resets the buffer
 * and runs parseFieldType. The inherited token handler writes the type text, while beginRule adds
 * commas between type arguments and endRule adds "[]" after array types. result returns the text
 * once parse has finished.
 */
package io.shiftleft.java2cpg.signature;

import static io.shiftleft.java2cpg.signature.SignatureRule.*;

import java.text.ParseException;

public final class SignatureBuilder extends AbstractSignatureBuilder {

    private StringBuilder builder;
    /**
     * True between TYPE_ARGUMENTS and its first TYPE_ARGUMENT, so only the second and later
     * arguments are preceded by ",".
     */
    private boolean inTypeArguments;

    public final void parse(String signature) throws ParseException {
        this.builder = new StringBuilder();
        setBuffer(this.builder);
        this.parseFieldType(signature);
    }

    public final String result() {
        return this.builder.toString();
    }


    @Override
    protected final void beginRule(int rule) {
        switch (rule) {
            case TYPE_ARGUMENTS:
                this.inTypeArguments = true;
                break;

            case TYPE_ARGUMENT:
                if (!this.inTypeArguments) {
                    getBuffer().append(",");
                }

                if (this.inTypeArguments) {
                    this.inTypeArguments = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void endRule(int rule) {
        switch (rule) {
            // Added after the element type has been written, giving forms such as "int[]".
            case ARRAY_TYPE_SIGNATURE:
                getBuffer().append("[]");
                break;
            default:
                break;
        }
    }
}

/*
 * Parses a method's generic signature and splits the rendered text into separate buffers for each
 * top-level parameter, the return type and the throws clause. parse resets the buffers and starts
 * parseMethodType. As the parser reports rules, beginRule redirects the shared buffer: each
 * top-level type signature inside the method parameters opens a new parameter builder, and
 * RETURN_TYPE and THROWS_SIGNATURE switch to their own builders. Text written before any switch
 * goes to builder. parameterCount, parameterType and returnType read the buffers once parse has
 * returned.
 */
package io.shiftleft.java2cpg.signature;

import static io.shiftleft.java2cpg.signature.SignatureRule.*;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

public final class MethodSignatureParser extends AbstractSignatureBuilder {

    private StringBuilder builder;

    private StringBuilder returnBuilder;

    private StringBuilder throwsBuilder;

    private List<StringBuilder> parameterBuilders;

    /**
     * Nesting level of TYPE_SIGNATURE rules; only level 0 starts a parameter, so a type argument
     * nested inside a parameter's type stays in that parameter's buffer.
     */
    private int depth;
    /**
     * True from TYPE_ARGUMENTS until the first TYPE_ARGUMENT, so that argument gets no leading
     * comma; inParameters plays the same role for formal type parameters.
     */
    private boolean inTypeArguments;
    private boolean inParameters;
    private boolean inMethodParameters;

    public final void parse(String signature) throws ParseException {
        this.builder = new StringBuilder();
        this.parameterBuilders = new LinkedList<StringBuilder>();
        this.returnBuilder = new StringBuilder();
        this.throwsBuilder = new StringBuilder();
        // Reset so that a previous parse which threw part-way does not leave a nonzero depth
        // behind.
        this.depth = 0;
        setBuffer(this.builder);
        this.parseMethodType(signature);
    }

    public final int parameterCount() {
        return this.parameterBuilders.size();
    }

    /**
     * LinkedList.get walks the list and throws IndexOutOfBoundsException outside
     * 0..parameterCount()-1.
     */
    public final String parameterType(int parameterIndex) {
        return this.parameterBuilders.get(parameterIndex).toString();
    }

    public final String returnType() {
        return this.returnBuilder.toString();
    }

    @Override
    protected final void beginRule(int rule) {
        switch (rule) {
            case TYPE_ARGUMENTS:
                this.inTypeArguments = true;
                break;

            // For two arguments A and B: TYPE_ARGUMENTS sets the flag, the first argument clears
            // it with no comma, and the second appends ",", giving "A,B" between the copied angle
            // brackets.
            case TYPE_ARGUMENT:
                if (!this.inTypeArguments) {
                    getBuffer().append(",");
                }

                if (this.inTypeArguments) {
                    this.inTypeArguments = false;
                }
                break;

            case FORMAL_TYPE_PARAMETERS:
                this.inParameters = true;
                break;

            case FORMAL_TYPE_PARAMETER:
                if (!this.inParameters) {
                    getBuffer().append(",");
                }

                if (this.inParameters) {
                    this.inParameters = false;
                }
                break;

            case METHOD_PARAMETERS:
                this.inMethodParameters = true;
                break;

            case TYPE_SIGNATURE:
                // Only top-level type signatures start a new parameter
                if (this.inMethodParameters && this.depth == 0) {
                    StringBuilder newParameter = new StringBuilder();
                    setBuffer(newParameter);
                    this.parameterBuilders.add(newParameter);
                }

                // Incremented for every type signature, including the top-level one, so nested
                // signatures see depth 1 or more until endRule decrements it.
                this.depth++;
                break;

            case RETURN_TYPE:
                setBuffer(this.returnBuilder);
                break;

            case THROWS_SIGNATURE:
                setBuffer(this.throwsBuilder);
                break;

            default:
                break;
        }
    }

    @Override
    protected final void endRule(int rule) {
        switch (rule) {
            // Appended when the array rule ends, after the element type is written, so an int
            // array renders as "int[]".
            case ARRAY_TYPE_SIGNATURE:
                getBuffer().append("[]");
                break;

            case TYPE_SIGNATURE:
                this.depth--;
                break;

            // Cleared so that type signatures in the return type or throws clause do not open
            // parameter buffers.
            case METHOD_PARAMETERS:
                this.inMethodParameters = false;
                break;

            default:
                break;
        }
    }
}

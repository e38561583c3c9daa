/*
 * Builds readable type names and "Class.name:type" identifiers for Soot fields, locals and
 * methods. It prefers the generic signature recorded in Soot tags and falls back to Soot's own
 * type whenever no tag exists or parsing fails. Fields and locals go through SignatureBuilder, and
 * methods through MethodSignatureParser. Because the parsed parameter list can be shorter than
 * Soot's, the private helpers align the two lists from the end: the first formalCount parameters
 * come from Soot and the rest come from the parsed signature.
 */
package io.shiftleft.java2cpg.transform;

import io.shiftleft.java2cpg.signature.MethodSignatureParser;
import io.shiftleft.java2cpg.signature.SignatureBuilder;
import io.shiftleft.logging.KeyValueLogger;
import io.shiftleft.logging.NodeDescriptor;

import java.text.ParseException;

import soot.Local;
import soot.SootField;
import soot.SootMethod;
import soot.tagkit.LocalSignatureTag;
import soot.tagkit.LocalSignaturesTag;
import soot.tagkit.SignatureTag;

public class SignatureUtils {
    private static KeyValueLogger LOG = NodeDescriptor.getLogger(SignatureUtils.class);

    public static String fieldTypeName(SootField field) {
        // The tag is looked up by name; a field without one falls through to its Soot type.
        SignatureTag signature = (SignatureTag) field.getTag("SignatureTag");

        if (signature != null) {
            SignatureBuilder builder = new SignatureBuilder();
            try {
                builder.parse(signature.getSignature());
            } catch (ParseException e) {
                LOG.error("Failed to parse field signature: " + signature.getSignature());
                // A parse failure is logged and falls back to the Soot type rather than
                // propagating.
                return field.getType().toString();
            }
            return builder.result();
        } else {
            return field.getType().toString();
        }
    }

    /**
     * Yields "ret(p1,p2)"; for example, a method with no signature tag that takes an int and
     * returns void gives "void(int)".
     */
    private static String methodSignature(SootMethod method) {

        final StringBuilder builder = new StringBuilder();

        final MethodSignatureParser signature = parseMethodSignature(method);
        final int formalCount = formalParameterCount(method, signature);

        builder.append(returnTypeName(method, signature));
        builder.append("(");
        // Bounded by Soot's parameter count, not the parsed count; parameterTypeAt maps each index
        // onto one source or the other.
        for (int i = 0; i < method.getParameterCount(); i++) {
            if (i != 0) {
                builder.append(",");
            }

            builder.append(parameterTypeAt(method, signature, formalCount, i));
        }

        builder.append(")");

        return builder.toString();
    }

    /**
     * Re-parses the method's signature tag on every call.
     */
    public static String parameterTypeName(SootMethod method, int parameterIndex) {
        final MethodSignatureParser signature = parseMethodSignature(method);
        final int formalCount = formalParameterCount(method, signature);

        return parameterTypeAt(method, signature, formalCount, parameterIndex);
    }

    public static String returnTypeName(SootMethod method) {
        MethodSignatureParser signature = parseMethodSignature(method);
        return returnTypeName(method, signature);
    }

    public static String localTypeName(Local local, SootMethod method) {
        LocalSignaturesTag signatures = (LocalSignaturesTag) method.getTag("LocalSignaturesTag");
        LocalSignatureTag signature = null;
        if (signatures != null) {
            // Looked up by local name; a local missing from the map leaves signature null and
            // falls back to its Soot type.
            signature = (LocalSignatureTag) (signatures.getLocalSignatures().get(local.getName()));
        }

        if (signature != null) {
            SignatureBuilder builder = new SignatureBuilder();
            try {
                builder.parse(signature.getSignature());
            } catch (ParseException e) {
                LOG.error("Failed t parse field signature: " + signature.getSignature());
                return local.getType().toString();
            }
            return builder.result();
        } else {
            return local.getType().toString();
        }
    }

    /**
     * For a class a.B with method foo(int) returning void and no signature tag, this gives
     * "a.B.foo:void(int)".
     */
    public static String methodId(SootMethod method) {
        return method.getDeclaringClass().getName() + "." + method.getName() + ":"
                + methodSignature(method);
    }

    /**
     * For an int field x in a.B with no signature tag, this gives "a.B.x:int".
     */
    public static String fieldId(SootField field) {
        return field.getDeclaringClass().getName() + "." + field.getName() + ":"
                + fieldTypeName(field);
    }

    // Returns null when the method has no generic signature or it cannot be parsed
    private static MethodSignatureParser parseMethodSignature(SootMethod method) {
        MethodSignatureParser signature = null;
        SignatureTag signatureTag = (SignatureTag) method.getTag("SignatureTag");

        if (signatureTag != null) {
            signature = new MethodSignatureParser();
            try {
                signature.parse(signatureTag.getSignature());
            } catch (ParseException e) {
                LOG.error(
                        "Failed to parse method signature: " + signatureTag.getSignature());
                // Discarding the partial parser makes callers fall back to Soot's types.
                signature = null;
            }
        }

        return signature;
    }

    private static String returnTypeName(SootMethod method, MethodSignatureParser signature) {
        return signature != null ? signature.returnType() : method.getReturnType().toString();
    }

    /**
     * For example, if Soot reports 3 parameters and the signature lists 2, formalCount is 1: index
     * 0 comes from Soot, and indexes 1 and 2 map to signature entries 0 and 1. With no signature,
     * formalCount equals Soot's count.
     */
    private static int formalParameterCount(SootMethod method, MethodSignatureParser signature) {
        int formalCount =
                signature != null ? method.getParameterCount() - signature.parameterCount()
                        : method.getParameterCount();
        return formalCount;
    }

    private static String parameterTypeAt(SootMethod method, MethodSignatureParser signature,
            int formalCount, int parameterIndex) {
        // When signature is null, formalCount equals the full Soot count, so any in-range index
        // takes the Soot branch and the parser is never touched.
        return parameterIndex < formalCount ? method.getParameterType(parameterIndex).toString()
                : signature.parameterType(parameterIndex - formalCount);
    }
}

/*
 * Checks the generic signature parsers: SignatureBuilder turns a field signature into a Java type
 * name, and MethodSignatureParser splits a method signature into parameter types and a return
 * type.
 */
package io.shiftleft.java2cpg.signature;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

public class SignatureParserTest {

    private static String fieldType(String signature) throws ParseException {
        // A new builder is used for each signature; parse fills it and result returns the type
        // name.
        SignatureBuilder builder = new SignatureBuilder();
        builder.parse(signature);
        return builder.result();
    }

    @Test
    public void writesGenericFieldTypesAsJavaTypes() throws ParseException {
        assertEquals("java.util.Map<java.lang.String,java.util.List<int[]>>",
                fieldType("Ljava/util/Map<Ljava/lang/String;Ljava/util/List<[I>;>;"));
        // The unbounded wildcard * becomes ?.
        assertEquals("java.util.List<?>", fieldType("Ljava/util/List<*>;"));
        // Each [ adds one [] after the type, and TT; becomes the type variable T.
        assertEquals("T[][]", fieldType("[[TT;"));
        // The outer class keeps its own type arguments before the inner class name.
        assertEquals("com.acme.Outer<T>.Inner<java.lang.String>",
                fieldType("Lcom/acme/Outer<TT;>.Inner<Ljava/lang/String;>;"));
    }

    @Test
    public void splitsMethodSignaturesIntoParametersAndReturnType() throws ParseException {
        MethodSignatureParser parser = new MethodSignatureParser();
        // The leading type parameter list and the ^ throws clause count as neither parameters nor
        // return type, and J stands for long.
        parser.parse("<K:Ljava/lang/Object;V::Ljava/lang/Comparable<TV;>;>([TK;Ljava/util/Map<TK;TV;>;J)TV;"
                + "^Ljava/io/IOException;");
        assertEquals(3, parser.parameterCount());
        assertEquals("K[]", parser.parameterType(0));
        assertEquals("java.util.Map<K,V>", parser.parameterType(1));
        assertEquals("long", parser.parameterType(2));
        assertEquals("V", parser.returnType());
    }

    @Test(expected = ParseException.class)
    public void refusesAMalformedSignature() throws ParseException {
        // An empty type argument list is rejected with a ParseException.
        fieldType("Ljava/util/List<>;");
    }
}

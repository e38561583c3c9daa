/*
 * Stand-in: no Soot release has this tag; see LocalSignaturesTag. It holds the generic
 * signature of one local.
 */
package soot.tagkit;

public class LocalSignatureTag {

    private String signature;

    public String getSignature() {
        return signature;
    }
}

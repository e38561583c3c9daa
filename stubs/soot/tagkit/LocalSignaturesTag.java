/*
 * Stand-in: no Soot release has this tag. SignatureUtils.localTypeName looks it up on a
 * method for the generic signatures of its locals; Soot never attaches it, so the lookup
 * finds nothing and the local's own type is used.
 */
package soot.tagkit;

import java.util.HashMap;
import java.util.Map;

public class LocalSignaturesTag {

    private final Map<String, LocalSignatureTag> localSignatures = new HashMap<>();

    /** The signature tag of each local, by local name. */
    public Map<String, LocalSignatureTag> getLocalSignatures() {
        return localSignatures;
    }
}

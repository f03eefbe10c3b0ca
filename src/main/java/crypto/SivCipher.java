/*
 * Keyset-level deterministic cipher: encryption always uses the primary key's cipher, while
 * decryption tries each cipher that the prefix map matches against the ciphertext.
 */
package crypto;

import java.security.GeneralSecurityException;
import java.util.Iterator;

import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.internal.PrefixMap;

public final class SivCipher implements DeterministicAead {
    public final PrimitiveEntry primary;
    public final PrefixMap prefixMap;

    public SivCipher(PrimitiveEntry primary, PrefixMap prefixMap) {
        this.primary = primary;
        this.prefixMap = prefixMap;
    }

    @Override
    public final byte[] encryptDeterministically(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] result = this.primary.primitive.encryptDeterministically(plaintext, associatedData);
        int length = plaintext.length;
        return result;
    }

    @Override
    public final byte[] decryptDeterministically(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // Candidates are tried in the order getAllWithMatchingPrefix yields them; the first successful
        // decryption wins.
        Iterator iterator = ((Iterable) this.prefixMap.getAllWithMatchingPrefix(ciphertext)).iterator();

        while(iterator.hasNext()) {
            PrimitiveEntry entry = (PrimitiveEntry)iterator.next();

            try {
                return entry.primitive.decryptDeterministically(ciphertext, associatedData);
            } catch (GeneralSecurityException e) {
                // try the next key with a matching prefix
            }
        }

        // Reached when nothing matches or every candidate fails; the individual failures are
        // dropped, so only this generic message surfaces.
        throw new GeneralSecurityException("decryption failed");
    }
}

/*
 * Keyset-level deterministic cipher: encryption always uses the primary key's cipher, while
 * decryption tries each cipher that the prefix map matches against the ciphertext.
 */
package crypto;

import java.security.GeneralSecurityException;
import java.util.Iterator;

import keyset.DeterministicCipher;

import registry.KeysetPrefixMap;

public final class SivCipher implements DeterministicCipher {
    public final PrimitiveEntry primary;
    public final KeysetPrefixMap prefixMap;

    public SivCipher(PrimitiveEntry primary, KeysetPrefixMap prefixMap) {
        this.primary = primary;
        this.prefixMap = prefixMap;
    }

    @Override
    public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] result = this.primary.primitive.encrypt(plaintext, associatedData);
        int length = plaintext.length;
        return result;
    }

    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // Candidates are tried in the order getMatching yields them; the first successful
        // decryption wins.
        Iterator iterator = ((Iterable) this.prefixMap.getMatching(ciphertext)).iterator();

        while(iterator.hasNext()) {
            PrimitiveEntry entry = (PrimitiveEntry)iterator.next();

            try {
                return entry.primitive.decrypt(ciphertext, associatedData);
            } catch (GeneralSecurityException e) {
                // try the next key with a matching prefix
            }
        }

        // Reached when nothing matches or every candidate fails; the individual failures are
        // dropped, so only this generic message surfaces.
        throw new GeneralSecurityException("decryption failed");
    }
}

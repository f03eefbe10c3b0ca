/*
 * Holds one DeterministicCipher, used as the primary or as a prefix-map entry.
 */
package crypto;

import com.google.crypto.tink.DeterministicAead;

public final class PrimitiveEntry {
    public final DeterministicAead primitive;

    public PrimitiveEntry(DeterministicAead primitive, int keyId) {
        this.primitive = primitive;
    }
}

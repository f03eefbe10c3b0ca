/*
 * Holds one DeterministicCipher, used as the primary or as a prefix-map entry.
 */
package crypto;

import keyset.DeterministicCipher;

public final class PrimitiveEntry {
    public final DeterministicCipher primitive;

    public PrimitiveEntry(DeterministicCipher primitive, int keyId) {
        this.primitive = primitive;
    }
}

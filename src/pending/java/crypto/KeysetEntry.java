/*
 * Key object carrying AES-SIV parameters, a key format, an output prefix and an id requirement,
 * exposing the parameters and the id through the Key overrides.
 */
package crypto;

import io.flutter.embedding.android.r0;

import keys.Key;

import keyset.CryptoKeyHandle;

import prefixes.PrefixBytes;

public final class KeysetEntry extends Key {

    public final AesSivParameters parameters;
    public final r0 keyFormat;
    /**
     * SivPrimitiveFactory reads this prefix to file the key's cipher under it for decryption
     * lookup.
     */
    public final PrefixBytes outputPrefix;
    public final Integer idRequirement;

    public KeysetEntry(AesSivParameters parameters, r0 keyFormat, PrefixBytes outputPrefix, Integer idRequirement) {
        this.parameters = parameters;
        this.keyFormat = keyFormat;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }

    @Override
    public final Integer getIdRequirement() {
        return this.idRequirement;
    }

    @Override
    public final CryptoKeyHandle getParameters() {
        return this.parameters;
    }
}

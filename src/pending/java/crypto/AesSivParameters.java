/*
 * Immutable AES-SIV settings of key size in bytes and prefix variant, with value equality and a
 * builder that starts with no key size and the NO_PREFIX variant.
 */
package crypto;

import com.google.android.gms.internal.measurement.s;

import java.util.Objects;

import keyset.CryptoKeyHandle;

import params.ParametersBuilder;

public final class AesSivParameters extends CryptoKeyHandle {
    public final int keySize;
    public final Variant variant;

    public AesSivParameters(int keySize, Variant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }

    public static ParametersBuilder builder() {
        ParametersBuilder builder = new ParametersBuilder(10, false);
        // Key size starts unset; both callers here set it to 64 before calling build.
        builder.keySize = null;
        Variant variant = Variant.NO_PREFIX;
        builder.variant = variant;
        return builder;
    }

    @Override
    public boolean hasIdRequirement() {
        // Only NO_PREFIX keys lack an id requirement; TINK and CRUNCHY both return true.
        return this.variant != Variant.NO_PREFIX;
    }

    @Override
    public int hashCode() {
        final Object[] objects = new Object[3];
        objects[0] = AesSivParameters.class;
        objects[1] = Integer.valueOf(this.keySize);

        objects[2] = this.variant;
        // Hashing the class object with the size and variant keeps equal parameters hashing
        // equally while setting them apart from other types built from the same values.
        return Objects.hash(objects);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AesSivParameters)) {
            return false;
        } else {
            AesSivParameters other = (AesSivParameters)o;
            return other.keySize == this.keySize && other.variant == this.variant;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AesSiv Parameters (variant: ").append(this.variant).append(", ");
        return s.i(this.keySize, "-byte key)", builder);
    }
}

/*
 * An immutable holder for one key configuration: a type code, a size, an index array, tag, IV,
 * salt and key sizes, and a value list of further parameters, all stored without checks.
 */
package crypto.tink;

import com.google.common.collect.ImmutableList;

public final class KeyParameters {
    public final int ivSize;
    public final int keySize;
    public final int keyType;
    public final int[] indices;
    public final ImmutableList parameters;
    public final int saltSize;
    public final int size;
    public final int tagSize;

    public KeyParameters(int keyType, int size, int[] indices, int tagSize, int ivSize, int saltSize, int keySize, ImmutableList parameters) {
        this.keyType = keyType;
        // The array is kept by reference, so later writes by the caller show through.
        this.indices = indices;
        this.size = size;
        this.tagSize = tagSize;
        this.ivSize = ivSize;
        this.saltSize = saltSize;
        this.keySize = keySize;
        this.parameters = parameters;
    }
}

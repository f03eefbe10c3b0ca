/*
 * Holds the AES-SIV key type's registration objects, built once in the static initializer, plus
 * the key size check. AesSivRegistration passes these objects on to the matching registries.
 */
package crypto;

import com.google.android.gms.internal.measurement.s;

import factories.KeyCreator;
import factories.ParametersFormat;

import functions.ParamsHolder;

import java.security.InvalidAlgorithmParameterException;

import keyset.DeterministicCipher;

import proto.KeyMaterialType;
import proto.KeyMessage;

import registry.KeyTypeInfo;
import registry.PrimitiveRegistration;

public abstract class AesSivKeys {

    public static final PrimitiveRegistration primitiveRegistration;
    public static final KeyTypeInfo keyTypeInfo;
    public static final KeyCreator keyCreator;
    public static final ParametersFormat parametersFormat;

    static {
        ParamsHolder constructorParams = new ParamsHolder(1);
        // Ties KeysetEntry keys to the DeterministicCipher primitive.
        primitiveRegistration = new PrimitiveRegistration(KeysetEntry.class, DeterministicCipher.class, constructorParams);
        KeyMaterialType materialType = KeyMaterialType.SYMMETRIC;
        KeyMessage.load();
        // The key type info labels this key material as symmetric.
        keyTypeInfo = new KeyTypeInfo("type.googleapis.com/google.crypto.tink.AesSivKey", DeterministicCipher.class, materialType);
        keyCreator = new KeyCreator();
        parametersFormat = new ParametersFormat(9);
    }

    public static void validateKeySize(AesSivParameters parameters) throws InvalidAlgorithmParameterException {
        // Only 64 bytes passes, the double-length key AES-SIV needs for AES-256; any other size,
        // such as 32, throws InvalidAlgorithmParameterException.
        if (parameters.keySize != 64) {
            StringBuilder builder = new StringBuilder("invalid key size: ");
            String message = s.i(parameters.keySize, ". Valid keys must have 64 bytes.", builder);
            throw new InvalidAlgorithmParameterException(message);
        }
    }
}

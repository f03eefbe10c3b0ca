/*
 * Builds a SivCipher from a keyset view. wrap walks every entry, skips those not ENABLED, gets
 * each key's DeterministicCipher from the dispatcher and files it under the key's output prefix.
 * The resulting map becomes a KeysetPrefixMap for decryption, while the primary entry's cipher
 * becomes the encrypting primary. Input and output primitive classes are both DeterministicCipher,
 * and keyTypeInfo ties LegacyKey keys to that primitive.
 */
package crypto;

import app.dispatch.CallbackDispatcher;

import functions.ParamsHolder;

import handles.KeysetView;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import keys.Key;

import keyset.DeterministicCipher;
import keyset.KeyEntry;
import keyset.KeyStatus;

import prefixes.PrefixBytes;

import registry.KeysetPrefixMap;
import registry.LegacyKey;
import registry.MonitoringAnnotations;
import registry.MonitoringClient;
import registry.MonitoringRegistry;
import registry.PrimitiveFactory;
import registry.PrimitiveRegistration;

public final class SivPrimitiveFactory implements PrimitiveFactory {
    /**
     * Single shared instance; AesSivRegistration registers it as the wrapper.
     */
    public static final SivPrimitiveFactory INSTANCE = new SivPrimitiveFactory();
    public static final PrimitiveRegistration keyTypeInfo;

    static {
        ParamsHolder constructorParams = new ParamsHolder(2);
        keyTypeInfo = new PrimitiveRegistration(LegacyKey.class, DeterministicCipher.class, constructorParams);
    }

    @Override
    public final Object wrap(KeysetView keysetHandle, MonitoringAnnotations monitoringAnnotations, CallbackDispatcher dispatcher) throws GeneralSecurityException {
        Map<PrefixBytes, List<PrimitiveEntry>> primitives = new HashMap<>();
        for (int i = 0; i < ((List) keysetHandle.entries).size(); i++) {
            KeyEntry entry = keysetHandle.getEntry(i);
            // Keys with any status other than ENABLED never reach the prefix map, so the result
            // cannot decrypt ciphertexts under them.
            if (!entry.status.equals(KeyStatus.ENABLED)) {
                continue;
            }
            DeterministicCipher primitive = (DeterministicCipher) dispatcher.getPrimitive(entry);
            Key keyData = entry.getKey();

            PrefixBytes outputPrefix;
            // Only KeysetEntry and LegacyKey expose a prefix; any other key type fails the whole
            // wrap instead of being skipped.
            if (keyData instanceof KeysetEntry) {
                outputPrefix = ((KeysetEntry) keyData).outputPrefix;
            } else if (keyData instanceof LegacyKey) {
                outputPrefix = ((LegacyKey) keyData).getOutputPrefix();
            } else {
                throw new GeneralSecurityException("Cannot get output prefix for key of class "
                        + keyData.getClass().getName() + " with parameters " + keyData.getParameters());
            }

            PrimitiveEntry entryValue = new PrimitiveEntry(primitive, entry.id);

            // Only empty or 5-byte prefixes are accepted; a 4-byte prefix, for example, throws.
            if (outputPrefix.bytes.length != 0 && outputPrefix.bytes.length != 5) {
                throw new GeneralSecurityException("PrefixMap only supports 0 and 5 byte prefixes");
            }

            List<PrimitiveEntry> primitivesForPrefix;
            // Keys sharing a prefix share one list, filled in keyset order.
            if (primitives.containsKey(outputPrefix)) {
                primitivesForPrefix = primitives.get(outputPrefix);
            } else {
                primitivesForPrefix = new ArrayList<>();
                primitives.put(outputPrefix, primitivesForPrefix);
            }
            primitivesForPrefix.add(entryValue);
        }

        // When annotations exist, the registered monitoring client is fetched, with DEFAULT_CLIENT
        // used when none is set.
        if (!monitoringAnnotations.entries.isEmpty()) {
            MonitoringClient client = (MonitoringClient) MonitoringRegistry.INSTANCE.clientRef.get();
            if (client == null) {
                client = MonitoringRegistry.DEFAULT_CLIENT;
            }

            client.getClass();

        }

        KeysetPrefixMap prefixMap = new KeysetPrefixMap(primitives);

        // The primary gets its own dispatcher lookup, separate from the loop, and becomes
        // SivCipher's encrypting entry.
        KeyEntry primaryKey = keysetHandle.getPrimary();

        DeterministicCipher primaryPrimitive = (DeterministicCipher) dispatcher.getPrimitive(primaryKey);
        PrimitiveEntry primaryEntry = new PrimitiveEntry(primaryPrimitive, primaryKey.id);

        return new SivCipher(primaryEntry, prefixMap);
    }

    @Override
    public final Class getInputPrimitiveClass() {
        return DeterministicCipher.class;
    }

    @Override
    public final Class getPrimitiveClass() {
        return DeterministicCipher.class;
    }
}

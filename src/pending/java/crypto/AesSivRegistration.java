/*
 * Registers AES-SIV support once, when the class initializes. The wrapper factory and its key info
 * are always registered; when FIPS mode is off, serializers and parsers, the KeysetEntry
 * primitive, two named templates, the key creator, the parameters format and the key type info
 * follow. A GeneralSecurityException from register becomes ExceptionInInitializerError, so class
 * loading fails and later uses of the class throw NoClassDefFoundError.
 */
package crypto;

import fips.FipsCompatibility;
import fips.FipsMode;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

import params.ParametersBuilder;

import proto.RegistryConfig;

import registry.KeyCreatorRegistry;
import registry.KeyTypeRegistry;
import registry.ParameterRegistry;
import registry.ParametersFormatRegistry;
import registry.ParametersSerializer;
import registry.PrimitiveRegistration;
import registry.Registry;
import registry.SerializationRegistry;

import serialization.AesSivSerialization;

public abstract class AesSivRegistration {
    static {
        int configNameField = RegistryConfig.CONFIG_NAME_FIELD_NUMBER;

        try {
            register();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void register() throws GeneralSecurityException {
        Registry registry = Registry.INSTANCE;
        // The wrapper and its key info are registered before the FIPS check, so they are present
        // in either mode.
        registry.registerWrapper(SivPrimitiveFactory.INSTANCE);
        registry.registerPrimitive(SivPrimitiveFactory.keyTypeInfo);
        if (!FipsMode.isEnabled()) {
            PrimitiveRegistration primitiveRegistration = AesSivKeys.primitiveRegistration;
            // Registration stops with GeneralSecurityException when isCompatible is false, leaving
            // the serializers, templates and creators unregistered.
            if (!FipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
                throw new GeneralSecurityException("Registering AES SIV is not supported in FIPS mode");
            }
            ParametersSerializer parametersSerializer = AesSivSerialization.parametersSerializer;
            SerializationRegistry serializationRegistry = SerializationRegistry.INSTANCE;
            serializationRegistry.registerParametersSerializer(AesSivSerialization.parametersSerializer);
            serializationRegistry.registerParametersParser(AesSivSerialization.parametersParser);
            serializationRegistry.registerKeySerializer(AesSivSerialization.keySerializer);
            serializationRegistry.registerKeyParser(AesSivSerialization.keyParser);
            registry.registerPrimitive(AesSivKeys.primitiveRegistration);
            ParameterRegistry parameterRegistry = ParameterRegistry.INSTANCE;
            HashMap templates = new HashMap();
            // AES256_SIV uses the TINK variant from DefaultParameters, while AES256_SIV_RAW built
            // below uses NO_PREFIX; both have a 64-byte key.
            templates.put("AES256_SIV", DefaultParameters.defaultParameters);
            ParametersBuilder rawBuilder = AesSivParameters.builder();
            rawBuilder.setKeySize(64);
            rawBuilder.variant = Variant.NO_PREFIX;
            templates.put("AES256_SIV_RAW", rawBuilder.build());
            // The registry receives an unmodifiable view, so it cannot change the templates
            // through it.
            parameterRegistry.registerParameters(Collections.unmodifiableMap(templates));
            KeyCreatorRegistry.INSTANCE.register(AesSivKeys.keyCreator, AesSivParameters.class);
            ParametersFormatRegistry.INSTANCE.register(AesSivKeys.parametersFormat, AesSivParameters.class);
            KeyTypeRegistry.INSTANCE.register(AesSivKeys.keyTypeInfo);
        }
    }
}

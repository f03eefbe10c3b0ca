/*
 * Bundles many unrelated factory and conversion roles in one class and picks its behaviour by an
 * integer type fixed at construction. The key methods turn AEAD parameters and keys into
 * serialized keyset protos and back, or build the matching AEAD primitive; g ranks codecs by name;
 * apply copies a media entry's items; createExtractors supplies one extractor. Each method
 * recognises only its own type codes and sends every other code to its default branch, so an
 * instance built with the wrong code takes that branch and usually fails on a cast there. The only
 * instance state is the final type; case 7 uses the global primitive registry, and cases 13 and 14
 * use a static KMS client lookup.
 */
package crypto.tink;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.media3.exoplayer.mediacodec.c0_2;
import androidx.media3.exoplayer.mediacodec.w_2;

import app.cameracore.KeyParser;
import app.cameracore.KeySerializer;
import app.cameracore.LegacyKey;
import app.cameracore.MultiTargetHolder;
import app.cameracore.OutputPrefixes;
import app.cameracore.ParametersParser;
import app.cameracore.ParametersSerializer;
import app.cameracore.PrimitiveFactory;
import app.cameracore.PrimitiveRegistry;
import app.cameracore.SerializedKey;

import app.core.SqlOperation;

import aead.AeadParameters;
import aead.AesCtrHmacAeadKey;
import aead.AesCtrHmacAeadParameters;
import aead.AesEaxKey;
import aead.AesEaxParameters;
import aead.AesGcmKey;
import aead.AesGcmParameters;
import aead.AesGcmSivKey;
import aead.EnvelopeAead;
import aead.KmsAeadKey;
import aead.KmsAeadParameters;
import aead.KmsAeadVariants;
import aead.KmsEnvelopeAeadConversions;
import aead.KmsEnvelopeAeadKey;
import aead.KmsEnvelopeAeadParameters;
import aead.PrefixedAead;
import aead.ProviderAeadKey;
import aead.SaltedAeadKey;
import aead.SecondProviderAeadKey;

import aeadimpl.AesCtrHmacConversions;
import aeadimpl.AesGcmSivAead;
import aeadimpl.ProviderAead;
import aeadimpl.SaltedAead;
import aeadimpl.SecondProviderAead;

import bytes.ByteSequence;

import collections.ValueList;

import config.ConfigEntry;

import defaults.Defaults;

import device.DeviceInfo;

import engines.AesCtrCipher;
import engines.AesEaxAead;
import engines.AesGcmAead;
import engines.EncryptThenMacAead;
import engines.HmacPrf;
import engines.TruncatedMac;

import extractor.Extractor;
import extractor.ExtractorSource;

import fips.FipsCompatibility;

import formats.FormatExtractor;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import keys.CryptoKey;

import media.MediaEntry;

import primitives.AeadPrimitive;
import primitives.CryptoKeyHandle;
import primitives.KeyEntry;
import primitives.KmsClients;

import proto.AesCtrHmacAeadKeyFormatProto;
import proto.AesCtrKeyFormatProto;
import proto.AesCtrParamsProto;
import proto.HmacKeyFormatProto;
import proto.HmacParamsProto;
import proto.KeyMaterialType;
import proto.KeysetProto;
import proto.KeysetProtoBuilder;
import proto.KmsAeadKeyFormatProto;
import proto.KmsAeadKeyProto;
import proto.KmsEnvelopeAeadKeyFormatProto;
import proto.KmsEnvelopeAeadKeyProto;
import proto.OutputPrefixType;

import remote.RemoteAead;

import transform.Transformer;

public final class KeyManagerAdapter implements Transformer, ExtractorSource, w_2, c0_2, ParametersSerializer, ParametersParser, PrimitiveFactory, KeyParser, KeySerializer {
    /**
     * Selects the branch in every switch below; the codes in use are 5 for g, 7 to 14 and 23 for
     * createPrimitive, 15 and 19 for serializeParameters, 16 for parseParameters, 17 for
     * serializeKeyFormat and 18 for parseKey.
     */
    public final int type;

    public KeyManagerAdapter(int type) {
        this.type = type;
    }

    private final void ignore(KeyEntry entry) {
    }

    /**
     * A plain cast; any other object throws ClassCastException.
     */
    public static DynamicRangeProfiles asDynamicRangeProfiles(Object profiles) {
        return (DynamicRangeProfiles) profiles;
    }

    @Override
    public final Object apply(Object input) {
        // The input must be a MediaEntry; the result is whatever ValueList.copyOf builds from its
        // items.
        return ValueList.copyOf(((MediaEntry) input).items);
    }

    @Override
    public final MultiTargetHolder serializeParameters(CryptoKeyHandle parameters) throws GeneralSecurityException {
        switch (this.type) {
            case 15:
                KmsAeadParameters kmsParameters = (KmsAeadParameters) parameters;
                KeysetProtoBuilder kmsBuilder = KeysetProto.newBuilder();
                kmsBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
                com.google.crypto.tink.shaded.protobuf.u_2 kmsFormatBuilder = KmsAeadKeyFormatProto.newBuilder();
                String keyUri = kmsParameters.keyUri;
                kmsFormatBuilder.d();
                // The format holds only the key URI; the variant is carried separately as the
                // output prefix type.
                KmsAeadKeyFormatProto.setKeyUri((KmsAeadKeyFormatProto) kmsFormatBuilder.b, keyUri);
                kmsBuilder.setValue(((KmsAeadKeyFormatProto) kmsFormatBuilder.a()).e());
                kmsBuilder.setOutputPrefixType(KmsAeadVariants.toOutputPrefixType(kmsParameters.variant));
                return MultiTargetHolder.ofFragmentHolder((KeysetProto) kmsBuilder.a());
            // Although default is listed before case 19, Java still routes 19 to its own case, so
            // default catches every code except 15 and 19.
            default:
                AesCtrHmacAeadParameters ctrHmacParameters = (AesCtrHmacAeadParameters) parameters;
                KeysetProtoBuilder ctrHmacBuilder = KeysetProto.newBuilder();
                ctrHmacBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey");
                com.google.crypto.tink.shaded.protobuf.u_2 keyFormatBuilder = AesCtrHmacAeadKeyFormatProto.newBuilder();
                com.google.crypto.tink.shaded.protobuf.u_2 aesFormatBuilder = AesCtrKeyFormatProto.newBuilder();
                com.google.crypto.tink.shaded.protobuf.u_2 aesParamsBuilder = AesCtrParamsProto.newBuilder();
                // The nested formats are built inside out: AES-CTR params with the IV size, then
                // the AES-CTR key format with those params and the AES key size, then the HMAC
                // format with its params and key size, then both go into the combined format.
                int ivSize = ctrHmacParameters.ivSize;
                aesParamsBuilder.d();
                AesCtrParamsProto.setIvSize((AesCtrParamsProto) aesParamsBuilder.b, ivSize);
                AesCtrParamsProto aesParams = (AesCtrParamsProto) aesParamsBuilder.a();
                aesFormatBuilder.d();
                AesCtrKeyFormatProto.setParams((AesCtrKeyFormatProto) aesFormatBuilder.b, aesParams);
                int aesKeySize = ctrHmacParameters.aesKeySize;
                aesFormatBuilder.d();
                AesCtrKeyFormatProto.setKeySize((AesCtrKeyFormatProto) aesFormatBuilder.b, aesKeySize);
                AesCtrKeyFormatProto aesFormat = (AesCtrKeyFormatProto) aesFormatBuilder.a();
                keyFormatBuilder.d();
                AesCtrHmacAeadKeyFormatProto.setAesCtrKeyFormat((AesCtrHmacAeadKeyFormatProto) keyFormatBuilder.b, aesFormat);
                com.google.crypto.tink.shaded.protobuf.u_2 hmacFormatBuilder = HmacKeyFormatProto.newBuilder();
                // The HMAC params are derived by AesCtrHmacConversions from the whole parameters
                // object, not from a single field.
                HmacParamsProto hmacParams = AesCtrHmacConversions.toHmacParams(ctrHmacParameters);
                hmacFormatBuilder.d();
                HmacKeyFormatProto.setParams((HmacKeyFormatProto) hmacFormatBuilder.b, hmacParams);
                int hmacKeySize = ctrHmacParameters.hmacKeySize;
                hmacFormatBuilder.d();
                HmacKeyFormatProto.setKeySize((HmacKeyFormatProto) hmacFormatBuilder.b, hmacKeySize);
                HmacKeyFormatProto hmacFormat = (HmacKeyFormatProto) hmacFormatBuilder.a();
                keyFormatBuilder.d();
                AesCtrHmacAeadKeyFormatProto.setHmacKeyFormat((AesCtrHmacAeadKeyFormatProto) keyFormatBuilder.b, hmacFormat);
                ctrHmacBuilder.setValue(((AesCtrHmacAeadKeyFormatProto) keyFormatBuilder.a()).e());
                ctrHmacBuilder.setOutputPrefixType(AesCtrHmacConversions.toOutputPrefixType(ctrHmacParameters.variant));
                return MultiTargetHolder.ofFragmentHolder((KeysetProto) ctrHmacBuilder.a());
            case 19:
                KmsEnvelopeAeadParameters envelopeParameters = (KmsEnvelopeAeadParameters) parameters;
                KeysetProtoBuilder envelopeBuilder = KeysetProto.newBuilder();
                envelopeBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey");
                // The envelope key format and the prefix mapping are both delegated to
                // KmsEnvelopeAeadConversions.
                envelopeBuilder.setValue(KmsEnvelopeAeadConversions.toKeyFormat(envelopeParameters).e());
                envelopeBuilder.setOutputPrefixType(KmsEnvelopeAeadConversions.toOutputPrefixType(envelopeParameters.variant));
                return MultiTargetHolder.ofFragmentHolder((KeysetProto) envelopeBuilder.a());
        }
    }

    @Override
    public final Object createPrimitive(CryptoKey key) throws GeneralSecurityException {
        switch (this.type) {
            case 7:
                LegacyKey legacyKey = (LegacyKey) key;
                SerializedKey serialization = legacyKey.serialization;
                // The serialization is validated first; the registry then finds the AEAD manager
                // for the key's type URL and turns the stored value into a primitive.
                LegacyKey.validate(serialization);
                Integer idRequirement = (Integer) serialization.idRequirement;
                AeadPrimitive aead = (AeadPrimitive) PrimitiveRegistry.GLOBAL.getManager(AeadPrimitive.class, (String) serialization.typeUrl)
                        .getPrimitive((com.google.crypto.tink.shaded.protobuf.h_2) serialization.value);
                OutputPrefixType prefixType = (OutputPrefixType) serialization.outputPrefixType;
                // The prefix handed to PrefixedAead depends on the output prefix type: LEGACY and
                // CRUNCHY share the legacy form of the id, TINK uses the tink form, RAW uses the
                // empty prefix and ignores the id, and any other value throws.
                byte[] prefix = switch (prefixType) {
                    case LEGACY:
                    case CRUNCHY:
                        yield OutputPrefixes.legacy(idRequirement).toByteArray();
                    case RAW:
                        yield OutputPrefixes.EMPTY.toByteArray();
                    case TINK:
                        yield OutputPrefixes.tink(idRequirement).toByteArray();
                    default:
                        throw new GeneralSecurityException("unknown output prefix type " + prefixType);
                };
                return new PrefixedAead(aead, prefix);
            case 8:
                AesCtrHmacAeadKey ctrHmacKey = (AesCtrHmacAeadKey) key;
                Object ctrCompatibility = AesCtrCipher.COMPATIBILITY;
                byte[] aesKey = ((ByteSequence) ctrHmacKey.aesKeyBytes.value).toByteArray();
                AesCtrHmacAeadParameters ctrHmacParameters = ctrHmacKey.parameters;
                int ivSize = ctrHmacParameters.ivSize;
                // AES-CTR with the configured IV size and AES key is paired with an HMAC PRF over
                // the separate HMAC key; tagSize, read once from the parameters, feeds both
                // TruncatedMac and EncryptThenMacAead.
                AesCtrCipher ctrCipher = new AesCtrCipher(ivSize, aesKey);
                Object hmacCompatibility = HmacPrf.COMPATIBILITY;
                // The algorithm name is HMAC followed by the hash type's string form; a hash type
                // that prints as SHA256 gives HMACSHA256.
                String hmacAlgorithm = "HMAC" + ctrHmacParameters.hashType;
                byte[] hmacKey = ((ByteSequence) ctrHmacKey.hmacKeyBytes.value).toByteArray();
                SecretKeySpec hmacKeySpec = new SecretKeySpec(hmacKey, "HMAC");
                HmacPrf prf = new HmacPrf(hmacAlgorithm, hmacKeySpec);
                int tagSize = ctrHmacParameters.tagSize;
                TruncatedMac mac = new TruncatedMac(prf, tagSize);
                byte[] ctrHmacPrefix = ctrHmacKey.outputPrefix.toByteArray();
                return new EncryptThenMacAead(ctrCipher, mac, tagSize, ctrHmacPrefix);
            case 9:
                AesEaxKey eaxKey = (AesEaxKey) key;
                // Fails with a message about FIPS mode whenever the EAX compatibility check
                // reports that the algorithm is not compatible.
                if (!AesEaxAead.COMPATIBILITY.isCompatible()) {
                    throw new GeneralSecurityException("Can not use AES-EAX in FIPS-mode.");
                }
                AesEaxParameters eaxParameters = eaxKey.parameters;
                // Only a 16-byte tag is accepted, so a tagSize of 12 throws whatever the IV size
                // is.
                if (eaxParameters.tagSize != 16) {
                    throw new GeneralSecurityException("AesEaxJce only supports 16 byte tag size, not " + eaxKey.parameters.tagSize);
                }
                byte[] eaxKeyBytes = ((ByteSequence) eaxKey.keyBytes.value).toByteArray();
                byte[] eaxPrefix = eaxKey.outputPrefix.toByteArray();
                return new AesEaxAead(eaxParameters.ivSize, eaxKeyBytes, eaxPrefix);
            case 10:
                AesGcmKey gcmKey = (AesGcmKey) key;
                FipsCompatibility gcmCompatibility = AesGcmAead.COMPATIBILITY;
                AesGcmParameters gcmParameters = gcmKey.parameters;
                int gcmIvSize = gcmParameters.ivSize;
                int gcmTagSize = gcmParameters.tagSize;
                // Both sizes are fixed: the IV must be 12 and the tag 16, so parameters with a
                // 16-byte IV are rejected even when the tag is valid.
                if (gcmIvSize != 12) {
                    throw new GeneralSecurityException("Expected IV Size 12, got " + gcmKey.parameters.ivSize);
                }
                if (gcmTagSize != 16) {
                    throw new GeneralSecurityException("Expected tag Size 16, got " + gcmTagSize);
                }
                // Unlike most branches, the output prefix is passed as its object and not as a
                // byte array.
                return new AesGcmAead(((ByteSequence) gcmKey.keyBytes.value).toByteArray(), gcmKey.outputPrefix);
            case 11:
                AesGcmSivKey sivKey = (AesGcmSivKey) key;
                ConfigEntry defaultConfig = Defaults.INSTANCE;
                com.it_nomads.fluttersecurestorage.ciphers.g_2 cipherSource = new com.it_nomads.fluttersecurestorage.ciphers.g_2(21);
                byte[] sivConstant = AesGcmSivAead.CONSTANT_BYTES;
                // This failure throws IllegalStateException, not GeneralSecurityException, so
                // callers that catch only the checked type will not handle it.
                if (!AesGcmSivAead.isSupported(com.it_nomads.fluttersecurestorage.ciphers.g_2.c())) {
                    throw new IllegalStateException("Cipher does not implement AES GCM SIV.");
                }
                return new AesGcmSivAead(((ByteSequence) sivKey.keyBytes.value).toByteArray(), sivKey.outputPrefix.toByteArray(), cipherSource);
            case 12:
                ProviderAeadKey providerKey = (ProviderAeadKey) key;
                // getCipher is first called as a probe; if it throws, a PrefixedAead built from
                // the integer 2 and the raw key and prefix is returned instead, and otherwise a
                // second getCipher call supplies the provider for ProviderAead.
                try {
                    ProviderAead.getCipher();
                } catch (GeneralSecurityException unavailable) {
                    return new PrefixedAead(2, ((ByteSequence) providerKey.keyBytes.value).toByteArray(), providerKey.outputPrefix.toByteArray());
                }
                Cipher providerCipher = ProviderAead.getCipher();
                return new ProviderAead(((ByteSequence) providerKey.keyBytes.value).toByteArray(), providerKey.outputPrefix.toByteArray(), providerCipher.getProvider());
            case 13:
                KmsAeadKey kmsKey = (KmsAeadKey) key;
                // The same key URI selects the KMS client and names the remote key; the remote
                // AEAD is then wrapped with the key's output prefix.
                RemoteAead kmsAead = KmsClients.get(kmsKey.parameters.keyUri).getAead(kmsKey.parameters.keyUri);
                return new PrefixedAead(kmsAead, kmsKey.outputPrefix.toByteArray());
            case 14:
                KmsEnvelopeAeadKey envelopeKey = (KmsEnvelopeAeadKey) key;
                KmsEnvelopeAeadParameters envelopeParameters = envelopeKey.parameters;
                String kekUri = envelopeParameters.kekUri;
                AeadParameters joinReason = envelopeParameters.dekParameters;
                // The KEK comes from the KMS client for kekUri, while the DEK template is
                // joinReason (the DEK parameters) turned into bytes and parsed back as a keyset
                // proto; a parse failure surfaces as GeneralSecurityException.
                RemoteAead kekAead = KmsClients.get(kekUri).getAead(kekUri);
                byte[] envelopeConstant = EnvelopeAead.CONSTANT_BYTES;
                KeysetProto dekTemplate;
                try {
                    // lets the parse failure below be caught although the call declares no checked exception
                    if (false) {
                        throw (com.google.crypto.tink.shaded.protobuf.f0_2) null;
                    }
                    dekTemplate = KeysetProto.parseFrom(SqlOperation.toBytes(joinReason), com.google.crypto.tink.shaded.protobuf.n_2.a());
                } catch (com.google.crypto.tink.shaded.protobuf.f0_2 e) {
                    throw new GeneralSecurityException(e);
                }
                // The envelope AEAD pairs the DEK template with the remote KEK and is then wrapped
                // with the key's output prefix.
                EnvelopeAead envelopeAead = new EnvelopeAead(dekTemplate, kekAead);
                return new PrefixedAead(envelopeAead, envelopeKey.outputPrefix.toByteArray());
            case 23:
                SaltedAeadKey saltedKey = (SaltedAeadKey) key;
                int saltSize = saltedKey.parameters.saltSize;
                // Salt sizes from 8 to 12 inclusive are accepted; 7 or 13 throws.
                if (saltSize < 8 || saltSize > 12) {
                    throw new GeneralSecurityException("invalid salt size");
                }
                // The output prefix object is passed unconverted, together with the salt size that
                // was just checked.
                return new SaltedAead(((ByteSequence) saltedKey.keyBytes.value).toByteArray(), saltedKey.outputPrefix, saltedKey.parameters.saltSize);
            default:
                // Mirrors type 12 with the same ProviderAead.getCipher probe, but the fallback
                // uses the integer 3 and success builds a SecondProviderAead.
                SecondProviderAeadKey secondKey = (SecondProviderAeadKey) key;
                FipsCompatibility secondCompatibility = SecondProviderAead.COMPATIBILITY;
                try {
                    ProviderAead.getCipher();
                } catch (GeneralSecurityException unavailable) {
                    return new PrefixedAead(3, ((ByteSequence) secondKey.keyBytes.value).toByteArray(), secondKey.outputPrefix.toByteArray());
                }
                Cipher secondCipher = ProviderAead.getCipher();
                return new SecondProviderAead(((ByteSequence) secondKey.keyBytes.value).toByteArray(), secondKey.outputPrefix.toByteArray(), secondCipher.getProvider());
        }
    }

    @Override
    public final Extractor[] createExtractors() {
        // Returns a fresh one-element array on every call, whatever the type.
        return new Extractor[]{new FormatExtractor()};
    }

    @Override
    public final CryptoKeyHandle parseParameters(MultiTargetHolder serialization) throws GeneralSecurityException {
        switch (this.type) {
            case 16:
                KeysetProto kmsTemplate = (KeysetProto) serialization.proto;
                // A wrong type URL throws IllegalArgumentException before any parsing, while a
                // malformed value throws GeneralSecurityException carrying the parse error.
                if (!kmsTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: " + kmsTemplate.getTypeUrl());
                }
                try {
                    KmsAeadKeyFormatProto kmsFormat = KmsAeadKeyFormatProto.parseFrom(kmsTemplate.getValue(), com.google.crypto.tink.shaded.protobuf.n_2.a());
                    // The key URI comes from the parsed format and the variant from the template's
                    // output prefix type.
                    return new KmsAeadParameters(kmsFormat.getKeyUri(), KmsAeadVariants.fromOutputPrefixType(kmsTemplate.getOutputPrefixType()));
                } catch (com.google.crypto.tink.shaded.protobuf.f0_2 e) {
                    throw new GeneralSecurityException("Parsing KmsAeadKeyFormat failed: ", e);
                }
            default:
                KeysetProto envelopeTemplate = (KeysetProto) serialization.proto;
                if (!envelopeTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: " + envelopeTemplate.getTypeUrl());
                }
                try {
                    return KmsEnvelopeAeadConversions.toParameters(KmsEnvelopeAeadKeyFormatProto.parseFrom(envelopeTemplate.getValue(), com.google.crypto.tink.shaded.protobuf.n_2.a()), envelopeTemplate.getOutputPrefixType());
                } catch (com.google.crypto.tink.shaded.protobuf.f0_2 e2) {
                    throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKeyFormat failed: ", e2);
                }
        }
    }

    @Override
    public final CryptoKey parseKey(SerializedKey serialization) throws GeneralSecurityException {
        switch (this.type) {
            case 18:
                if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey");
                }
                try {
                    KmsAeadKeyProto kmsKeyProto = KmsAeadKeyProto.parseFrom((com.google.crypto.tink.shaded.protobuf.h_2) serialization.value, com.google.crypto.tink.shaded.protobuf.n_2.a());
                    // Any nonzero version, such as 1, throws, and the message includes the parsed
                    // proto.
                    if (kmsKeyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("KmsAeadKey are only accepted with version 0, got " + kmsKeyProto);
                    }
                    return KmsAeadKey.create(new KmsAeadParameters(kmsKeyProto.getParams().getKeyUri(), KmsAeadVariants.fromOutputPrefixType((OutputPrefixType) serialization.outputPrefixType)), (Integer) serialization.idRequirement);
                } catch (com.google.crypto.tink.shaded.protobuf.f0_2 e) {
                    throw new GeneralSecurityException("Parsing KmsAeadKey failed: ", e);
                }
            default:
                if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey");
                }
                try {
                    KmsEnvelopeAeadKeyProto envelopeKeyProto = KmsEnvelopeAeadKeyProto.parseFrom((com.google.crypto.tink.shaded.protobuf.h_2) serialization.value, com.google.crypto.tink.shaded.protobuf.n_2.a());
                    if (envelopeKeyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("KmsEnvelopeAeadKeys are only accepted with version 0, got " + envelopeKeyProto);
                    }
                    return KmsEnvelopeAeadKey.create(KmsEnvelopeAeadConversions.toParameters(envelopeKeyProto.getParams(), (OutputPrefixType) serialization.outputPrefixType), (Integer) serialization.idRequirement);
                } catch (com.google.crypto.tink.shaded.protobuf.f0_2 e2) {
                    throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKey failed: ", e2);
                }
        }
    }

    @Override
    public final int g(Object codec) {
        androidx.media3.exoplayer.mediacodec.o_2 codecInfo = (androidx.media3.exoplayer.mediacodec.o_2) codec;
        switch (this.type) {
            case 5:
                String name = codecInfo.a;
                if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
                    // For example, OMX.MTK.AUDIO.DECODER.RAW gives -1 on SDK 25 and 0 on SDK 26,
                    // and c2.android.aac.decoder gives 1 here but 0 in the default branch.
                    return (DeviceInfo.SDK_INT >= 26 || !name.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? 0 : -1;
                }
                return 1;
            default:
                return codecInfo.a.startsWith("OMX.google") ? 1 : 0;
        }
    }

    @Override
    public final SerializedKey serializeKeyFormat(CryptoKey key) throws GeneralSecurityException {
        switch (this.type) {
            case 17:
                KmsAeadKey kmsKey = (KmsAeadKey) key;
                com.google.crypto.tink.shaded.protobuf.u_2 kmsKeyBuilder = KmsAeadKeyProto.newBuilder();
                com.google.crypto.tink.shaded.protobuf.u_2 kmsFormatBuilder = KmsAeadKeyFormatProto.newBuilder();
                // Only the key URI goes into the stored params; the variant is encoded through the
                // output prefix type instead.
                String keyUri = kmsKey.parameters.keyUri;
                kmsFormatBuilder.d();
                KmsAeadKeyFormatProto.setKeyUri((KmsAeadKeyFormatProto) kmsFormatBuilder.b, keyUri);
                KmsAeadKeyFormatProto kmsFormat = (KmsAeadKeyFormatProto) kmsFormatBuilder.a();
                kmsKeyBuilder.d();
                KmsAeadKeyProto.setParams((KmsAeadKeyProto) kmsKeyBuilder.b, kmsFormat);
                return SerializedKey.create("type.googleapis.com/google.crypto.tink.KmsAeadKey", ((KmsAeadKeyProto) kmsKeyBuilder.a()).e(), KeyMaterialType.REMOTE, KmsAeadVariants.toOutputPrefixType(kmsKey.parameters.variant), kmsKey.idRequirement);
            default:
                KmsEnvelopeAeadKey envelopeKey = (KmsEnvelopeAeadKey) key;
                com.google.crypto.tink.shaded.protobuf.u_2 envelopeKeyBuilder = KmsEnvelopeAeadKeyProto.newBuilder();
                // The envelope params reuse the same key-format conversion as serializeParameters
                // uses for type 19.
                KmsEnvelopeAeadKeyFormatProto envelopeFormat = KmsEnvelopeAeadConversions.toKeyFormat(envelopeKey.parameters);
                envelopeKeyBuilder.d();
                KmsEnvelopeAeadKeyProto.setParams((KmsEnvelopeAeadKeyProto) envelopeKeyBuilder.b, envelopeFormat);
                return SerializedKey.create("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", ((KmsEnvelopeAeadKeyProto) envelopeKeyBuilder.a()).e(), KeyMaterialType.REMOTE, KmsEnvelopeAeadConversions.toOutputPrefixType(envelopeKey.parameters.variant), envelopeKey.idRequirement);
        }
    }
}

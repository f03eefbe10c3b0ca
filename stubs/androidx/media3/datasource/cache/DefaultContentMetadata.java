/*
 * Stand-in for Media3's androidx.media3.datasource.cache.DefaultContentMetadata (Media3 is not
 * served on Maven Central): an immutable set of named byte values.
 */
package androidx.media3.datasource.cache;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DefaultContentMetadata implements ContentMetadata {
    public static final DefaultContentMetadata EMPTY = new DefaultContentMetadata(Collections.emptyMap());

    private final Map<String, byte[]> metadata;

    public DefaultContentMetadata(Map<String, byte[]> metadata) {
        this.metadata = Collections.unmodifiableMap(metadata);
    }

    public DefaultContentMetadata copyWithMutationsApplied(ContentMetadataMutations mutations) {
        Map<String, byte[]> mutated = new HashMap<>(metadata);
        for (String name : mutations.getRemovedValues()) {
            mutated.remove(name);
        }
        for (Map.Entry<String, Object> entry : mutations.getEditedValues().entrySet()) {
            mutated.put(entry.getKey(), (byte[]) entry.getValue());
        }
        return new DefaultContentMetadata(mutated);
    }

    @Override
    public byte[] get(String name, byte[] defaultValue) {
        byte[] value = metadata.get(name);
        return value != null ? value.clone() : defaultValue;
    }

    @Override
    public String get(String name, String defaultValue) {
        byte[] value = metadata.get(name);
        return value != null ? new String(value, StandardCharsets.UTF_8) : defaultValue;
    }

    @Override
    public long get(String name, long defaultValue) {
        byte[] value = metadata.get(name);
        return value != null ? ByteBuffer.wrap(value).getLong() : defaultValue;
    }

    @Override
    public boolean contains(String name) {
        return metadata.containsKey(name);
    }
}

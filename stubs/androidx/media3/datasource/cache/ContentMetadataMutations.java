/*
 * Stand-in for Media3's androidx.media3.datasource.cache.ContentMetadataMutations (Media3 is not
 * served on Maven Central): values to set on, and names to remove from, a key's metadata.
 */
package androidx.media3.datasource.cache;

import android.net.Uri;
import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentMetadataMutations {
    private final Map<String, Object> editedValues = new HashMap<>();
    private final List<String> removedValues = new ArrayList<>();

    public static ContentMetadataMutations setContentLength(ContentMetadataMutations mutations, long length) {
        return mutations.set(ContentMetadata.KEY_CONTENT_LENGTH, length);
    }

    public static ContentMetadataMutations setRedirectedUri(ContentMetadataMutations mutations, Uri uri) {
        if (uri == null) {
            return mutations.remove(ContentMetadata.KEY_REDIRECTED_URI);
        }
        return mutations.set(ContentMetadata.KEY_REDIRECTED_URI, uri.toString());
    }

    public ContentMetadataMutations set(String name, String value) {
        return checkAndSet(name, value.getBytes(StandardCharsets.UTF_8));
    }

    public ContentMetadataMutations set(String name, long value) {
        return checkAndSet(name, ByteBuffer.allocate(8).putLong(value).array());
    }

    public ContentMetadataMutations set(String name, byte[] value) {
        return checkAndSet(name, value.clone());
    }

    public ContentMetadataMutations remove(String name) {
        removedValues.add(name);
        editedValues.remove(name);
        return this;
    }

    public List<String> getRemovedValues() {
        return Collections.unmodifiableList(new ArrayList<>(removedValues));
    }

    public Map<String, Object> getEditedValues() {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : editedValues.entrySet()) {
            copy.put(entry.getKey(), ((byte[]) entry.getValue()).clone());
        }
        return Collections.unmodifiableMap(copy);
    }

    private ContentMetadataMutations checkAndSet(String name, byte[] value) {
        editedValues.put(name, value);
        removedValues.remove(name);
        return this;
    }
}

/*
 * Stand-in for Media3's androidx.media3.datasource.cache.ContentMetadata (Media3 is not served on
 * Maven Central): named values stored with a cache key, such as its length and redirected URI.
 */
package androidx.media3.datasource.cache;

import android.net.Uri;
import androidx.media3.common.C;

public interface ContentMetadata {
    String KEY_CUSTOM_PREFIX = "custom_";
    String KEY_REDIRECTED_URI = "exo_redir";
    String KEY_CONTENT_LENGTH = "exo_len";

    byte[] get(String key, byte[] defaultValue);

    String get(String key, String defaultValue);

    long get(String key, long defaultValue);

    boolean contains(String key);

    static long getContentLength(ContentMetadata contentMetadata) {
        return contentMetadata.get(KEY_CONTENT_LENGTH, C.LENGTH_UNSET);
    }

    static Uri getRedirectedUri(ContentMetadata contentMetadata) {
        String uri = contentMetadata.get(KEY_REDIRECTED_URI, (String) null);
        return uri == null ? null : Uri.parse(uri);
    }
}

/*
 * Stand-in for Media3's androidx.media3.datasource.DataSpec (Media3 is not served on Maven
 * Central): which bytes of which URI to read.
 */
package androidx.media3.datasource;

import android.net.Uri;
import java.util.Collections;
import java.util.Map;

public final class DataSpec {
    public static final int FLAG_ALLOW_GZIP = 1;

    public final Uri uri;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;
    public final Map<String, String> httpRequestHeaders;
    public final Object customData;

    public DataSpec(Uri uri) {
        this(uri, 0, androidx.media3.common.C.LENGTH_UNSET, null, 0, Collections.emptyMap(), null);
    }

    public DataSpec(Uri uri, long uriPositionOffset, int httpMethod, byte[] httpBody,
            Map<String, String> httpRequestHeaders, long position, long length, String key, int flags) {
        this(uri, position, length, key, flags, httpRequestHeaders, null);
    }

    public DataSpec(Uri uri, long position, long length) {
        this(uri, position, length, null, 0, Collections.emptyMap(), null);
    }

    private DataSpec(Uri uri, long position, long length, String key, int flags,
            Map<String, String> httpRequestHeaders, Object customData) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
        this.httpRequestHeaders = httpRequestHeaders;
        this.customData = customData;
    }

    public DataSpec subrange(long offset) {
        long newLength = length == androidx.media3.common.C.LENGTH_UNSET ? length : length - offset;
        return subrange(offset, newLength);
    }

    public DataSpec subrange(long offset, long length) {
        return new DataSpec(uri, position + offset, length, key, flags, httpRequestHeaders, customData);
    }

    public DataSpec withUri(Uri uri) {
        return new DataSpec(uri, position, length, key, flags, httpRequestHeaders, customData);
    }

    public Builder buildUpon() {
        return new Builder().setUri(uri).setPosition(position).setLength(length).setKey(key)
                .setFlags(flags).setHttpRequestHeaders(httpRequestHeaders).setCustomData(customData);
    }

    @Override
    public String toString() {
        return "DataSpec[" + uri + ", " + position + ", " + length + ", " + key + "]";
    }

    public static final class Builder {
        private Uri uri;
        private long position;
        private long length = androidx.media3.common.C.LENGTH_UNSET;
        private String key;
        private int flags;
        private Map<String, String> httpRequestHeaders = Collections.emptyMap();
        private Object customData;

        public Builder setUri(Uri uri) { this.uri = uri; return this; }
        public Builder setUri(String uri) { this.uri = Uri.parse(uri); return this; }
        public Builder setPosition(long position) { this.position = position; return this; }
        public Builder setLength(long length) { this.length = length; return this; }
        public Builder setKey(String key) { this.key = key; return this; }
        public Builder setFlags(int flags) { this.flags = flags; return this; }
        public Builder setHttpRequestHeaders(Map<String, String> headers) { this.httpRequestHeaders = headers; return this; }
        public Builder setCustomData(Object customData) { this.customData = customData; return this; }
        public DataSpec build() { return new DataSpec(uri, position, length, key, flags, httpRequestHeaders, customData); }
    }
}

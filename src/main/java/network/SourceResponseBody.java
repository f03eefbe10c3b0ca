/*
 * Response body whose byte source, length and content-type string are fixed at construction. Only
 * the content type is computed on demand: each call to contentType parses the stored string again
 * instead of caching a result.
 */
package network;

import okio.BufferedSource;



import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class SourceResponseBody extends ResponseBody {
    public final String contentTypeString;
    public final long contentLengthValue;
    public final BufferedSource source;

    public SourceResponseBody(String contentType, long contentLength, BufferedSource source) {
        this.contentTypeString = contentType;
        this.contentLengthValue = contentLength;
        this.source = source;
    }

    @Override
    public final long contentLength() {
        return contentLengthValue;
    }

    @Override
    public final MediaType contentType() {
        // A null string returns null without parsing, and a string the parser rejects with
        // IllegalArgumentException also returns null, so callers must handle null in both cases.
        String str = this.contentTypeString;
        if (str != null) {
            MediaType.Companion companion = MediaType.Companion;
            try {
                return companion.get(str);
            } catch (IllegalArgumentException e) {
                // A malformed content type is treated as absent.
                return null;
            }
        }
        return null;
    }

    @Override
    public final BufferedSource source() {
        return source;
    }
}

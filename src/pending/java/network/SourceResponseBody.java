/*
 * Response body whose byte source, length and content-type string are fixed at construction. Only
 * the content type is computed on demand: each call to contentType parses the stored string again
 * instead of caching a result.
 */
package network;

import bytestream.BufferedByteSource;
import bytestream.RealByteSource;

import com.google.android.gms.internal.measurement.e4_2;

import companions.ContentTypeCompanion;

import http.ContentType;
import http.HttpResponseBody;

public final class SourceResponseBody extends HttpResponseBody {
    public final String contentTypeString;
    public final long contentLengthValue;
    public final RealByteSource source;

    public SourceResponseBody(String contentType, long contentLength, RealByteSource source) {
        this.contentTypeString = contentType;
        this.contentLengthValue = contentLength;
        this.source = source;
    }

    @Override
    public final long contentLength() {
        return contentLengthValue;
    }

    @Override
    public final ContentType contentType() {
        // A null string returns null without parsing, and a string the parser rejects with
        // IllegalArgumentException also returns null, so callers must handle null in both cases.
        String str = this.contentTypeString;
        if (str != null) {
            ContentTypeCompanion companion = ContentType.companion;
            try {
                return e4_2.m(str);
            } catch (IllegalArgumentException e) {
                // A malformed content type is treated as absent.
                return null;
            }
        }
        return null;
    }

    @Override
    public final BufferedByteSource source() {
        return source;
    }
}

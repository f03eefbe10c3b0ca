/*
 * Contract for writing an HTTP request and reading its response over a stream connection. It
 * writes headers, gives a body sink for a content length, and flushes or finishes the request. It
 * then reads the response headers, reports the length and opens a body source. cancel and isClosed
 * cover its lifecycle.
 */
package network;

import bytestream.ByteSink;
import bytestream.ByteSource;
import bytestream.StreamConnection;

import http.HttpRequest;
import http.HttpResponse;
import http.HttpResponseBuilder;

import java.io.IOException;

public interface HttpCodec {
    void cancel();

    void finishRequest();

    void flushRequest();

    CallExchange getExchange();

    StreamConnection getConnection();

    ByteSink createRequestBody(HttpRequest request, long contentLength);

    HttpResponseBuilder readResponseHeaders(boolean expectContinue) throws IOException;

    long reportedContentLength(HttpResponse response);

    ByteSource openResponseBody(HttpResponse response);

    void writeRequestHeaders(HttpRequest request) throws IOException;

    boolean isClosed();
}

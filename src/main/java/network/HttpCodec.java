/*
 * Contract for writing an HTTP request and reading its response over a stream connection. It
 * writes headers, gives a body sink for a content length, and flushes or finishes the request. It
 * then reads the response headers, reports the length and opens a body source. cancel and isClosed
 * cover its lifecycle.
 */
package network;

import okio.Sink;
import okio.Source;
import okhttp3.internal.connection.RealConnection;

import okhttp3.Request;
import okhttp3.Response;


import java.io.IOException;

public interface HttpCodec {
    void cancel();

    void finishRequest();

    void flushRequest();

    CallExchange getExchange();

    RealConnection getConnection();

    Sink createRequestBody(Request request, long contentLength);

    Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    long reportedContentLength(Response response);

    Source openResponseBody(Response response);

    void writeRequestHeaders(Request request) throws IOException;

    boolean isClosed();
}

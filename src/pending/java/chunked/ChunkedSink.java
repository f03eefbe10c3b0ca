/*
 * Writes a request or response body in HTTP/1.1 chunked transfer coding over the stream's buffered
 * sink. Each e0 call frames its bytes as one chunk. close writes the terminating chunk once and
 * then releases the timeout wrapper. After close, e0 throws and flush does nothing.
 */
package chunked;

import px.b0_2;
import px.k_2;
import px.s;
import px.x_2;

public final class ChunkedSink implements x_2 {
    public boolean closed;
    public final ex.g_2 httpStream;
    public final k_2 sink;

    public ChunkedSink(ex.g_2 httpStream) {
        this.httpStream = httpStream;
        // The returned timeout wraps the underlying sink's own f() value so it can be detached on
        // close.
        this.sink = new k_2(((s) httpStream.c.d).a.f());
    }

    @Override // px.x_2
    public final synchronized void flush() {
        if (this.closed) {
            return;
        }
        ((s) this.httpStream.c.d).flush();
    }

    @Override // px.x_2
    public final b0_2 f() {
        return this.sink;
    }

    @Override // px.x_2
    public final void e0(px.g_2 source, long byteCount) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // A zero-length chunk would act as the end-of-body marker, so empty writes must write
        // nothing.
        if (byteCount == 0) {
            return;
        }
        s bufferedSink = (s) this.httpStream.c.d;
        // Also fails if the shared buffered sink itself was already closed, even when this object
        // was not.
        if (bufferedSink.c) {
            throw new IllegalStateException("closed");
        }
        // Chunk header: size in hex, then CRLF, the data and another CRLF
        bufferedSink.b.b0(byteCount);
        bufferedSink.a();
        bufferedSink.w("\r\n");
        bufferedSink.e0(source, byteCount);
        bufferedSink.w("\r\n");
    }

    @Override // px.x_2
    public final synchronized void close() {
        // The closed guard makes close run only once, so the terminating chunk is never written
        // twice.
        if (this.closed) {
            return;
        }
        this.closed = true;
        // Terminating zero-length chunk
        ((s) this.httpStream.c.d).w("0\r\n\r\n");
        k_2 timeout = this.sink;
        // The delegate is taken out of the wrapper and replaced with b0_2.d before a() and b() run
        // on the old one.
        b0_2 delegate = timeout.e;
        timeout.e = b0_2.d;
        delegate.a();
        delegate.b();
        this.httpStream.d = 3;
    }
}

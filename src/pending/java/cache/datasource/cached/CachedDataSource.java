/*
 * Serves reads for one cache key through a SegmentedContentProvider. j records the key
 * (dataSpec.i) and the start position (dataSpec.g), and it stores the result of opening the key's
 * reader as bytesRemaining. read then takes CountingDataSource spans from that reader one at a
 * time, each at the current position. j must run before read, because read finds the reader by the
 * stored key. close releases the current span and zeroes both counters but keeps the key.
 */
package cache.datasource.cached;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.f0;
import com.google.android.exoplayer2.upstream.f_2;
import com.google.android.exoplayer2.upstream.i_2;
import com.google.android.exoplayer2.upstream.l_2;
import com.google.android.exoplayer2.upstream.m_2;
import com.google.android.exoplayer2.upstream.p_2;
import com.google.android.exoplayer2.upstream.w;
import com.google.android.exoplayer2.upstream.y;

import cache.datasource.CountingDataSource;
import app.cache.reader.SegmentedContentProvider;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;

public class CachedDataSource implements m_2 {

    private SegmentedContentProvider cache;
    private String key;
    private CountingDataSource currentSpan;
    private long position;
    private long bytesRemaining;

    public CachedDataSource(SegmentedContentProvider cache) {
        this.cache = cache;
    }

    /**
     * Nulling the field after closing means a repeated close does nothing and the next read opens
     * a fresh span.
     */
    private void closeCurrentSpan() throws RawResourceDataSource.a, f_2.a, i_2.a, w.a, y.c_2 {
        if (currentSpan != null) {
            currentSpan.close();
            currentSpan = null;
        }
    }

    @Override
    public void d(f0 listener) {

    }

    @Override
    public void close() throws RawResourceDataSource.a, f_2.a, i_2.a, w.a, y.c_2 {
        closeCurrentSpan();
        bytesRemaining = 0;
        position = 0;
    }

    @Override
    public Map l() {
        return l_2.a(this);
    }

    @Override
    public Uri p() {
        return null;
    }

    @Override
    public long j(p_2 dataSpec) {
        key = dataSpec.i;
        position = dataSpec.g;
        return bytesRemaining = cache.getCache(key).open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // A zero-length request returns 0 without opening a span.
        if (readLength == 0) {
            return 0;
        } else {
            // open the span at the current position once the previous one is used up
            if (currentSpan == null || currentSpan.getBytesRemaining() == 0) {
                closeCurrentSpan();
                try {
                    // For example, a span opened at position 1000 that holds 500 bytes is read to
                    // its end, position becomes 1500, and the next read opens the span at 1500.
                    currentSpan = cache.getCache(key).openSpan(position);
                } catch (InterruptedException e) {
                    // read may only throw IOException, so the interrupt is reported as an
                    // InterruptedIOException.
                    throw new InterruptedIOException();
                }
            }
            int amountRead = currentSpan.read(buffer, offset, readLength);
            if (amountRead > 0) {
                bytesRemaining -= amountRead;
                position += amountRead;
            }
            return amountRead;
        }
    }

}

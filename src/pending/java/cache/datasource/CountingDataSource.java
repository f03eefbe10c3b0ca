/*
 * Forwards open, read, close and p to the wrapped source while tracking two counters. Opening sets
 * position to dataSpec.g and bytesRemaining to whatever upstream's j returns, and each read then
 * moves both counters by the number of bytes read. Listeners passed to d are dropped and are not
 * handed to upstream.
 */
package cache.datasource;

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

import java.io.IOException;
import java.util.Map;

/**
 * Wraps another data source and keeps track of the read position and the bytes left to read.
 */
public class CountingDataSource implements m_2 {

    private m_2 upstream;
    private long position;
    private long bytesRemaining;

    public CountingDataSource(m_2 upstream) {
        this.upstream = upstream;
    }

    public long getPosition() {
        return position;
    }

    @Override
    public void close() throws RawResourceDataSource.a, f_2.a, i_2.a, w.a, y.c_2 {
        upstream.close();
    }

    @Override
    public Map l() {
        return l_2.a(this);
    }

    @Override
    public void d(f0 listener) {

    }

    @Override
    public long j(p_2 dataSpec) {
        position = dataSpec.g;
        return bytesRemaining = upstream.j(dataSpec);
    }

    public long getBytesRemaining() {
        return bytesRemaining;
    }

    @Override
    public int read(byte[] bytes, int i, int i1) throws IOException {
        int amountRead = upstream.read(bytes, i, i1);
        // Only positive counts move the counters, so a zero or end-of-input result leaves them
        // unchanged. For example, after opening at 100 with 50 bytes left, a 20-byte read gives
        // position 120 and 30 remaining.
        if (amountRead > 0) {
            position += amountRead;
            bytesRemaining -= amountRead;
        }
        return amountRead;
    }

    @Override
    public Uri p() {
        return upstream.p();
    }
}

/*
 * Extends q so that an output buffer is held back once its timeline time, meaning its presentation
 * time minus y0(), reaches maxFrameLagUs; in that case T0 returns false without calling the
 * superclass. Any other buffer is passed to the superclass unchanged. The limit starts at
 * Long.MAX_VALUE, so nothing is held back until setMaxFrameLagUs lowers it.
 */
package app.timeline.loop;

import android.content.Context;
import android.os.Handler;

import e.f.a.b.e2.u;
import e.f.a.b.l2.q;
import e.f.a.b.l2.v;
import e.f.a.b.m0;
import e.f.a.b.r0;

import java.nio.ByteBuffer;

/**
 * Holds back output buffers whose timeline time has reached the limit set by {@link #setMaxFrameLagUs(long)}.
 */
public class TimelineVideoRenderer extends q {

    private long maxFrameLagUs;

    public TimelineVideoRenderer(Context context,
                                 u mediaCodecSelector,
                                 long allowedJoiningTimeMs,
                                 boolean enableDecoderFallback,
                                 Handler eventHandler,
                                 v eventListener,
                                 int maxDroppedFramesToNotify) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs, enableDecoderFallback,
                eventHandler, eventListener, maxDroppedFramesToNotify);
        maxFrameLagUs = Long.MAX_VALUE;
    }

    @Override
    protected boolean T0(long positionUs,
                         long elapsedRealtimeUs, e.f.a.b.e2.q codec,
                         ByteBuffer buffer, int bufferIndex,
                         int bufferFlags, int sampleCount,
                         long bufferPresentationTimeUs, boolean isDecodeOnly,
                         boolean isLastBuffer, r0 format) throws m0 {
        long timelineTimeUs = bufferPresentationTimeUs - y0();
        // The comparison is inclusive. Example: a presentation time of 10_500_000 with y0() of
        // 500_000 gives 10_000_000, which a limit of 10_000_000 holds back.
        if(timelineTimeUs >= maxFrameLagUs) {
            return false;
        }
        return super.T0(positionUs, elapsedRealtimeUs, codec, buffer, bufferIndex, bufferFlags,
                sampleCount, bufferPresentationTimeUs, isDecodeOnly, isLastBuffer, format);
    }

    public void setMaxFrameLagUs(long maxFrameLagUs) {
        this.maxFrameLagUs = maxFrameLagUs;
    }


}

package app.timeline.loop;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.a0;
import com.google.android.exoplayer2.upstream.e_2;
import com.google.android.exoplayer2.upstream.f0;
import com.privovan.trainer.lib.data.models.Timeline;
import com.privovan.trainer.lib.data.models.Timing;

import app.cache.stream.StreamCache;

import e.f.a.b.h2.d0;
import e.f.a.b.h2.k_2;
import e.f.a.b.h2.o0;
import e.f.a.b.w0;

/**
 * A {@link k_2} for a {@link Timeline}.
 */
public final class TimelineMediaSource extends k_2 implements TimelineMediaPeriod.TimelineChangeListener {

    private StreamCache allocator;
    private TimelineMediaPeriod mediaPeriod;
    private Timeline timing;
    private long startPositionUs;
    private boolean seekable;
    private a0 loadErrorHandlingPolicy;

    private static final w0 PLACEHOLDER_ITEM = new w0.c_2()
            .g(Uri.EMPTY)
            .a();

    /**
     * Create an instance for the given timeline
     * @param timeline the timing information used to construct media tracks
     * @param allocator the stream cache from which the media period obtains media
     */
    public TimelineMediaSource(Timeline timeline, a0 loadErrorHandlingPolicy,
                               StreamCache allocator) {
        super();
        this.timing = timeline;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.allocator = allocator;
    }

    private void refreshSourceInfo(long durationUs, boolean isSeekable) {
        // Holds the duration passed to refreshSourceInfo, not a start position.
        startPositionUs = durationUs;
        seekable = isSeekable;
        C(new o0(
                startPositionUs,
                seekable,
                /* isDynamic= */ false,
                /* isLive= */ false,
                /* manifest= */ null,
                PLACEHOLDER_ITEM));
    }

    @Override
    protected void D() {
    }

    @Override
    protected void B(f0 mediaTransferListener) {
        // The duration starts unset and unseekable until the media period reports a change.
        refreshSourceInfo(-9223372036854775807L, false);
    }

    /**
     * Obtain the audio timing associated with the provided playback position
     * @param playbackPositionUs the playback position of the player
     * @return the timing
     */
    public Timing getAudioTiming(long playbackPositionUs) {
        if(mediaPeriod != null) {
           return mediaPeriod.getAudioTiming(playbackPositionUs);
        }
        return null;
    }

    /**
     * Obtain the video timing associated with the provided playback position
     * @param playbackPositionUs the playback position of the player
     * @return the timing
     */
    public Timing getVideoTiming(long playbackPositionUs) {
        if(mediaPeriod != null) {
            return mediaPeriod.getVideoTiming(playbackPositionUs);
        }
        return null;
    }

    @Override
    public e.f.a.b.h2.a0 a(d0.a id,
                                                e_2 allocator,
                                                long joiningPositionUs) {
        // Only one period is kept, so repeated calls return the same instance until it is
        // released.
        if(mediaPeriod == null) {
            mediaPeriod = new TimelineMediaPeriod(timing, loadErrorHandlingPolicy, this, allocator, this.allocator);
        }
        return mediaPeriod;
    }

    @Override
    public void o(e.f.a.b.h2.a0 mediaPeriod) {
        ((TimelineMediaPeriod) mediaPeriod).release();
        this.mediaPeriod = null;
    }

    @Override
    public void m() {
        // Do nothing.
    }

    @Override
    public void onTimelineChanged(long durationUs, boolean isSeekable) {
        // Without a provided duration, keep the current one.
        if (durationUs == -9223372036854775807L) {
            // An unset duration keeps the one already published.
            durationUs = startPositionUs;
        }
        // Source info is published again only when the duration or seekability changes.
        if (this.startPositionUs != durationUs || this.seekable != isSeekable) {
            refreshSourceInfo(durationUs, isSeekable);
        }
    }

    @Override
    public w0 i() {
        return PLACEHOLDER_ITEM;
    }
}

/*
 * The sample stream of one track of a TimelineMediaPeriod: every call goes to the period with the
 * track's index.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.source.SampleStream;

import java.io.IOException;

/**
 * Keeps no sample state of its own: readiness, reads and skips are answered by the shared period
 * for trackIndex, so every stream of one period sees the same loading state.
 */
final class SampleStreamImpl implements SampleStream {
    private final TimelineMediaPeriod period;
    /**
     * Set at construction and never changed; it is the only thing that tells the period which of
     * its tracks a call concerns.
     */
    final int trackIndex;

    SampleStreamImpl(TimelineMediaPeriod period, int trackIndex) {
        this.period = period;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean isReady() {
        return period.isReady(trackIndex);
    }

    @Override
    public void maybeThrowError() throws IOException {
        // Takes no track index, so a loading error of the period surfaces through whichever
        // track's stream asks first.
        period.maybeThrowError();
    }

    @Override
    public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
        return period.readData(trackIndex, formatHolder, buffer, readFlags);
    }

    @Override
    public int skipData(long positionUs) {
        return period.skipData(trackIndex, positionUs);
    }
}

/*
 * Builds one TimelineMediaPeriod on the first createPeriod call and hands out that same period
 * until releasePeriod clears it. The period gets this source as its SourceInfoRefreshListener, and
 * each reported change of duration or seekability is stored and published with refreshSourceInfo.
 * Timing queries and audio insertions go to the current period; while there is none, they return
 * null or do nothing.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.SinglePeriodTimeline;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import com.privovan.trainer.lib.data.timeline.AudioInsertionCallback;
import com.privovan.trainer.lib.data.timeline.AudioInsertionRequest;
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel;
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull;
import com.privovan.trainer.lib.timelinemodel.data.models.Timing;
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction;


/**
 * Media source that exposes a timeline through a single TimelineMediaPeriod.
 */
public final class TimelineMediaSource extends BaseMediaSource implements SourceInfoRefreshListener {
    private static final MediaItem EMPTY_MEDIA_ITEM;

    static {
        // One shared placeholder item, with an empty id and Uri.EMPTY, is returned by getMediaItem
        // and attached to every published refresh.
        EMPTY_MEDIA_ITEM = new MediaItem.Builder().setMediaId("").setUri(Uri.EMPTY).build();
    }

    private final TimelineFull timeline;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;

    private final PlayerDataModel playerDataModel;
    private final boolean allowSilentOptimization;

    private long timelineDurationUs;
    private boolean timelineIsSeekable;
    private TimelineMediaPeriod timelineMediaPeriod;

    public TimelineMediaSource(TimelineFull timeline, LoadErrorHandlingPolicy loadErrorHandlingPolicy, PlayerDataModel playerDataModel, boolean allowSilentOptimization) {
        this.timeline = timeline;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.playerDataModel = playerDataModel;
        this.allowSilentOptimization = allowSilentOptimization;
    }

    private void notifySourceInfoRefreshed(long durationUs, boolean isSeekable) {
        timelineDurationUs = durationUs;
        timelineIsSeekable = isSeekable;
        // The third flag is always false and the item is always EMPTY_MEDIA_ITEM; only the
        // duration and seekability vary.
        refreshSourceInfo(new SinglePeriodTimeline(timelineDurationUs, timelineIsSeekable, false, false, null, EMPTY_MEDIA_ITEM));
    }

    public boolean canUpdateMediaItem(MediaItem mediaItem) {
        return false;
    }

    public void cancelAudioInsertion(Timing timing) {
        TimelineMediaPeriod mediaPeriod = timelineMediaPeriod;

        if (mediaPeriod != null) {
            mediaPeriod.cancelAudioInsertion(timing);
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaSource.MediaPeriodId id, Allocator allocator, long timeUs) {
        // id and timeUs are ignored, so every call before releasePeriod returns the same period
        // whatever is asked for.
        if (timelineMediaPeriod == null) {
            timelineMediaPeriod = new TimelineMediaPeriod(
                    timeline,
                    loadErrorHandlingPolicy,
                    this,
                    allocator,
                    playerDataModel,
                    allowSilentOptimization
            );
        }

        return timelineMediaPeriod;
    }

    public Timing getAudioTimingAt(long us) {
        TimelineMediaPeriod mediaPeriod = timelineMediaPeriod;
        return mediaPeriod != null ? mediaPeriod.getAudioTimingAt(us) : null;
    }

    @Override
    public Timeline getInitialTimeline() {
        return null;
    }

    @Override
    public MediaItem getMediaItem() {
        return EMPTY_MEDIA_ITEM;
    }

    public Timing getVideoTimingAt(long us) {
        TimelineMediaPeriod mediaPeriod = timelineMediaPeriod;
        return mediaPeriod != null ? mediaPeriod.getVideoTimingAt(us) : null;
    }

    public void insertAudio(Timing timing, int fadeDurationUs, TimeFraction offsetUs, AudioInsertionCallback callback) {
        TimelineMediaPeriod mediaPeriod = timelineMediaPeriod;

        // With no period the request is dropped and the callback is never passed on.
        if (mediaPeriod != null) {
            mediaPeriod.insertAudio(new AudioInsertionRequest(timing, fadeDurationUs, offsetUs, callback));
        }
    }

    @Override
    public boolean isSingleWindow() {
        return true;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() {
    }

    @Override
    public void onSourceInfoRefreshed(long timelineDurationUs, boolean timelineIsSeekable) {

        // -9223372036854775807 is treated as no duration and replaced by the stored one, so a
        // known duration is never lost. For example, with 30,000,000 us stored and not seekable,
        // an incoming no-duration and seekable call keeps 30,000,000; seekability differs, so a
        // refresh is published, and if neither value differs nothing is published.
        if (timelineDurationUs == -9223372036854775807L) {
            timelineDurationUs = this.timelineDurationUs;
        }

        if (this.timelineDurationUs != timelineDurationUs || this.timelineIsSeekable != timelineIsSeekable) {
            this.notifySourceInfoRefreshed(timelineDurationUs, timelineIsSeekable);
        }
    }

    @Override
    public void prepareSourceInternal(TransferListener transferListener) {
        // Publishes the no-duration value and not seekable, which also sets the fields that the
        // first real refresh is compared against.
        notifySourceInfoRefreshed(-9223372036854775807L, false);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        ((TimelineMediaPeriod) mediaPeriod).release();
        // Clearing the reference makes the next createPeriod build a fresh period; the cast above
        // assumes the period came from this source.
        timelineMediaPeriod = null;
    }

    @Override
    public void releaseSourceInternal() {
    }

    @Override
    public void updateMediaItem(MediaItem mediaItem) {

    }
}

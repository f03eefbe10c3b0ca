/*
 * Plays a TimelineFull as a MediaPeriod with a video track and, unless video is requested for a
 * silent timeline, an audio track. Each track is fed into its own SampleQueue by a
 * TimelineLoadable running on its own Loader. prepare builds the per-track extraction groups,
 * playlists, loaders and loadables and starts loading; the loadables report back through the
 * Listener callbacks, and once every track reports prepared the track groups are published to the
 * player. Each track's ConditionVariable gates its loader: continueLoading opens it while keeping
 * the tracks within a bounded timestamp skew, and seeks and full deselection close it.
 * pendingResetPositionUs, the per-track pendingReset flags and the loadables' pending actions
 * together decide when reads are suppressed.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import android.os.Handler;

import androidx.media3.common.C;

import com.privovan.trainer.lib.data.timeline.AudioInsertionRequest;
import com.privovan.trainer.lib.data.timeline.exoplayer.fetch.TimelinePreloader;
import com.privovan.trainer.lib.data.timeline.exoplayer.mp4.SeekPointsExact;
import com.privovan.trainer.lib.data.timeline.exoplayer.playlist.TimingPlaylist;
import com.privovan.trainer.lib.data.timeline.exoplayer.playlist.TimingPlaylistImpl;
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel;
import com.privovan.trainer.lib.data.timeline.utils.SnapOption;
import com.privovan.trainer.lib.data.timeline.utils.SnapUtils;
import com.privovan.trainer.lib.timelinemodel.data.models.Media;
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull;
import com.privovan.trainer.lib.timelinemodel.data.models.Timing;
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.SampleQueue;
import androidx.media3.exoplayer.source.SampleStream;
import androidx.media3.exoplayer.source.TrackGroupArray;

import androidx.media3.common.TrackGroup;

import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.LoadErrorInfo;
import androidx.media3.exoplayer.upstream.Loader;

import timber.log.Timber;

import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.SeekParameters;

/**
 * Also serves as the Loader callback and the Listener for both tracks' loadables, so every load
 * event for either track arrives here with its track index.
 */
public class TimelineMediaPeriod implements MediaPeriod, Loader.Callback<TimelineLoadable>,
                                            TimelineLoadable.Listener {

    /**
     * Created on the constructing thread's Looper; dynamic audio insertions and cancellations run
     * on it, and release removes anything still queued.
     */
    private final Handler handler;

    /**
     * Read through isLogEverything; when true, buffered-position and discontinuity queries are
     * logged as well.
     */
    private boolean logEverything = false;
    /**
     * Set once every track has reported prepared; selectTracks asserts it, and continueLoading
     * uses it to stop loading when no track is enabled.
     */
    private boolean allPrepared = false;
    private static final String TAG = "TimelinePlayer";

    private static final long DEFAULT_LAST_SAMPLE_DURATION_US = 10000;
    // Maximum distance between the largest queued timestamps of the tracks before the leading one waits
    private static final long MAX_TS_SKEW = 2000000L;
    private MediaPeriod.Callback callback;
    /**
     * Indexed by track number; each map goes from a media ID to the ExtractionGroup for that
     * media, which writes into the track's SampleQueue.
     */
    private final List<Map<String, ExtractionGroup>> extractionGroups;
    private final SampleQueue[] sampleQueues;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    private final int trackCount;
    private final Allocator allocator;
    private final Loader[] loaders;
    private final TimelineLoadable[] loadables;
    /**
     * One per track and handed to that track's loadable; continueLoading, seekToUs and audio
     * insertion open it, while deselecting all tracks and seekToUs close it. isLoading counts a
     * track only while its condition is open.
     */
    private final androidx.media3.common.util.ConditionVariable[] loadConditions;
    private final SourceInfoRefreshListener listener;
    private TrackGroupArray tracks;
    /**
     * Per-track end-of-load flags; setLoadingFinishedForTrack keeps loadingFinished equal to their
     * AND.
     */
    private final boolean[] loadingFinisheds;
    private boolean loadingFinished;

    private final SampleStreamImpl[] sampleStreams;
    private final TimingPlaylist[] playlists;
    /**
     * While set, reads are suppressed and readDiscontinuity reports lastSeekPositionUs once.
     */
    private boolean notifyDiscontinuity;
    /**
     * True for a track from prepare, or from a seek that fell outside its buffer, until
     * onPrepareFinished or onResetFinished clears it.
     */
    private final boolean[] pendingReset;

    /**
     * C.TIME_UNSET means no reset is pending; any other value is the position loading restarts
     * from, and it is also reported as the buffered position in the meantime.
     */
    private long pendingResetPositionUs;
    private final boolean[] prepared;
    private final boolean[] trackEnabledStates;
    private int enabledTrackCount = 0;
    /**
     * Marks the first selectTracks call, where a seek is needed only for a non-zero start
     * position.
     */
    private boolean seenFirstTrackSelection;

    /**
     * Indices into every per-track array. With a single track only TRACK_VIDEO exists, so the
     * audio paths compare TRACK_AUDIO against trackCount.
     */
    public static int TRACK_AUDIO = 1;
    public static int TRACK_VIDEO = 0;


    private final PlayerDataModel playerDataModel;
    private final TimelinePreloader timelinePreloader;
    /**
     * Last position given to seekToUs; readDiscontinuity reports it, and getBufferedPositionUs
     * falls back to it.
     */
    private long lastSeekPositionUs;
    private final TimelineFull timeline;
    private boolean released;

    // Used to avoid retrying loading when no additional samples are extracted
    private final int[] extractedSamplesCountAtStartOfLoad;

    public TimelineMediaPeriod(TimelineFull timeline, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                               SourceInfoRefreshListener listener, Allocator allocator, PlayerDataModel playerDataModel,
                               boolean useVideo) {
        this.timeline = timeline;
        // One track only when video is requested and the timeline is silent (useVideo true with a
        // silent timeline gives trackCount 1, and every array below has length 1); in every other
        // case both video and audio.
        this.trackCount = useVideo && timeline.isSilent() ? 1 : 2;
        this.extractionGroups = new ArrayList<>(trackCount);
        this.sampleQueues = new SampleQueue[trackCount];
        this.loaders = new Loader[trackCount];
        this.loadables = new TimelineLoadable[trackCount];
        this.loadConditions = new androidx.media3.common.util.ConditionVariable[trackCount];
        this.loadingFinisheds = new boolean[trackCount];
        this.prepared = new boolean[trackCount];
        this.pendingReset = new boolean[trackCount];
        this.sampleStreams = new SampleStreamImpl[trackCount];
        this.extractedSamplesCountAtStartOfLoad = new int[trackCount];
        this.trackEnabledStates = new boolean[trackCount];
        this.playlists = new TimingPlaylist[trackCount];

        this.allocator = allocator;
        this.playerDataModel = playerDataModel;
        this.timelinePreloader = new TimelinePreloader(playerDataModel, timeline, trackCount);
        // The no-argument Handler binds to the calling thread's Looper, so the period must be
        // constructed on a thread that has one.
        this.handler = new Handler();
        // Loaders, loadables and playlists stay null here and are created in prepare by
        // initGroupsFromTimeline, so nothing that uses them may run before prepare.
        for (int i = 0; i < trackCount; i++) {
            extractionGroups.add(i, new HashMap<>());
            sampleQueues[i] = SampleQueue.createWithoutDrm(allocator);
            loadConditions[i] = new androidx.media3.common.util.ConditionVariable();
            loadingFinisheds[i] = false;
            prepared[i] = false;
            sampleStreams[i] = new SampleStreamImpl(this, i);
        }
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.listener = listener;

        this.lastSeekPositionUs = 0;
        this.pendingResetPositionUs = C.TIME_UNSET;
    }

    // region interface MediaPeriod

    @Override
    public void prepare(MediaPeriod.Callback callback, long positionUs) {
        // Recording the start position as a pending reset makes the loadables start there and
        // suppresses reads until every track reports prepared.
        this.callback = callback;
        this.pendingResetPositionUs = positionUs;

        // Must come before startLoading: it creates the loaders and loadables that startLoading
        // uses, and loadableForTrack reads the pending position just set.
        initGroupsFromTimeline();

        // Every track starts in reset with its load condition open, so every loader can run at
        // once.
        for (int i = 0; i < trackCount; i++) {
            pendingReset[i] = true;
            loadConditions[i].open();
        }
        startLoading();
        timelinePreloader.start();
    }

    private String threadNameForTrack(int track) {
        return track == TRACK_AUDIO ? "Loader:TimelineAudio" : "Loader:TimelineVideo";
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        maybeThrowError();
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return this.tracks;
    }

    @Override
    public long selectTracks(
            ExoTrackSelection[] selections,
            boolean[] mayRetainStreamFlags,
            SampleStream[] streams,
            boolean[] streamResetFlags,
            long positionUs) {
        // Track groups exist only after every track has prepared; a stream that is still present
        // with a selection must be allowed to be kept.
        androidx.media3.common.util.Assertions.checkState(allPrepared); // must be prepared
        Timber.tag("TimelinePlayer").d("Selecting tracks %s", positionUs);
        for (int i = 0; i < selections.length; i++) {
            androidx.media3.common.util.Assertions.checkState(
                    streams[i] == null || selections[i] == null || mayRetainStreamFlags[i]);
        }
        // Saved before deselection, because whether a seek is needed depends on whether anything
        // was enabled before this call.
        int oldEnabledTrackCount = enabledTrackCount;
        // Unselect old tracks.
        for (int i = 0; i < selections.length; i++) {
            // A stream is dropped when its selection is gone or may not be kept; its track must
            // currently be enabled.
            if (streams[i] != null && (selections[i] == null || !mayRetainStreamFlags[i])) {
                int track = ((SampleStreamImpl) streams[i]).trackIndex;
                androidx.media3.common.util.Assertions.checkState(trackEnabledStates[track]);
                trackEnabledStates[track] = false;
                enabledTrackCount--;
                streams[i] = null;
            }
        }
        // Select new tracks.
        boolean selectedNewTracks =
                seenFirstTrackSelection ? oldEnabledTrackCount == 0 : positionUs != 0;
        // selectedNewTracks starts out, on the first call, as whether playback starts away from
        // zero, and on later calls as whether every track was disabled before. For example, a
        // first call at positionUs 0 gives false, so each newly selected queue is asked to seek on
        // its own.
        for (int i = 0; i < selections.length; i++) {
            if (streams[i] != null) {
                continue;
            }
            ExoTrackSelection selection = selections[i];
            if (selection != null) {
                androidx.media3.common.util.Assertions.checkState(selection.length() == 1);
                androidx.media3.common.util.Assertions.checkState(selection.getIndexInTrackGroup(0) == 0);
                // Each track group holds a single format at index 0, so a group's index in tracks
                // is the track number.
                int track = tracks.indexOf(selections[i].getTrackGroup());
                androidx.media3.common.util.Assertions.checkState(!trackEnabledStates[track]);
                enabledTrackCount++;
                trackEnabledStates[track] = true;
                streams[i] = new SampleStreamImpl(this, track);
                streamResetFlags[i] = true;
                if (!selectedNewTracks) {
                    SampleQueue sampleQueue = sampleQueues[track];
                    // A seek can be triggered when selecting tracks only if sampleQueue has extracted
                    // data. If sample queue has extracted data then rewind to the keyframe before the
                    // seek position, otherwise seek to the position.
                    selectedNewTracks = !sampleQueue.seekTo(positionUs, /* allowSeekPastBufferedData= */ true)
                            && sampleQueue.getReadIndex() != 0;
                }
            }
        }
        // Tracks are enabled or disabled together; a partial selection fails this assertion.
        androidx.media3.common.util.Assertions.checkState(enabledTrackCount == 0 || enabledTrackCount == trackCount);
        // With nothing enabled, the discontinuity is dropped, each queue discards its samples (a
        // loader may still be writing into it, so it is not reset here; the loader resets it at
        // its next seek), and every load condition is closed, so isLoading reports false;
        // continueLoading stops on its own check of enabledTrackCount.
        if (enabledTrackCount == 0) {
            notifyDiscontinuity = false;
            for (SampleQueue sampleQueue : sampleQueues) {
                sampleQueue.discardToEnd();
            }
            for (androidx.media3.common.util.ConditionVariable condition : loadConditions) {
                condition.close();
            }
        } else if (selectedNewTracks) {
            positionUs = seekToUs(getAdjustedSeekPositionUs(positionUs, SeekParameters.PREVIOUS_SYNC));
            for (int i = 0; i < streams.length; i++) {
                if (streams[i] != null) {
                    streamResetFlags[i] = true;
                }
            }
        }
        seenFirstTrackSelection = true;
        return positionUs;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        // ignore
    }

    @Override
    public boolean continueLoading(LoadingInfo loadingInfo) {
        Timber.tag("TimelinePlayer").d("Continue loading");

        // Nothing is left to load once every track has finished, or after preparation when no
        // track is enabled.
        if (loadingFinished || (allPrepared && enabledTrackCount == 0)) {
            return false;
        }

        long minLargestQueued = Long.MAX_VALUE;
        long maxLargestQueued = Long.MIN_VALUE;
        long largestQueued[] = new long[trackCount];

        // For each unfinished track, the frontier is the reset position while the track is
        // resetting and its largest queued timestamp otherwise; finished tracks keep 0 in
        // largestQueued and do not move the min or the max.
        for (int track = 0; track < trackCount; track++) {
            if (loadingFinisheds[track]) {
                continue;
            }

            long future = (pendingReset[track] ?
                    pendingResetPositionUs :
                    sampleQueues[track].getLargestQueuedTimestampUs());
            largestQueued[track] = future;
            minLargestQueued = Math.min(minLargestQueued, future);
            maxLargestQueued = Math.max(maxLargestQueued, future);
        }

        // Negative frontiers, such as an unset or empty value, are clamped to 0 before the skew is
        // measured.
        if (minLargestQueued < 0) minLargestQueued = 0;
        if (maxLargestQueued < 0) maxLargestQueued = 0;

        boolean[] shouldContinue = new boolean[trackCount];
        boolean readyToContinue = false;
        // When the frontiers spread by more than MAX_TS_SKEW (2 s in microseconds), only tracks
        // that lag the leader by more than that keep loading. For example, with video at 5,000,000
        // and audio at 2,500,000 the spread of 2,500,000 exceeds 2,000,000, so audio (lag
        // 2,500,000) continues and video (lag 0) waits. A track whose frontier is Long.MIN_VALUE
        // always continues.
        for (int track = 0; track < trackCount; track++) {
            if (loadingFinisheds[track]){
                continue;
            }
            long syncThreshold = MAX_TS_SKEW;
            boolean trackOutOfSync = (maxLargestQueued - minLargestQueued) > syncThreshold;
            long trackLargest = largestQueued[track];
            if (trackOutOfSync && trackLargest != Long.MIN_VALUE) {
                if (trackLargest < 0) trackLargest = 0;
                long trackLag = maxLargestQueued - trackLargest;

                shouldContinue[track] = trackLag > syncThreshold;
            } else {
                shouldContinue[track] = true;
            }
            readyToContinue |= shouldContinue[track];
        }

        if (!readyToContinue) {
            Timber.tag("TimelinePlayer").d("Didn't continue loading min=%d max=%d largest=%s",
                    minLargestQueued, maxLargestQueued, Arrays.toString(largestQueued));
        }

        // Opens the condition of each chosen track; the result is true only if some open() call
        // returned true. A chosen loader that is not running is only logged.
        boolean calledContinue = false;
        for (int i = 0; i< trackCount; i++){
            if (shouldContinue[i]) {
                calledContinue |= loadConditions[i].open();

                if (!loaders[i].isLoading()) {
                    Timber.tag(TAG).w("Loader is in unexpected state");
                }
            }
        }
        return calledContinue;
    }

    @Override
    public long getBufferedPositionUs() {
        // While a reset is pending, the reset position is reported as buffered.
        long bufferedPositionUs = pendingResetPositionUs;
        if (bufferedPositionUs == C.TIME_UNSET) {
            if (loadingFinished) {
                bufferedPositionUs = C.TIME_END_OF_SOURCE;
            } else {
                // Otherwise the buffered position is the smallest largest-queued timestamp across
                // tracks, so it follows the track that is furthest behind.
                bufferedPositionUs = Long.MAX_VALUE;
                for (int i = 0; i < trackCount; i++) {
                    bufferedPositionUs = Math.min(bufferedPositionUs, sampleQueues[i].getLargestQueuedTimestampUs());
                }

                // If that minimum equals C.TIME_END_OF_SOURCE while loading is unfinished, the
                // last seek position is reported instead of end of source.
                if (bufferedPositionUs == C.TIME_END_OF_SOURCE) {
                    bufferedPositionUs = lastSeekPositionUs;
                }
            }
        }

        if (logEverything) Timber.tag(TAG).d("getBufferedPositionUs %s", bufferedPositionUs);

        return bufferedPositionUs;
    }

    @Override
    public long getNextLoadPositionUs() {
        // Long.MIN_VALUE when no track is enabled; otherwise the same value as
        // getBufferedPositionUs.
        return enabledTrackCount == 0 ? Long.MIN_VALUE : getBufferedPositionUs();
    }

    @Override
    public boolean isLoading() {
        int i = 0;
        while (i < loaders.length) {
            // A track counts as loading only while its loader runs and its load condition is open,
            // so paused loaders do not count.
            if (loaders[i].isLoading() && loadConditions[i].isOpen()) {
                return true;
            }
            i++;
        }
        return false;
    }


    @Override
    public long readDiscontinuity() {

        if (logEverything) Timber.tag(TAG).d("readDiscontinuity");

        // Reported at most once because the flag is cleared here; C.TIME_UNSET means there is no
        // discontinuity.
        if (notifyDiscontinuity) {
            notifyDiscontinuity = false;
            return lastSeekPositionUs;
        }
        return C.TIME_UNSET;
    }

    @Override
    public long seekToUs(long positionUs) {

        Timber.tag(TAG).d("seekToUs %s", positionUs);

        // A seek that arrives during a pending reset is ignored, and the reset position is
        // returned in place of the requested one.
        if (this.isPendingReset()) {
            return pendingResetPositionUs;
        }

        // The preloader moves to the new position even when every track can seek inside its
        // buffer.
        lastSeekPositionUs = positionUs;
        notifyDiscontinuity = false;
        timelinePreloader.seek(positionUs);

        boolean[] needsReset = new boolean[trackCount];
        // A track whose queue cannot reach the position within its already buffered data must
        // reload from that position.
        for (int track = 0; track < trackCount; track++) {
            needsReset[track] = !seekInsideBufferUs(track, positionUs);
        }

        boolean[] loading = new boolean[trackCount];
        for (int track = 0; track < trackCount; track++) {
            loading[track] = loadConditions[track].isOpen();
        }
        Timber.tag(TAG).d("Seeking loaders: V,A: %s %s", Arrays.toString(needsReset), Arrays.toString(loading));

        // Every affected condition is closed and the pending reset position is set before any
        // loader restarts, so isPendingReset already holds, and reads stay suppressed, by the time
        // the loaders resume.
        for (int track = 0; track < trackCount; track++) {
            if (needsReset[track]) {

                pendingReset[track] = true;


                if (!isPendingReset()) {
                    Timber.tag(TAG).d("Start pending reset");
                }

                pendingResetPositionUs = positionUs;
                loadConditions[track].close();
            }
        }

        // A track is restarted by clearing its finished flag, pointing its loadable at the new
        // position and reopening its condition; tracks that sought inside their buffers keep
        // loading untouched.
        for (int track = 0; track < trackCount; track++) {
            if (needsReset[track]) {
                setLoadingFinishedForTrack(track, false);
                loadables[track].setLoadPosition(positionUs);
                loadConditions[track].open();
            }
        }

        return positionUs;
    }

    public int skipData(int track, long positionUs) {
        Timber.tag(TAG).d("skipData: %s pos %s", track , positionUs);
        // Nothing is skipped while reads are suppressed.
        if (suppressRead()){
            return 0;
        }
        SampleQueue sampleQueue = sampleQueues[track];
        // Passing the track's finished flag lets the skip run to the end of the queue once that
        // track is fully loaded.
        int skipCount = sampleQueue.getSkipCount(positionUs, loadingFinisheds[track]);
        sampleQueue.skip(skipCount);
        return skipCount;
    }

    public int readData(int track, FormatHolder formatHolder, androidx.media3.decoder.DecoderInputBuffer buffer, int readFlags) {
        if (suppressRead()){
            return C.RESULT_NOTHING_READ;
        }

        SampleQueue trackQueue = sampleQueues[track];
        int result = trackQueue.read(formatHolder, buffer, readFlags, loadingFinisheds[track]);

        // Only an actual sample read moves the playlist's read position, using that sample's
        // timestamp.
        if (result == C.RESULT_BUFFER_READ) {
            playlists[track].updateReadPosition(buffer.timeUs);
        }

        return result;
    }

    /**
     * Indicates that the reader is ready to read
     */
    public boolean isReady(int track) {
        // Also ready once every track has finished loading, even if this track's queue has nothing
        // ready.
        return !suppressRead()
                && (loadingFinished || (sampleQueues[track].isReady(loadingFinisheds[track])));
    }

    @Override
    public long getAdjustedSeekPositionUs(long timeUs, androidx.media3.exoplayer.SeekParameters parameters) {

        // The request is snapped to the closest video frame, and the video clip there decides the
        // bounds through the extraction group for that clip's media.
        TimeFraction requested = SnapUtils.snapToVideoFrame(timeUs, SnapOption.CLOSEST);
        Timing.FilePosition videoTiming = timeline.getVideoTimings().timingAt(requested);

        if (videoTiming != null) {
            ExtractionGroup group =
                    extractionGroups.get(TRACK_VIDEO).get(videoTiming.getTiming().getMediaId());
            if (group != null) {
                TimeFraction lowerBound;
                TimeFraction upperBound;

                // Without a prepared extractor, the bounds are the clip's insertion point and the
                // next clip's insertion point, or the timeline's precise duration for the last
                // clip.
                if (!group.isExtractorPrepared()) {
                    lowerBound = videoTiming.getTiming().getInsertion();
                    Timing.FilePosition nextVideoTiming = timeline.getVideoTimings().next(videoTiming);

                    upperBound = nextVideoTiming == null ? timeline.getPreciseDuration() :
                            nextVideoTiming.getTiming().getInsertion();
                } else {
                    // With a prepared extractor, the bounds are the exact seek points around the
                    // clip-local timestamp, translated to timeline time; the later point is used
                    // only if it lies within the clip, otherwise the next clip's position or the
                    // duration is used.
                    SeekPointsExact seekPoints =
                            group.getExtractor().getExactSeekPoints(videoTiming.getTimestamp());

                    lowerBound = videoTiming.getTiming().translateTs(seekPoints.before.time);
                    if (seekPoints.after != null
                            && videoTiming.getTiming().withinClip(seekPoints.after.time)) {
                        upperBound = videoTiming.getTiming().translateTs(seekPoints.after.time);
                    } else {
                        Timing.FilePosition nextVideoTiming = timeline.getVideoTimings().next(videoTiming);

                        upperBound =
                            nextVideoTiming != null ? nextVideoTiming.getPosition() :
                                    timeline.getPreciseDuration();
                    }
                }
                // SnapUtils takes the snapped request, the seek parameters and both bounds, and
                // its result is converted to microseconds.
                long adjustedSeekPositionUs = SnapUtils.resolveSeekPosition(requested, parameters, lowerBound, upperBound).toUs();

                Timber.tag(TAG).i("Seek position %s adjusted to %s", timeUs, adjustedSeekPositionUs);

                return adjustedSeekPositionUs;
            }
        }
        // With no video clip at the position, or no extraction group for its media, the timeline's
        // duration is returned.
        return timeline.getDurationUs();
    }

    /**
     * @param streamKeys ignored
     * @return Empty list
     */
    public List getStreamKeys(List streamKeys) {
        return Collections.emptyList();
    }


    @Override
    public void discardBuffer(long positionUs, boolean toKeyframe) {
        // Queues of tracks still pending a reset are left untouched.
        for (int i = 0; i < sampleQueues.length; i++) {
            if (!pendingReset[i]){
                sampleQueues[i].discardTo(positionUs, toKeyframe, true);
            }
        }

    }

    // endregion

    // region interface Loader.Callback
    @Override
    public void onLoadCanceled(TimelineLoadable loadable, long loadTimeMs, long loadDurationMs, boolean released) {
        if (released) {
            // This happened as part of the actions accompanying Source.release()
            return;
        }

        // Otherwise every queue is reset, not only the cancelled track's, and the player is asked
        // to call continueLoading again.
        for (SampleQueue sampleQueue : sampleQueues) {
            sampleQueue.reset(false);
        }
        callback.onContinueLoadingRequested(this);
    }

    @Override
    public void onLoadCompleted(TimelineLoadable loadable, long loadTimeMs, long loadDurationMs) {
        // nothing to do here
    }

    @Override
    public Loader.LoadErrorAction onLoadError(TimelineLoadable loadable, long loadTimeMs, long loadDurationMs, IOException error, int errorCount) {

        Timber.tag(TAG).w(error, "onLoadError");

        if (ExceptionExtensionsKt.isPossibleDiskCorruption(error)) {
            // stop loading if the cache file is corrupted.
            return Loader.DONT_RETRY_FATAL;
        }

        // The retry delay comes from the policy; C.TIME_UNSET stops loading the same way a
        // corrupted cache does.
        long retryDelayMs = loadErrorHandlingPolicy.getRetryDelayMsFor(
                new LoadErrorInfo(
                        // The loadable reads many media files, so its load has no single data spec.
                        new androidx.media3.exoplayer.source.LoadEventInfo(androidx.media3.exoplayer.source.LoadEventInfo.getNewId(),
                                new androidx.media3.datasource.DataSpec(android.net.Uri.EMPTY), loadTimeMs),
                        new MediaLoadData(1),
                        error, errorCount));

        if (retryDelayMs == C.TIME_UNSET){
            return Loader.DONT_RETRY_FATAL;
        }

        // The first argument of the action depends on whether the track wrote samples since the
        // last error. For example, a write index of 120 against a stored 80 gives 1 and stores
        // 120; a second error still at 120 then gives 0.
        int track = loadable.getTrack();

        int extractedSamplesCount = getExtractedSamplesCount(track);
        boolean madeProgressSinceLastError = extractedSamplesCount
                > extractedSamplesCountAtStartOfLoad[track];

        extractedSamplesCountAtStartOfLoad[track] = extractedSamplesCount;
        return Loader.createRetryAction(madeProgressSinceLastError, retryDelayMs);
    }
    // endregion

    // region callbacks from the Loads
    @Override
    public void onInsertionFinished(int track) {}

    @Override
    public void onInsertionCanceled(int track) {}

    @Override
    public void onPrepareFinished(int track) {
        // Repeated reports for a track that is already prepared are ignored.
        if (prepared[track]) {
            return;
        }
        prepared[track] = true;
        pendingReset[track] = false;

        // The local allPrepared shadows the field; the field is set only once every track has
        // prepared.
        boolean allPrepared = true;
        for (int i = 0; i < trackCount; i++) {
           allPrepared &= prepared[i];
        }
        if (allPrepared) {
            Timber.tag(TAG).d("All prepared");
            // With no track pending any more, this ends the initial reset by clearing
            // pendingResetPositionUs.
            maybeFinishReset();
            // tracks and the allPrepared field must be set before onPrepared, because the player
            // then calls getTrackGroups and selectTracks, which rely on them.
            TrackGroup[] sampleTrackGroups = new TrackGroup[trackCount];
            this.allPrepared = true;

            for (int i = 0; i < trackCount; i++) {
                // Each group wraps the single format that the track's queue received from
                // upstream.
                sampleTrackGroups[i] =
                        new TrackGroup("", sampleQueues[i].getUpstreamFormat());
            }

            this.tracks = new TrackGroupArray(sampleTrackGroups);
            callback.onPrepared(this);
            listener.onSourceInfoRefreshed(timeline.getDurationUs(), true);
        }

    }

    /** Called when the sampleQueue has finished resetting */
    @Override
    public void onResetFinished(int track) {
        // The queue's start time becomes the reset position, if one is still recorded, before the
        // flag is cleared; maybeFinishReset ends the reset when this was the last pending track.
        if (pendingResetPositionUs != C.TIME_UNSET) {
            sampleQueues[track].setStartTimeUs(pendingResetPositionUs);
        }
        pendingReset[track] = false;
        maybeFinishReset();
    }

    @Override
    public void onLoadCompleted(int track) {
        Timber.tag(TAG).d("Track load complete %s", track == TRACK_VIDEO ? "V" : "A");
        // The shared loadingFinished turns true only when every track has reported completion.
        setLoadingFinishedForTrack(track, true);
        // The loader closed this condition before posting here, but a continueLoading that came
        // in between, with the track not yet finished, opened it again: with an open condition
        // the idle loader would count as loading for good.
        loadConditions[track].close();

        if (loadingFinished) {
            Timber.tag(TAG).d("Loading Finished");
        }

        callback.onContinueLoadingRequested(this);
    }

    @Override
    public void onContinueRunningRequested(int track) {
        callback.onContinueLoadingRequested(this);
    }

    // endregion

    public Timing getVideoTimingAt(long positionUs) {
        // Looks up the clip in the video loadable's playlist, so prepare must already have created
        // the loadables.
        return loadables[TRACK_VIDEO].getTimingPlaylist().timingAt(positionUs);
    }

    public Timing getAudioTimingAt(long positionUs) {
        // Null when the period has no audio track.
        return trackCount > 1 ? loadables[TRACK_AUDIO].getTimingPlaylist().timingAt(positionUs) : null;
    }

    // region dynamic audio insert

    public void insertAudio(AudioInsertionRequest request) {
        // Posted to the handler, so the insertion runs later on that thread, after anything
        // already queued, and never runs if release clears the queue first.
        handler.post(() -> insertAudioInternal(request));
    }

    public void cancelAudioInsertion(Timing timing){
        handler.post(() -> cancelInsertionInternal(timing));
    }

    // endregion

    public void release() {

        // Shared by the per-track release callbacks, so the last one to run can tell that every
        // loader is done.
        boolean[] released = new boolean[trackCount];
        for (int track = 0; track < trackCount; track++) {
            SampleQueue sq = sampleQueues[track];
            Map<String, ExtractionGroup> mediaIdToExtractionGroup
                    = extractionGroups.get(track);

            // Only prepared tracks get preRelease() before their loader is released.
            if (prepared[track]) {
                sq.preRelease();
            }

            int releasedTrack = track;
            // loaderReleased is handed the queue and group map captured here, together with the
            // shared flags.
            loaders[track].release(
                    () -> loaderReleased(
                            releasedTrack,
                            sq,
                            mediaIdToExtractionGroup,
                            released
                ));
        }

        timelinePreloader.release();
        // Drops any insertion or cancellation that is still queued.
        handler.removeCallbacksAndMessages(null);
        this.released = true;
    }

    // region Private functions
    private void startLoading() {
        for (int track = 0; track < trackCount; track++){
            startLoadingTrack(track);
        }
    }

    private void startLoadingTrack(int track) {
        // Loading starts at pendingResetPositionUs, which prepare set; the retry count comes from
        // the policy.
        loadables[track].setLoadPosition(pendingResetPositionUs);
        loaders[track].startLoading(loadables[track], this,
                loadErrorHandlingPolicy.getMinimumLoadableRetryCount(1));
    }

    /**
     * Reads are suppressed while a discontinuity is pending, a reset is in progress
     * or a loadable still has pending actions.
     */
    private boolean suppressRead(){
        return notifyDiscontinuity || isPendingReset() || hasPendingActions();
    }

    private void maybeFinishReset() {

        if (!isPendingReset()) {
            return;
        }

        // allFinished ends up true if any track is still pending; the reset ends only when no
        // track is.
        boolean allFinished = false;
        for (int i = 0; i < trackCount; i++) {
            allFinished |= pendingReset[i];
        }

        if (!allFinished) {
            Timber.tag(TAG).d("Finished pendingReset");
            pendingResetPositionUs = C.TIME_UNSET;
        }

    }

    /**
     * Metadata that let's us resolve Tracks and Formats of a period.
     * Created during prepare()
     */
    private void initGroupsFromTimeline() {
        // One ExtractionGroup per media of the track, keyed by media ID, each with its own data
        // source; a repeated ID replaces the earlier group.
        for (int track = 0; track < trackCount; track++) {

            for (Media media : mediaForTrack(track)) {
                ExtractionGroup group = new ExtractionGroup(media,
                        sampleQueues[track],
                        track,
                        playerDataModel.getDataSourceFactory().createDataSource());
                extractionGroups.get(track).put(media.getId(), group);
            }

            // The video playlist gets no gap media, while the audio playlist gets a GapMedia built
            // from a fixed ID and duration.
            if (track == TRACK_VIDEO){
                playlists[TRACK_VIDEO] = new TimingPlaylistImpl(
                        timeline.getVideoTimings(), timeline.getPreciseDuration(), null);
            } else {
                TimingPlaylistImpl.GapMedia gapMedia =
                        new TimingPlaylistImpl.GapMedia("8e27f76e-72bd-4c41-8a1b-52aab35cccb5",
                                new TimeFraction(1201024L, 48000L));

                playlists[TRACK_AUDIO] = new TimingPlaylistImpl(
                        timeline.getAudioTimings(), timeline.getPreciseDuration(), gapMedia);
            }
            loaders[track] = new Loader(threadNameForTrack(track));

            loadables[track] = loadableForTrack(track);
        }
    }

    private Set<Media> mediaForTrack(int track) {
        return track == TRACK_AUDIO ? timeline.getAudioMedia() : timeline.getVideoMedia();
    }


    private int trackTypeForTrack(int track) {
        return track == TRACK_AUDIO ? C.TRACK_TYPE_AUDIO : C.TRACK_TYPE_VIDEO;
    }

    private TimelineLoadable loadableForTrack(int track){

        // The loadable starts at the reset position when one is pending, otherwise at 0, and
        // receives the track's groups, playlist, condition, this listener and the handler.
        return
                new TimelineLoadable(
                    timeline,
                    playerDataModel.getCache(),
                    extractionGroups.get(track),
                    playlists[track],
                    isPendingReset() ? pendingResetPositionUs : 0,
                    track,
                    loadConditions[track],
                    this, handler,
                    bufferChunkUsForTrack(track));
    }

    private boolean seekInsideBufferUs(int track, long positionUs) {
        // false forbids seeking past buffered data, so true means the position lies within what is
        // already queued.
        return sampleQueues[track].seekTo(positionUs, false);
    }

    private void setLoadingFinishedForTrack(int track, boolean loadingFinished) {
        // loadingFinished becomes the AND over all tracks; for example, video finished with audio
        // unfinished gives false.
        loadingFinisheds[track] = loadingFinished;
        boolean allFinished = true;
        for (int i = 0; i < trackCount; i++){
            allFinished &= loadingFinisheds[i];
        }
        this.loadingFinished = allFinished;
    }

    private boolean isPendingReset() {
        return this.pendingResetPositionUs != C.TIME_UNSET;
    }

    private long bufferChunkUsForTrack(int track) {
        // The same 3,000,000 µs chunk is used for every track.
        return 3_000_000;
    }

    // This value is used to detect when we are stuck in an ->consume->loadError->loop
    private int getExtractedSamplesCount(int track) {
        // The queue's write index only grows while samples are written, so comparing it across
        // errors shows whether a load made progress.
        return sampleQueues[track].getWriteIndex();
    }

    private boolean hasPendingActions() {
        boolean result = false;
        for (int track = 0; track < trackCount; track++){
            // True if any loadable still has pending actions; reads stay suppressed until none
            // has.
            result |= this.loadables[track].hasPendingActions();
        }
        return result;
    }

    public void maybeThrowError() throws IOException {
        for (int track = 0; track < trackCount; track++){
            // Throws the first error held by any loader.
            loaders[track].maybeThrowError(loadErrorHandlingPolicy.getMinimumLoadableRetryCount(1));
        }
    }

    public void insertAudioInternal(AudioInsertionRequest request) {
        // The request is rejected through its callback when there is no audio track or no
        // extraction group for the timing's media.
        if (TRACK_AUDIO >= trackCount ||
                extractionGroups.get(TRACK_AUDIO).get(request.getTiming().getMediaId()) == null) {
            Timber.tag(TAG).w("rejected dynamic audio: no extractor for mediaId=%s; timingId=%s",
                    request.getTiming().getMediaId(), request.getTiming().getTimingId());
            request.getCallback().onRejected();
            return;
        }

        // The audio track is marked unfinished again and its condition opened, so continueLoading
        // and isLoading treat it as active after an earlier completion.
        setLoadingFinishedForTrack(TRACK_AUDIO, false);
        loadables[TRACK_AUDIO].insertAudioTiming(request);
        loadConditions[TRACK_AUDIO].open();
    }



    public void cancelInsertionInternal(Timing timing) {
        if (TRACK_AUDIO >= trackCount) {
            return;
        }
        // A cancellation also reopens the audio condition; without an audio track it does nothing.
        loadables[TRACK_AUDIO].cancelAudioInsertion(timing);
        loadConditions[TRACK_AUDIO].open();
    }
    // endregion

    public static boolean isLogEverything(TimelineMediaPeriod self) {
        return self.logEverything;
    }

    private void loaderReleased(int track, SampleQueue sampleQueue, Map<String, ExtractionGroup> mediaIdToGroup, boolean[] released) {
        Timber.tag(TAG).d("%s onLoaderReleased", track == TRACK_VIDEO ? "V" : "A");
        // Resets the queue and closes every extraction group of the track; a failing close is
        // logged, and the remaining groups are still closed.
        sampleQueue.reset(false);
        for (ExtractionGroup group : mediaIdToGroup.values()) {
            try {
                group.close();
            } catch (IOException e) {
                Timber.tag(TAG).e(e, "%s ExtractionGroup failed close ",
                        track == TRACK_VIDEO ? "V" : "A");
            }
        }

        // When this was the last track to be released, the segmented content provider is cleared.
        boolean allReleased = true;
        synchronized (released) {
            // A track that finds every flag set claims the clear and resets all the flags, so only
            // one track clears the provider.
            released[track] = true;
            for (int i = 0; i < trackCount; i++) {
                allReleased &= released[i];
            }
            if (allReleased) {
                Arrays.fill(released, false);
            }
        }

        if (allReleased) {
            this.playerDataModel.getSegmentedContentProvider().clear();
        }
    }
}

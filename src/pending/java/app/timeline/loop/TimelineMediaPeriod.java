/*
 * Builds a two-track period (video index 0, audio index 1) from a Timeline. q creates each track's
 * gap timings, extractors and TimelinePlayer, then starts every loader at the requested position.
 * The players report back through the PlayerCallback methods, which keep per-track prepared,
 * reset-pending and load-complete flags; when the last track prepares, the track groups are built
 * and the callback and change listener are told. Sample streams read, skip and test readiness
 * through readSample, skipData and isReadable, which hold back while a discontinuity, a pending
 * reset or any loader action is outstanding. Seeks (n) restart only the tracks that cannot seek in
 * place, and d keeps the tracks' buffered positions within maxSyncDiffUs of each other.
 */
package app.timeline.loop;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.b0;
import com.google.android.exoplayer2.upstream.e_2;
import com.privovan.trainer.lib.data.models.Media;
import com.privovan.trainer.lib.data.models.Timeline;
import com.privovan.trainer.lib.data.models.Timing;

import app.cache.stream.StreamCache;
import app.media.preload.TrackLoaders;
import app.seek.frame.SeekCalculator;
import app.seek.frame.SeekMode;
import app.stream.StreamPosition;
import app.timing.gap.GapTimings;
import app.timing.gap.TimingSource;
import app.timing.seek.SeekResult;

import e.f.a.b.h2.a0;
import e.f.a.b.h2.k0;
import e.f.a.b.h2.l0;
import e.f.a.b.h2.p0;
import e.f.a.b.h2.q0;
import e.f.a.b.h2.z;
import e.f.a.b.k2.k_2;
import e.f.a.b.q1;
import e.f.a.b.s0;
import e.f.a.b.z1.f_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Given a {@link Timeline} and {@link TimingSource}s, this class constructs
 * and completes all exoplayer objects required to add the timeline track to {@link TimelineMediaSource},
 */
public class TimelineMediaPeriod implements a0, b0.b_2<TimelinePlayer>, TimelinePlayer.PlayerCallback {

    /**
     * Called from onTrackPrepared with the timeline's total duration once every track has
     * prepared.
     */
    interface TimelineChangeListener {
        void onTimelineChanged(long duration, boolean isSeekable);
    }

    // numerical constants representing track types corresponding to track index
    public static int audioTrackIndex = 1;
    /**
     * These indices also index every per-track array below and sourceTimelines, so trackCount must
     * cover both of them.
     */
    public static int videoTrackIndex = 0;
    public static int trackCount = 2;

    private final TimelineChangeListener changeListener;
    /**
     * Set by f when a seek resolves to the timeline end. While it is true, readSample returns the
     * end-of-stream result without reading the queues.
     */
    private boolean seekToEnd = false;
    /**
     * Becomes true only once every track has reported onTrackPrepared; r asserts it before
     * selecting tracks.
     */
    private boolean prepared = false;
    /**
     * Gates the extra logging in g, p and the sample stream's reads.
     */
    private boolean verbose = false;

    // number of selected tracks defaults to 0
    private int enabledTrackCount = 0;

    /**
     * One TimelinePlayer per track, created in prepareTimelines. It is both the loadable run by
     * loaders[i] and the source of the PlayerCallback events.
     */
    private TimelinePlayer[] periodLoaders;
    private final Handler handler;
    /**
     * Per-track queues built at construction from the shared allocator. The extractors write into
     * them, and readSample and skipData read from them.
     */
    private k0[] sampleQueues;
    /**
     * Each track's instance is handed to its TimelinePlayer. d() is called when loading starts or
     * resumes, and b() when the track needs a reset or when every track is deselected.
     */
    private k_2[] allocators;
    /**
     * Per track: the loader has finished, a selection enables it, it is waiting for its player to
     * confirm a reset, and it has prepared at least once.
     */
    private boolean[] trackLoadComplete, trackEnabled, trackResetPending, trackPrepared;
    /**
     * One loader per track, tagged by getLoaderTag, that runs the matching periodLoaders entry.
     */
    private b0[] loaders;
    /**
     * The queued-sample count recorded at each track's previous load error, so t can tell whether
     * the track made progress between failures.
     */
    private int[] lastFailedCounts;
    /**
     * Started in q, told of each seek in n, and released in release.
     */
    private TrackLoaders timelineSeeker;
    private StreamCache timelineProvider;

    /**
     * Per track, a map from media id to that media's MediaExtractor. It is filled in
     * prepareTimelines, and f reads the video map to find the extractor at a position.
     */
    private List<Map<String, MediaExtractor>> extractionGroups;
    private TimelineSampleStream[] sampleStreams;
    private Timeline timeline;
    /**
     * Per-track GapTimings; readSample reports the time of every sample it reads to the track's
     * entry.
     */
    private TimingSource[] sourceTimelines;
    /**
     * Assigned in q, so methods that notify it must not run before q.
     */
    private a0.a callback;
    private e_2 allocator;
    private final com.google.android.exoplayer2.upstream.a0 loadErrorHandlingPolicy;

    private q0 trackGroups;

    private boolean loadingFinished, pendingDiscontinuity, released, tracksSelected;
    /**
     * pendingResetPositionUs holds the unset sentinel when no reset is pending; otherwise it is
     * the position that every reset track must reach before reads resume.
     */
    private long lastSeekPositionUs, pendingResetPositionUs;

    // allow a track to drift up to this many microseconds behind the furthest buffered track
    private static long maxSyncDiffUs = 2_000_000;

    /**
     * Only allocates per-track state. No extractors, loaders or players exist until q calls
     * prepareTimelines, so any method that touches periodLoaders or loaders needs q first.
     */
    public TimelineMediaPeriod(Timeline timeline, com.google.android.exoplayer2.upstream.a0 loadErrorHandlingPolicy,
                               TimelineChangeListener listener, e_2 allocator,
                               StreamCache timelineProvider) {
        this.timeline = timeline;
        extractionGroups = new ArrayList<>(trackCount);
        sampleQueues = new k0[trackCount];
        loaders = new b0[trackCount];
        periodLoaders = new TimelinePlayer[trackCount];
        allocators= new k_2[trackCount];
        trackLoadComplete = new boolean[trackCount];
        trackPrepared = new boolean[trackCount];
        trackResetPending = new boolean[trackCount];
        sampleStreams = new TimelineSampleStream[trackCount];
        lastFailedCounts = new int[trackCount];
        trackEnabled = new boolean[trackCount];
        this.allocator = allocator;
        this.timelineProvider = timelineProvider;
        this.timelineSeeker = new TrackLoaders(timelineProvider, timeline);
        // A Handler built with no Looper binds to the constructing thread's Looper. The players
        // get this handler, and release drops anything still queued on it.
        handler = new Handler();
        for (int i = 0; i < trackCount; i++) {
            extractionGroups.add(i, new HashMap<>());
            sampleQueues[i] = k0.l(allocator);
            allocators[i] = new k_2();
            trackLoadComplete[i] = false;
            trackPrepared[i] = false;
            sampleStreams[i] = new TimelineSampleStream(i);
        }
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        changeListener = listener;
        lastSeekPositionUs = 0;
        // Starts with no reset pending; q overwrites it with the start position.
        pendingResetPositionUs = -9223372036854775807L;
    }

    /**
     * Reads, skips and readiness checks all go through this: a pending discontinuity, an
     * unfinished reset or any queued player action blocks them.
     */
    private boolean isLoadBlocked() {
        return pendingDiscontinuity || hasPendingReset() || isAnyLoading();
    }

    private boolean hasPendingReset() {
        return pendingResetPositionUs != -9223372036854775807L;
    }

    /**
     * ORs every track's state instead of returning early. It dereferences periodLoaders, so it is
     * only valid after q.
     */
    private boolean isAnyLoading() {
        boolean anyLoading = false;
        for(int i=0; i<trackCount; i++) {
            anyLoading|= periodLoaders[i].hasPendingActions();
        }
        return anyLoading;
    }

    private void prepareTimelines() {
        // Only the audio timings below receive this gap media; the video timings get null.
        GapTimings.GapMedia gapMedia = new GapTimings.GapMedia("8e27f76e-72bd-4c41-8a1b-52aab35cccb5", new StreamPosition(1_201_024L, 48_000L));
        // Built once before the loop, so every loader shares the same array; both slots are
        // filled here.
        sourceTimelines = new TimingSource[trackCount];
        sourceTimelines[videoTrackIndex] = new GapTimings(timeline.getVideoTimings(), timeline.getEndPosition(), null);
        sourceTimelines[audioTrackIndex] = new GapTimings(timeline.getAudioTimings(), timeline.getEndPosition(), gapMedia);
        for (int i=0; i< trackCount; i++) {
            // Each media of the track's kind gets its own MediaExtractor, with a fresh data source
            // from the cache's factory, all writing into that track's single sample queue.
            for (Media media : getTimelineTracks(i)) {
                MediaExtractor helper = new MediaExtractor(media, sampleQueues[i], i,
                        timelineProvider.getDataSourceFactory().a());
                extractionGroups.get(i).put(media.getId(), helper);
            }
            loaders[i] = new b0(getLoaderTag(i));
            // Created after the track's extractor map is filled; the player receives that map
            // together with the track's timing source.
            periodLoaders[i] = createPeriodLoader(i);
        }
    }

    @Override
    public void k(TimelinePlayer loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        if(released) {
            return;
        }
        for (k0 sampleQueue : sampleQueues) {
            sampleQueue.U();
        }
        callback.j(this);
    }

    @Override
    public b0.c_2 t(TimelinePlayer loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        o.a.a.c("TimelinePlayer").C(error, "onLoadError");
        // Cache corruption and parse failures return b0.d at once, without consulting the policy;
        // a policy delay equal to the unset sentinel does the same.
        if(CacheErrorsKt.isExoCacheCorruption(error) || CacheErrorsKt.isParseException(error)) {
            return b0.d;
        }
        long retryDelay = loadErrorHandlingPolicy.a(new com.google.android.exoplayer2.upstream.a0.a(null,
                new z(1), error, errorCount));
        if(retryDelay == -9223372036854775807L) {
            return b0.d;
        }
        int track = loadable.getTrackIndex();
        // needsReload is true only if the track queued more samples since its last failure, and
        // the count is remembered either way. Example: counts of 10 and then 10 give false; 10 and
        // then 14 give true, and 14 is stored.
        int sampleQueuedCount = getQueuedSampleCount(track);
        boolean needsReload = sampleQueuedCount > lastFailedCounts[track];
        lastFailedCounts[track] = sampleQueuedCount;
        return b0.h(needsReload, retryDelay);
    }

    @Override
    public void l(TimelinePlayer loadable, long elapsedRealtimeMs, long loadDurationMs) {
    }

    @Override
    public void onContinueLoadingRequested(int track) {
        callback.j(this);
    }

    @Override
    public void onTrackPrepared(int track) {
        // Only a track's first prepare counts, and it also clears that track's reset flag, so a
        // later prepare event changes nothing.
        if(!trackPrepared[track]) {
            trackPrepared[track] = true;
            trackResetPending[track] = false;

            boolean allPrepared = true;
            for(int i=0; i<trackCount; i++) {
                allPrepared &= trackPrepared[i];
            }
            if(allPrepared) {
                o.a.a.c("TimelinePlayer").l("All prepared");
                // Runs before the groups are built so that the pending reset can clear once every
                // track has also finished its reset.
                maybeFinishReset();
                this.prepared = true;
                // Groups are built in track-index order, so a group's index equals its track
                // index; r relies on this when it maps a selection through trackGroups.c.
                p0[] groupsArray = new p0[trackCount];
                for (int i = 0; i < trackCount; i++) {
                    groupsArray[i] = new p0(
                            sampleQueues[i].F());
                }
                trackGroups = new q0(groupsArray);
                callback.l(this);
                changeListener.onTimelineChanged(timeline.getTotalDuration(), true);
            }
        }
    }

    @Override
    public void onTrackLoadStarted(int track) {
    }

    @Override
    public void onTrackReset(int track) {
        // move the track's sample queue to the pending reset position
        if(pendingResetPositionUs != -9223372036854775807L) {
            // With no reset pending, the queue is left where it is and only the flag is cleared.
            sampleQueues[track].a0(pendingResetPositionUs);
        }
        trackResetPending[track] = false;
        maybeFinishReset();
    }

    @Override
    public void h(long newPlaybackPositionUs) {
    }

    /**
     * Clears the pending reset only when no track is still waiting. If one track finishes early,
     * the position stays set, so reads remain blocked until the other tracks catch up.
     */
    private void maybeFinishReset() {
        if(!hasPendingReset()) {
            return;
        }
        boolean resetPending = false;
        for(int i=0; i<trackCount; i++) {
            resetPending |= trackResetPending[i];
        }
        if(!resetPending) {
            o.a.a.c("TimelinePlayer").a("Finished pendingReset");
            pendingResetPositionUs = -9223372036854775807L;
        }
    }

    private TimelinePlayer createPeriodLoader(int param) {
        // With no reset pending the player starts at 0; otherwise it starts at the pending reset
        // position.
        return new TimelinePlayer(timeline, timelineProvider.getCache(), extractionGroups.get(param), sourceTimelines[param],
                pendingResetPositionUs == -9223372036854775807L ? 0 : pendingResetPositionUs, param,
                allocators[param], this, handler, getTargetLoadDurationUs(param));
    }

    /**
     * Returns the load duration in microseconds passed to the loader of a track.
     */
    private long getTargetLoadDurationUs(int track) {
        // Returns 3 seconds, in microseconds, for every track.
        return 3_000_000;
    }

    private Set<Media> getTimelineTracks(int track) {
        // Any index other than the audio index maps to the video media.
        if(track == audioTrackIndex) {
            return timeline.getAudioMedias();
        } else {
            return timeline.getVideoMedias();
        }
    }

    /**
     * Seek individual sampleQueue to specified target position.
     * @return True if seeking occurred successfully.
     */
    private boolean seekSampleQueue(int trackIndex, long targetPositionUs) {
        // allowTimeBeyondBuffer is false here, unlike the selection check in r. In n, a false
        // result marks the track for a reset.
        return sampleQueues[trackIndex].Y(targetPositionUs, false);
    }

    /**
     * loadingFinished is recomputed from every track on each call, so clearing a single track, as
     * n does, clears it too.
     */
    private void setTrackLoadComplete(int trackIndex, boolean complete) {
        trackLoadComplete[trackIndex] = complete;
        boolean allComplete = true;
        for(int i=0; i< trackCount; i++) {
            allComplete&= trackLoadComplete[i];
        }
        loadingFinished = allComplete;
    }

    private void onLoaderReleased(int trackIndex, k0 sampleQueue, Map<String, MediaExtractor> extractors, boolean[] trackReleased) {
        // Runs once per track from that track's loader release callback. A failure to close one
        // extractor is logged and does not stop the rest or the release bookkeeping.
        o.a.a.c("TimelinePlayer").l("%s onLoaderReleased", trackIndex == videoTrackIndex ? "V" : "A" );
        sampleQueue.U();
        for(MediaExtractor extractor : extractors.values()) {
            try {
                extractor.close();
            } catch (IOException e) {
                o.a.a.c("TimelinePlayer").e(e, "%s ExtractionGroup failed close ", trackIndex == videoTrackIndex ? "V" : "A" );
            }
        }
        boolean allReleased = true;
        // Both tracks share the trackReleased array, so it is updated under its own lock. Only a
        // call that sees every slot set clears the segmented content provider.
        synchronized (trackReleased) {
            trackReleased[trackIndex] = true;
            for (int i = 0; i < trackCount; i++) {
                allReleased&= trackReleased[i];
            }
        }
        if(allReleased) {
            timelineProvider.getSegmentedContentProvider().clear();
        }
    }

    private String getLoaderTag(int track) {
        return (track == audioTrackIndex ? "Loader:TimelineAudio" : "Loader:TimelineVideo");
    }

    private void startAllLoaders() {
        for(int i=0; i<trackCount; i++) {
            startLoader(i);
        }
    }

    private void startLoader(int track) {
        // The player is positioned at pendingResetPositionUs before its loader starts; q sets that
        // position to the start position beforehand.
        periodLoaders[track].seekTo(pendingResetPositionUs);
        loaders[track].n(periodLoaders[track], this,
                loadErrorHandlingPolicy.d(1));
    }

    void continueLoaders() {
        for(int i=0; i<trackCount; i++) {
            loaders[i].k(loadErrorHandlingPolicy.d(1));
        }
    }

    public void release() {
        // A fresh array is shared by both tracks' release callbacks, so the last callback can
        // detect that every track is done.
        boolean[] trackReleased = new boolean[trackCount];
        for(int i=0; i<trackCount; i++) {
            k0 sampleQueue = sampleQueues[i];
            final Map<String, MediaExtractor> extractors = extractionGroups.get(i);
            // Only queues that prepared get r() here.
            if(trackPrepared[i]) {
                sampleQueue.r();
            }

            // Copied into an effectively final local so that each lambda captures its own
            // iteration's index.
            int trackIndex = i;
            loaders[i].m(() -> onLoaderReleased(trackIndex, sampleQueue, extractors, trackReleased));

        }
        timelineSeeker.release();
        handler.removeCallbacksAndMessages(null);
        released = true;
    }

    /**
     * Builds the track loaders and starts loading from the given position.
     */
    @Override
    public void q(a0.a callback, long positionUs) {
        // Order matters: pendingResetPositionUs is set before prepareTimelines, so every player is
        // created at positionUs. Marking every track reset-pending keeps reads blocked until each
        // track reports prepared or reset. Example: with q(cb, 5_000_000), each player starts at
        // 5_000_000 and startLoader seeks it there again.
        this.callback = callback;
        pendingResetPositionUs = positionUs;
        prepareTimelines();
        for(int i=0; i< trackCount; i++) {
            trackResetPending[i] = true;
            allocators[i].d();
        }
        startAllLoaders();
        timelineSeeker.start();
    }

    @Override
    public void onTrackLoadComplete(int track) {
        o.a.a.c("TimelinePlayer").a("Track load complete %s" , (track == videoTrackIndex ? "V" : "A"));
        // loadingFinished turns true only when the last track completes. The callback is notified
        // for every completion.
        setTrackLoadComplete(track, true);
        if(loadingFinished) {
            o.a.a.c("TimelinePlayer").a("Loading Finished");
        }
        callback.j(this);
    }

    @Override
    public void m() {
        continueLoaders();
    }

    /**
     * Resets every track whose sample queue cannot seek to the requested position.
     * @return the actual position seeked to, which is expected (by callback) to match requested playback position.
     */
    @Override
    public long n(long positionUs) {
        o.a.a.c("TimelinePlayer").a("seekToUs %s", positionUs);
        // While a reset is still in progress, a new seek is ignored and the pending position is
        // returned instead.
        if(hasPendingReset()) {
            return pendingResetPositionUs;
        }
        lastSeekPositionUs = positionUs;
        pendingDiscontinuity = false;
        timelineSeeker.seekTo(positionUs);
        boolean[] sampleQueueSeeksPending = new boolean[trackCount];
        // Every queue first tries to seek in place, and only failed tracks are restarted. Example:
        // if video seeks in place and audio fails, only audio is reset, and reads stay blocked
        // until audio reports onTrackReset.
        for(int i=0; i<trackCount; i++) {
            sampleQueueSeeksPending[i] = !seekSampleQueue(i, positionUs);
        }
        o.a.a.c("TimelinePlayer").a("Seeking loaders: V: %s A: %s", sampleQueueSeeksPending[videoTrackIndex], sampleQueueSeeksPending[audioTrackIndex]);
        for(int i=0; i<trackCount; i++) {
            if(sampleQueueSeeksPending[i]) {
                trackResetPending[i] = true;
                if(!hasPendingReset()) {
                    o.a.a.c("TimelinePlayer").a("Start pending reset");
                }
                // Every failed track shares this single reset position.
                pendingResetPositionUs = positionUs;
                allocators[i].b();
            }
        }
        // Runs after the loop above, so all failed tracks are marked reset-pending before any
        // player is re-sought.
        for(int i=0; i<trackCount; i++) {
            if(sampleQueueSeeksPending[i]) {
                setTrackLoadComplete(i, false);
                periodLoaders[i].seekTo(positionUs);
                allocators[i].d();
            }
        }
        return positionUs;
    }

    /**
     * returns the pending reset position if there is one, otherwise lastSeekUs if no data has been buffered.
     * If no more sampleQueue is loading, then returns TIME_END_OF_SOURCE
     */
    @Override
    public long g() {
        boolean verbose = this.verbose;
        // A pending reset wins. Otherwise, if every track has finished, Long.MIN_VALUE signals the
        // end of the source.
        long bufferedPositionUs = pendingResetPositionUs;
        if(bufferedPositionUs == -9223372036854775807L) {
            if (loadingFinished) {
                bufferedPositionUs = Long.MIN_VALUE;
            } else {            // obtain min buffered position
                bufferedPositionUs = Long.MAX_VALUE;
                for (int i = 0; i < trackCount; i++) {
                    // The result is the smallest buffered position across the tracks. Example:
                    // 4_000_000 and 2_500_000 give 2_500_000. If either queue reports
                    // Long.MIN_VALUE, the result falls back to lastSeekPositionUs.
                    bufferedPositionUs = Math.min(bufferedPositionUs, sampleQueues[i].z());
                }
                if (bufferedPositionUs == Long.MIN_VALUE) {
                    bufferedPositionUs = lastSeekPositionUs;
                }
            }
        }
        if (verbose) {
            o.a.a.c("TimelinePlayer").a("getBufferedPositionUs %s", bufferedPositionUs);
        }
        return bufferedPositionUs;
    }

    /**
     * @return {@link Long#MIN_VALUE} if no track is enabled, otherwise the buffered position.
     */
    @Override
    public long a() {
        // With nothing enabled the period reports Long.MIN_VALUE instead of a buffered position.
        return enabledTrackCount == 0 ? Long.MIN_VALUE : g();
    }

    /**
     * Attempts to read the next buffer from a particular {@link TimelineSampleStream}.
     */
    int readSample(int sampleStreamIndex, s0 formatHolder, f_2 buffer, boolean formatRequired) {
        // The end-of-stream case is checked before blocking, so after a seek to the end every read
        // ends the stream at once.
        if(seekToEnd) {
            // end of stream flag
            buffer.D(4);
            return -4;
        } else if(isLoadBlocked()) {
            return -3;
        }
        int result = sampleQueues[sampleStreamIndex].R(formatHolder, buffer, formatRequired, trackLoadComplete[sampleStreamIndex]);
        // Only a full buffer read (-4 from the queue) reports buffer.v to the track's timing
        // source; format reads and empty reads do not.
        if(result == -4) {
            sourceTimelines[sampleStreamIndex].onSampleRead(buffer.v);
        }
        return result;
    }

    int skipData(int sampleStreamIndex, long positionUs) {
        o.a.a.c("TimelinePlayer").l("skipData: %s pos %s", sampleStreamIndex, positionUs);
        if(isLoadBlocked()) {
            return 0;
        }
        k0 sampleQueue = sampleQueues[sampleStreamIndex];
        // Uses the track's load-complete flag, then advances the read position by the count it
        // returns. A blocked period skips nothing.
        int skipCount = sampleQueue.E(positionUs, trackLoadComplete[sampleStreamIndex]);
        sampleQueue.d0(skipCount);
        return skipCount;
    }

    /**
     * If all sampleQueue are not loading, then is read-readable is indicated.
     * @return if readSample(int sampleStreamIndex) will return C.RESULT_BUFFER_READ or C.RESULT_FORMAT_READ.
     */
    boolean isReadable(int sampleStreamIndex) {
        return !isLoadBlocked() &&
                (loadingFinished || sampleQueues[sampleStreamIndex].K(trackLoadComplete[sampleStreamIndex]));
    }

    /**
     * Returns the last seek position once after a discontinuity, otherwise C.TIME_UNSET.
     */
    @Override
    public long p() {
        if(verbose) {
            o.a.a.c("TimelinePlayer").a("readDiscontinuity");
        }
        // pendingDiscontinuity is cleared on the first read, so lastSeekPositionUs is returned at
        // most once per discontinuity.
        if(pendingDiscontinuity) {
            pendingDiscontinuity = false;
            return lastSeekPositionUs;
        } else {
            return -9223372036854775807L;
        }
    }

    /**
     * returns the track groups, one per track.
     * !Must not be called before {@link #q(a0.a, long)}.
     */
    @Override
    public q0 s() {
        // Null until every track has prepared.
        return trackGroups;
    }

    /**
     * Discards buffered samples up to the position for tracks without a pending reset.
     */
    @Override
    public void u(long positionUs, boolean toKeyframe) {
        int sampleQueueCount = sampleQueues.length;
        for (int i = 0; i < sampleQueueCount; i++) {
            // Tracks waiting for a reset are skipped, because onTrackReset repositions their
            // queues.
            if(!trackResetPending[i]) {
                sampleQueues[i].q(positionUs, toKeyframe, true);
            }
        }
    }

    /**
     * Returns the number of queued samples from a given sample stream.
     */
    private int getQueuedSampleCount(int sampleStreamIndex) {
        return sampleQueues[sampleStreamIndex].G();
    }

    /**
     * Enables sample streams for the given track selection.
     */
    @Override
    public long r(e.f.a.b.j2.h_2[] selections,
                  boolean[] mayRetainStreamFlags,
                  l0[] streams,
                  boolean[] streamResetFlags,
                  long positionUs) {
        // Selection needs the track groups that onTrackPrepared builds.
        e.f.a.b.k2.f_2.f(prepared);
        o.a.a.c("TimelinePlayer").l("Selecting tracks %s", positionUs);
        // Each existing stream must be either already freed or retained for a continuing
        // selection.
        for (int i = 0; i < selections.length; i++) {
            e.f.a.b.k2.f_2.f(/* sampleStream must have been freed */ streams[i] == null
                    || /* selection must be initial or continuation */ selections[i] == null
                    || mayRetainStreamFlags[i]);
        }
        // Unselect old tracks.
        int oldEnabledTrackCount = enabledTrackCount;
        for (int i = 0; i < selections.length; i++) {
            // Streams that are dropped, or that cannot be retained, are disabled and their slots
            // cleared, so the next loop can give them new streams.
            if (streams[i] != null && (selections[i] == null || !mayRetainStreamFlags[i])) {
                int track = ((TimelineSampleStream) streams[i]).streamIndex;
                e.f.a.b.k2.f_2.f(trackEnabled[track]);
                trackEnabled[track] = false;
                enabledTrackCount--;
                streams[i] = null;
            }
        }

        // Update selected tracks.
        boolean seekRequired = tracksSelected ? oldEnabledTrackCount == 0 : positionUs != 0;
        for (int i = 0; i < selections.length; i++) {
            if (streams[i] == null && selections[i] != null) {
                e.f.a.b.j2.k_2 selection = selections[i];
                e.f.a.b.k2.f_2.f(selection.length() == 1);
                e.f.a.b.k2.f_2.f(selection.i(0) == 0);
                // Each selection must pick exactly track 0 of its group. Because groups follow
                // track order, the group index becomes the track index.
                int selectedTrackIndex = trackGroups.c(selections[i].a());
                e.f.a.b.k2.f_2.f(!trackEnabled[selectedTrackIndex]);
                enabledTrackCount++;
                trackEnabled[selectedTrackIndex] = true;
                streams[i] = new TimelineSampleStream(selectedTrackIndex);
                streamResetFlags[i] = true;
                if (!seekRequired) {
                    k0 sampleQueue = sampleQueues[selectedTrackIndex];
                    // A seek can be avoided if we are at the start of the media, or if we have sampleQueues
                    // for the given position.
                    seekRequired = !sampleQueue.Y(positionUs, /* allowTimeBeyondBuffer= */ true)
                            && sampleQueue.C() != 0;
                }
            }
        }
        int totalTracksEnabled = enabledTrackCount;
        // Tracks can only be enabled or disabled together: the count must end at 0 or at
        // trackCount.
        e.f.a.b.k2.f_2.f(totalTracksEnabled == 0 || totalTracksEnabled == trackCount);

        // With nothing enabled, every queue gets r(), every allocator gets b(), and no
        // discontinuity is reported.
        if (enabledTrackCount == 0) {
            pendingDiscontinuity = false;
            for (k0 sampleQueue : sampleQueues) {
                sampleQueue.r();
            }
            for (k_2 allocator : allocators) {
                allocator.b();
            }
        } else if (seekRequired) {
            // The position is first snapped by f and then passed to n, and every remaining stream
            // is flagged for reset.
            positionUs =  n(f(positionUs, q1.a));
            for (int i = 0; i < streams.length; i++) {
                if (streams[i] != null) {
                    streamResetFlags[i] = true;
                }
            }
        }
        tracksSelected = true;
        return positionUs;
    }

    /**
     * Continues loading the tracks that are not too far ahead of the others.
     */
    @Override
    public boolean d(long positionUs) {
        // Nothing loads once every track has finished, or after preparation when no track is
        // enabled.
        if(loadingFinished || (prepared && enabledTrackCount == 0)) {
            return false;
        }
        long[] bufferedPositionUs = new long[trackCount];
        long minLastBufferedPositionUs = Long.MAX_VALUE;
        long maxLastBufferedPositionUs = Long.MIN_VALUE;
        // Finished tracks are left out of the min and max and are never reactivated.
        for(int i=0; i<trackCount; i++) {
            if(!trackLoadComplete[i]) {
                bufferedPositionUs[i] = sampleQueues[i].z();
                if(bufferedPositionUs[i] < minLastBufferedPositionUs) {
                    minLastBufferedPositionUs = bufferedPositionUs[i];
                }
                if(bufferedPositionUs[i] > maxLastBufferedPositionUs) {
                    maxLastBufferedPositionUs = bufferedPositionUs[i];
                }
            }
        }

        // Negative buffered positions are clamped to 0 before the spread is compared.
        if(minLastBufferedPositionUs < 0) {
            minLastBufferedPositionUs = 0;
        }
        if(maxLastBufferedPositionUs < 0) {
            maxLastBufferedPositionUs = 0;
        }
        boolean[] needsBufferActivation = new boolean[trackCount];
        for (int i = 0; i < trackCount; i++) {
            if (!trackLoadComplete[i]) {
                // Example: with video buffered to 5_000_000 and audio to 2_500_000, the spread is
                // 2_500_000. Video lags by 0 and pauses, while audio lags by 2_500_000 and keeps
                // loading. When the spread is under 2_000_000, every unfinished track loads. A
                // track whose queue reports Long.MIN_VALUE is always activated.
                if ((maxLastBufferedPositionUs - minLastBufferedPositionUs) >= maxSyncDiffUs
                        && bufferedPositionUs[i] != Long.MIN_VALUE) {
                    // only a track lagging too far behind the furthest buffered track keeps loading
                    needsBufferActivation[i] = maxLastBufferedPositionUs
                            - (bufferedPositionUs[i] >= 0 ? bufferedPositionUs[i] : 0) > maxSyncDiffUs;
                } else {
                    needsBufferActivation[i] = true;
                }
            }
        }
        // The result is the AND of d() over the activated tracks, so it is true when no track is
        // activated.
        boolean continueLoading = true;
        for (int i = 0; i < trackCount; i++) {
            if (needsBufferActivation[i]) {
                continueLoading &= allocators[i].d();
                loaders[i].j();
            }
        }
        return continueLoading;
    }

    @Override
    public boolean e() {
        // Returns true as soon as any track's loader j() and allocator c() are both true.
        for(int i=0; i<loaders.length; i++) {
            if(loaders[i].j() && allocators[i].c()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return seek results as position closest to seek parameters request.
     */
    @Override
    public long f(long positionUs, q1 seekParameters) {
        StreamPosition pos = SeekCalculator.fromMicros(positionUs, SeekMode.CLOSEST);
        // If the video timings have no entry at the position, or that media has no extractor, the
        // seek goes to the end: seekToEnd is set and the total duration is returned.
        StreamPosition seekStartPos = pos, seekEndPos = timeline.getEndPosition();
        Timing.Position position = timeline.getVideoTimings().getPosition(pos);
        MediaExtractor videoExtractor = position != null ?
                extractionGroups.get(videoTrackIndex).get(position.timing().mediaId()) : null;
        if (position != null && videoExtractor != null) {
            // Without a seek map, the sync window runs from this timing's insertion to the next
            // timing's insertion, or to the timeline end.
            if(!videoExtractor.hasSeekMap()) {
                seekStartPos = position.timing().insertion();
                Timing.Position nextPosition = timeline.getVideoTimings().getNext(position);
                seekEndPos = nextPosition != null ? nextPosition.timing().insertion() : timeline.getEndPosition();
            } else {
                // With a seek map, the seek points around the position are mapped back to timeline
                // time. The upper bound falls back to the next timing's position when the second
                // point is absent or lies outside this timing.
                SeekResult result = videoExtractor.getSeekMap().getSeekPoints(position.absolutePosition());
                seekStartPos = position.timing().toTimelinePosition(result.first.timeUs);
                if(result.second != null && position.timing().contains(result.second.timeUs)) {
                    seekEndPos = position.timing().toTimelinePosition(result.second.timeUs);
                } else {
                    Timing.Position nextPosition = timeline.getVideoTimings().getNext(position);
                    seekEndPos = nextPosition != null ? nextPosition.position() : timeline.getEndPosition();
                }
            }
        } else {
            seekToEnd = true;
            return timeline.getTotalDuration();
        }
        // The final position is picked between seekStartPos and seekEndPos according to
        // seekParameters. seekToEnd is set only when the result equals the timeline end.
        StreamPosition adjustedPlaybackPosition = SeekCalculator.resolveSyncPosition(pos,
                seekParameters, seekStartPos, seekEndPos);
        seekToEnd = adjustedPlaybackPosition.equals(timeline.getEndPosition());
        long microsPosition = adjustedPlaybackPosition.toMicros();
        o.a.a.c("TimelinePlayer").l("Seek position %s adjusted to %s",  positionUs, microsPosition);
        return microsPosition;
    }

    /** Sample stream for a timeline track. */
    private final class TimelineSampleStream implements l0 {
        private final int streamIndex;

        private String tag;

        public TimelineSampleStream(int streamIndex) {
            this.streamIndex = streamIndex;
            tag = (streamIndex == videoTrackIndex ? "V" : "A");
        }
        @Override
        public void b() {
            // Continues every track's loader, not just this stream's.
            TimelineMediaPeriod.this.continueLoaders();
        }

        @Override
        public boolean c() {
            return isReadable(streamIndex);
        }

        @Override
        public int i(s0 formatHolder, f_2 buffer, boolean readFlags) {
            int result =  readSample(streamIndex, formatHolder, buffer, readFlags);
            if(verbose) {
                o.a.a.c("TimelinePlayer").l("%s readData %s @ %s", tag, result, buffer.v);
            }
            return result;
        }

        @Override
        public int o(long positionUs) {
            return TimelineMediaPeriod.this.skipData(streamIndex, positionUs);
        }
    }

    /**
     * Needs the players that q builds; it looks the timing up through the audio player's timeline
     * helper.
     */
    Timing getAudioTiming(long p_timelinePositionUs) {
        return periodLoaders[audioTrackIndex].getTimelineHelper().getTiming(p_timelinePositionUs);
    }

    /**
     * Like getAudioTiming, but for the video player; it also needs q first.
     */
    Timing getVideoTiming(long p_timelinePositionUs) {
        return periodLoaders[videoTrackIndex].getTimelineHelper().getTiming(p_timelinePositionUs);
    }
}

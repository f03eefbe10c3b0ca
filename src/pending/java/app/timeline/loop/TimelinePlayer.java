/*
 * Loads one track of a timeline for ExoPlayer on the loader's thread. load() runs a loop that
 * drains a queue of pending actions (seeks and audio-gap cancellations), picks the MediaExtractor
 * group for the current timing, reads chunks from it and moves to the next timing when a clip
 * ends. Other threads enqueue work through seekTo or stop it through cancelLoad; the queue's own
 * monitor guards it, and notifyAll wakes the loop. The action handlers and the loop share
 * currentTiming, currentGroup, needsSeek and lastSeekUs, and every listener callback is posted to
 * the supplied Handler.
 */
package app.timeline.loop;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.h0.a;
import com.privovan.trainer.lib.data.models.Media;
import com.privovan.trainer.lib.data.models.Timing;
import com.privovan.trainer.lib.data.models.TimelineBundle;

import e.n.c.c.player.Fraction;
import app.seek.frame.SeekCalculator;
import app.seek.frame.SeekMode;
import app.cache.extensions.CacheExtensionsKt;
import app.media.player.core.exo.source.timeline.extractor.ReadResult;
import app.timing.gap.TimingSource;
import app.media.player.core.model.StreamPosition;

import e.f.a.b.d1;
import e.f.a.b.h2.k0;
import e.f.a.b.k2.k_2;
import e.f.a.b.r0;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

/**
 * Loadable that loads one track of a timeline for ExoPlayer.
 * Supports operations:
 *  - Loading
 *  - Cancelling loading
 *  - Seeking
 *
 */
public class TimelinePlayer implements Loader.Loadable {
    /**
     * Each callback receives the trackType of the player that raised it, and every call is made
     * through handler.post.
     */
    public interface PlayerCallback {
        void onFormatAvailable(int trackType);
        void onChunkLoaded(int trackType);
        void onSeekCompleted(int trackType);
        void onSampleAvailable(int trackType);
        void onBufferingFinished(int trackType);
    }

    /**
     * processPendingActions dispatches with instanceof, so an action class that has no branch
     * there is polled and then dropped.
     */
    private interface PendingAction {}

    /**
     * Position in microseconds, turned into a StreamPosition with SeekMode.CLOSEST by
     * handleSeekAction.
     */
    private static class SeekAction implements PendingAction {
        long positionUs;

        public SeekAction(long positionUs) {
            this.positionUs = positionUs;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "Seek to %d", positionUs);
        }
    }

    private static class TimingSeekAction implements PendingAction {
        Fraction timingPosition;

        @Override
        public String toString() {
            // timing seek actions are never created
            throw null;
        }
    }

    /**
     * Carries the Timing whose gap handleCancelAction asks timelineHelper to consume.
     */
    private static class CancelAudioAction implements PendingAction {
        Timing timing;

        @Override
        public String toString() {
            return String.format(Locale.US, "Cancel audio insertion", timing.timingId());
        }
    }

    /**
     * Keeps sample indexes for each timing id, recorded when loading of a timing starts and ends,
     * so a cancel can move the read position back to a timing's first sample; a later record for
     * the same id overwrites the earlier one.
     */
    private static class SampleIndexTracker {
        private Map<String, Integer> startIndexes = new HashMap<>();
        private Map<String, Integer> endIndexes = new HashMap<>();
        private k0 sampleQueue;

        private SampleIndexTracker(k0 sampleQueue) {
            this.sampleQueue = sampleQueue;
        }

        /**
         * Seeks only when the index lies within the two bounds read from the queue, both
         * inclusive; otherwise the queue is left as it is and false is returned.
         */
        private boolean trySeekSample(int sampleIndex) {
            if (sampleIndex >= sampleQueue.C() && sampleIndex <= sampleQueue.G()) {
                sampleQueue.u(sampleIndex);
                return true;
            }

            return false;
        }

        private boolean trySeekKey(String timingId) {
            // A null id, or an id with no recorded start, yields false without touching the queue.
            Integer startIndex = timingId == null ? null : startIndexes.get(timingId);
            if (startIndex != null) {
                return trySeekSample(startIndex);
            }
            return false;
        }

        public void recordFirstSample(String timingId) {
            startIndexes.put(timingId, sampleQueue.G());
        }

        public void recordLastSample(String timingId) {
            endIndexes.put(timingId, sampleQueue.G() - 1);
        }

        /**
         * Long.MIN_VALUE from the queue counts as having no timestamp, and the fallback is
         * returned instead.
         */
        public long getLastTimestampOr(long fallback) {
            return sampleQueue.z() != Long.MIN_VALUE ? sampleQueue.z() : fallback;
        }

        /**
         * The queue is reset together with both maps, so indexes recorded before a seek are never
         * used against the new contents.
         */
        public void clearIndexes() {
            sampleQueue.U();
            startIndexes.clear();
            endIndexes.clear();
        }
    }

    private TimelineBundle timeline;
    private a cache;
    private Map<String, MediaExtractor> extractorGroups;
    private TimingSource timelineHelper;
    /**
     * Set by the seek and cancel handlers and when advancing to the next timing; the load loop
     * then looks up the group by the current timing's media id.
     */
    private boolean needsSeek;
    /**
     * Set once a group is chosen and cleared by applyPendingSeek when the group's chunk state is
     * ready.
     */
    private boolean pendingSeekToPosition;
    /**
     * Once true, later new formats reported by chunks are not passed to updateFormat.
     */
    private boolean formatReceived;
    private MediaExtractor currentGroup;
    private Timing.Position currentTiming;
    private r0 currentFormat;
    private k_2 loadCondition;
    /**
     * Baseline in microseconds against which the loaded samples are measured when compared with
     * maxChunkDuration.
     */
    private long lastSeekUs;
    private Handler handler;
    private PlayerCallback listener;
    private int trackType;
    private long maxChunkDuration;
    private String trackLabel;
    private SampleIndexTracker sampleTracker;
    private boolean seekToEnd;
    /**
     * Written by cancelLoad on another thread and read by the load loop at each
     * shouldContinueLoading check.
     */
    private boolean cancelled;
    /**
     * All access goes through this queue's monitor, which the loader also waits on between passes.
     */
    private final Queue<PendingAction> pendingActions = new ArrayDeque<>();

    /**
     * Constructs timeline loader
     *
     * @param timeline timeline to load
     * @param extractorGroups extraction groups by media id
     * @param timelineHelper helper for timeline iteration
     * @param initialPosition initial position to load
     */
    public TimelinePlayer(
            TimelineBundle timeline,
            a cache,
            Map<String, MediaExtractor> extractorGroups,
            TimingSource timelineHelper,
            long initialPosition,
            int trackType,
            k_2 loadCondition,
            PlayerCallback listener,
            Handler handler,
            long maxChunkDuration) {
        this.loadCondition = loadCondition;
        this.trackType = trackType;
        this.timeline = timeline;
        this.cache = cache;
        this.extractorGroups = extractorGroups;
        this.timelineHelper = timelineHelper;
        this.listener = listener;
        this.handler = handler;
        // The label only prefixes the log messages.
        this.trackLabel = trackType == TimelineMediaPeriod.videoTrackIndex ? "V" : "A";
        this.maxChunkDuration = maxChunkDuration;

        // Enqueued rather than run at once: sampleTracker is only created in load(), so this seek
        // runs on the first loop pass.
        seekTo(initialPosition);
    }

    /**
     * Add action to queue
     *
     * @param action  pending action
     */
    private void addPendingAction(PendingAction action) {
        o.a.a.c("TimelinePlayer").a("%s Add pending action: %s", trackLabel, action);

        synchronized (pendingActions) {
            pendingActions.add(action);
            // Wakes a loader that is waiting in pendingActions.wait() after finishing a pass.
            pendingActions.notifyAll();

        }
    }

    /**
     * Looks up the media of the current timing by id; with no current timing or no match it does
     * nothing. If the file exists, the first eight characters of the id are compared with the
     * first eight of the file's md5, and a mismatch deletes the file. If the file is missing, the
     * media id is removed from the cache. An id or hash shorter than eight characters throws
     * inside the try and is caught there.
     */
    private void verifyCachedMedia() {
        String currentTimingMediaId = currentTiming != null ? currentTiming.timing().mediaId() : null;
        Media currentTimingMedia = null;
        for (Media media : timeline.getMedias()) {
            if (media.getId().equals(currentTimingMediaId)) {
                currentTimingMedia = media;
                break;
            }
        }
        if (currentTimingMedia != null) {
            File file = new File(currentTimingMedia.getPath());
            if(file.exists()) {
                try {
                    String md5 = FileHashKt.md5(file);
                    boolean md5Matches = currentTimingMedia.getId().substring(0, 8).equals(md5.substring(0, 8));
                    o.a.a.c("TimelinePlayer").B("Detected possible /media corruption; md5 matches = %s id = %s md5 = %s", md5Matches, currentTimingMedia.getId(), md5);

                    if(!md5Matches) {
                        boolean fileDeleted = file.delete();
                        o.a.a.c("TimelinePlayer").B("Delete corrupted media file; success = %S", fileDeleted);
                    }
                } catch (Throwable e) {
                    o.a.a.c("TimelinePlayer").C(e,"Error while checking md5");
                }
            } else {
                o.a.a.c("TimelinePlayer").B("Detected possible cache corruption; Remove " + currentTimingMediaId + " from cache");
                CacheExtensionsKt.removeMedia(cache, currentTimingMediaId);
            }
        }
    }

    /**
     * Any exception while collecting is appended to the text rather than thrown, so calling this
     * from the catch blocks in load() cannot replace the original error.
     */
    private String buildDebugInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("Timeline: " + timeline.getTimeline().getName() + "\n");
            if (timeline.getTimeline().getWorkoutId() != null) {
                sb.append("Workout id: " + timeline.getTimeline().getWorkoutId() + "\n");
            } else if (timeline.getTimeline().getInfoVidId() != null) {
                sb.append("InfoVid id: " + timeline.getTimeline().getInfoVidId() + "\n");
            } else if (timeline.getTimeline().getMovementId() != null) {
                sb.append("Movement id: " + timeline.getTimeline().getMovementId() + "\n");
            } else {
                sb.append("Unknown resource\n");
            }
            sb.append("Track type: " + trackLabel + "\n");
            sb.append("file position: " + currentTiming + "\n");
            if (currentTiming != null) {
                boolean isCached = false;
                for (Media media : timeline.getMedias()) {
                    if (media.getId().equals(currentTiming.timing().mediaId())) {
                        File file = new File(media.getPath());
                        isCached = file.exists();
                        break;
                    }
                }
                sb.append("Media in cache: " + isCached + "\n");
            }
            if (currentGroup == null || currentGroup.getPosition() == null) {
                sb.append("Extractor position null\n");
            } else {
                sb.append("Extractor position: " + currentGroup.getPosition().getOffset() + "\n");
            }
        } catch (Exception e) {
            sb.append("Exception while collecting debug info " + e);
        }
        return sb.toString();
    }

    private void updateFormat(r0 format, k0 queue) {
        formatReceived = true;
        // The format is stored and given to the queue only when none is stored yet or its D value
        // is larger; the listener is notified in either case.
        if (currentFormat == null || format.D > currentFormat.D) {
            currentFormat = format;
            queue.e(format);
        }

        handler.post(this::notifyFormatAvailable);
    }

    /**
     * The notify methods only forward trackType, and they are used solely through handler.post, so
     * they run on the handler's thread.
     */
    private void notifyFormatAvailable() {
        listener.onFormatAvailable(trackType);
    }

    private void notifyChunkLoaded() {
        listener.onChunkLoaded(trackType);
    }

    private void notifySeekCompleted() {
        listener.onSeekCompleted(trackType);
    }

    private void notifySampleAvailable() {
        listener.onSampleAvailable(trackType);
    }

    private void notifyBufferingFinished() {
        listener.onBufferingFinished(trackType);
    }

    private boolean shouldContinueLoading() {
        return !cancelled && !seekToEnd;
    }

    /**
     * Positions the group at currentTiming only once its chunk state is ready; until then the flag
     * stays set and the read loop retries after every chunk. It returns true exactly when the seek
     * was applied.
     */
    private boolean applyPendingSeek() {
        if (pendingSeekToPosition
            && currentGroup != null
            && currentGroup.getChunkState().isReady()) {
            currentGroup.seekToPosition(currentTiming);

            pendingSeekToPosition = false;

            return true;
        }

        return false;
    }

    private void handleTimingSeekAction(TimingSeekAction action) {
        StreamPosition fromPosition;
        long currentPosition;
        if (sampleTracker.sampleQueue.z() == Long.MIN_VALUE) {
            currentPosition = lastSeekUs;
        } else {
            sampleTracker.sampleQueue.s();
            currentPosition = sampleTracker.sampleQueue.y();
        }
        fromPosition = SeekCalculator.fromMicros(currentPosition, SeekMode.NEXT);
        Fraction timingPosition = action.timingPosition;
        // timing seek actions are never created
        throw null;
    }

    /**
     * The read position changes only when timelineHelper consumes the timing's gap and the tracker
     * can rewind to that timing's first recorded sample; otherwise only the notification is
     * posted.
     */
    private void handleCancelAction(CancelAudioAction action) {
        boolean needsToSeek = false;

        if (timelineHelper.consumeGap(action.timing)) {
            // move the read position back to the first sample of the timing
            if (sampleTracker.trySeekKey(action.timing.timingId())) {
                // After rewinding, the queue's last timestamp becomes the new baseline; if the
                // queue has none, the old baseline is kept.
                lastSeekUs = sampleTracker.getLastTimestampOr(lastSeekUs);
                // need to seek to new current timing after gap should be removed
                currentTiming = timelineHelper.findTimingAt(
                        SeekCalculator.fromMicros(lastSeekUs, SeekMode.NEXT)
                );

                needsToSeek = true;
            }
        }

        if (needsToSeek) {
            // the load loop looks up the extraction group again
            needsSeek = true;
        }

        // Posted in every case, whether or not the position changed.
        handler.post(this::notifySampleAvailable);
    }

    /**
     * Process all queued pending actions
     */
    private void processPendingActions() throws IOException {
        // The lock is held only for the poll, so handlers run without it and seekTo callers are
        // not blocked meanwhile; actions added during draining are handled in the same call.
        while (true) {
            // get pending action from queue
            PendingAction pendingAction = null;
            synchronized (pendingActions) {
                if (!pendingActions.isEmpty()) {
                    pendingAction = pendingActions.poll();
                }
            }

            if (pendingAction == null) {
                break;
            }

            if (pendingAction instanceof SeekAction) {
                handleSeekAction((SeekAction) pendingAction);
            } else if (pendingAction instanceof TimingSeekAction) {
                handleTimingSeekAction((TimingSeekAction) pendingAction);
            } else if (pendingAction instanceof CancelAudioAction) {
                handleCancelAction((CancelAudioAction) pendingAction);
            }
        }
    }

    private void handleSeekAction(SeekAction action) throws IOException {
        // action is seek to a position
        StreamPosition targetPosition;

        // seek to action position
        long positionUs = action.positionUs;
        o.a.a.c("TimelinePlayer").a("%s Start seek: %s", trackLabel, positionUs);

        // CLOSEST mode is used here, while the cancel path resolves its timing with NEXT.
        targetPosition = SeekCalculator.fromMicros(positionUs, SeekMode.CLOSEST);

        // prepare timeline helper for position seek
        timelineHelper.reset(targetPosition);
        currentTiming = timelineHelper.findTimingAt(targetPosition);
        seekToEnd = false;

        // A position before the timeline end with no timing fails the load with IOException; at or
        // after the end, seekToEnd stops the loop after this pass.
        if (currentTiming == null) {
            // either user seeks out of timeline bounds, then we should cancel the load
            // or we are incorrect with our calculations
            if (targetPosition.compareTo(timeline.getEndPosition()) < 0) {
                o.a.a.c("TimelinePlayer").d("Timing %s not found in timeline", positionUs);
                throw new IOException("Timing not found in timeline");
            }

            o.a.a.c("TimelinePlayer").a("%s Seek after end of timeline %s, cancelling load", trackLabel, positionUs);

            // seek to end
            seekToEnd = true;
        }

        // reset queue
        o.a.a.c("TimelinePlayer").a("%s Resetting SampleQueue", trackLabel);
        // The queue is cleared before buffering-finished is posted, so the listener sees an empty
        // queue for the new position.
        sampleTracker.clearIndexes();

        handler.post(this::notifyBufferingFinished);

        // set new last chunk start position
        lastSeekUs = positionUs;

        // reset load loop variables
        needsSeek = true;
    }

    /**
     * sampleTracker wraps the sample queue of the first group in the map's iteration order; an
     * empty map or a null queue fails with IOException before any loading.
     */
    @Override public void load() throws IOException {
        o.a.a.c("TimelinePlayer").a("%s Loading started", trackLabel);

        // sample queue of the first extraction group
        k0 sampleQueue = extractorGroups.size() == 0 ? null : extractorGroups.values().iterator().next().getChunkState().getSampleQueue();
        sampleTracker = new SampleIndexTracker(sampleQueue);

        if (sampleTracker.sampleQueue == null) {
            o.a.a.c("TimelinePlayer").a("%s Loading failed: SampleQueue not found", trackLabel);
            throw new IOException("SampleQueue not found");
        }

        // Timeline loading loop: runs until cancelled or seeked past the end.
        int endReached = 0;
        // Each pass runs the inner loop until the timeline's last clip ends, which sets endReached
        // to -1; it then posts seek-completed and waits for another action or a cancel.
        while (shouldContinueLoading()) {
            synchronized (pendingActions) {
                // A newly queued action resets endReached, so loading resumes even after the
                // timeline was fully read, for example on a seek back.
                if (pendingActions.size() > 0) {
                    endReached = 0;
                }
            }

            while (endReached == 0 && shouldContinueLoading()) {
                try {
                    // wait until loading is allowed
                    loadCondition.a();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }

                // the group is released only when an iteration is left early or fails
                boolean readLoopCompleted = false;
                try {
                    // handle pending actions
                    processPendingActions();
                    if (!shouldContinueLoading()) {
                        break;
                    }

                    // if we need to seek by player request get new chunk source by timing id
                    if (needsSeek) {
                        // Reached only while loading continues, so a seek that found no timing has
                        // already set seekToEnd and left at the break above, and currentTiming is
                        // set here.
                        currentGroup = extractorGroups.get(currentTiming.timing().mediaId());
                        if (currentGroup == null) {
                            o.a.a.c("TimelinePlayer").d("%s Extraction group for position %s not found in timeline", trackLabel, currentTiming);
                            throw new IOException("Extraction group for position not found in timeline");
                        }

                        // Records the queue position under the timing id before any sample of this
                        // timing is read, so a later cancel can rewind to it.
                        sampleTracker.recordFirstSample(currentTiming.timing().timingId());
                        needsSeek = false;

                        // The group's seek to the timing waits for applyPendingSeek, which acts
                        // only once the chunk state is ready.
                        pendingSeekToPosition = true;
                    }

                    if (currentGroup == null) {
                        // we can't continue
                        throw new IOException("Extractor can't be a null here");
                    }

                    // refresh timing seek if needed
                    applyPendingSeek();

                    // Resumes at the group's stored read position; the finally block updates it
                    // when a pass ends before the clip does.
                    long readPosition = currentGroup.getReadPosition().positionUs;

                    // start reading from correct position
                    currentGroup.seekTo(readPosition);

                    // The read loop stops as soon as any action is queued, so seeks and cancels
                    // take effect between chunks.
                    while (endReached == 0 && shouldContinueLoading() && !hasPendingActions()) {
                        // get all samples form this chunk
                        endReached = currentGroup.readChunk(currentGroup.getReadPosition());

                        // get format from current chunk
                        if (currentGroup.hasNewFormat() && !formatReceived) {
                            // Only the first new format is taken, since formatReceived stays true
                            // afterwards.
                            updateFormat(currentGroup.getChunkState().getFormat(), sampleTracker.sampleQueue);
                        }

                        // if the seek was happened, we should start loading from timing position
                        if (applyPendingSeek()) {
                            // 1 marks a restart: the finally block resets it to 0 without
                            // advancing the timing, and the next inner pass reads from the seeked
                            // position.
                            endReached = 1;
                            // exit the read loop, so we will be able to seek
                            break;
                        }

                        long lastChunkStart = currentGroup.getChunkState().getSampleQueue().z();
                        // Example: lastSeekUs 10000000, maxChunkDuration 5000000 and a queue value
                        // of 15500000 give a difference of 5500000, which is larger, so
                        // chunk-loaded is posted, the baseline moves to 15500000 and the read loop
                        // exits. A negative difference is only logged.
                        if (lastChunkStart != Long.MIN_VALUE && (lastChunkStart - lastSeekUs) > maxChunkDuration) {
                            // enough was loaded: close the load condition and leave the read loop
                            loadCondition.b();
                            handler.post(this::notifyChunkLoaded);

                            // reset the last chunk start offset
                            this.lastSeekUs = lastChunkStart;
                            break;
                        } else if (lastChunkStart != Long.MIN_VALUE && (lastChunkStart - lastSeekUs) < 0) {
                            o.a.a.c("TimelinePlayer").a("%s LastChunkStart: %s lastTs: %s", trackLabel, lastSeekUs, lastChunkStart);
                        }
                    }
                    readLoopCompleted = true;
                } catch (EOFException e) {
                    // EOF and d1 errors are reported with the debug text and the cached media is
                    // checked, which may delete the file or the cache entry; the error is then
                    // rethrown, ending load().
                    o.a.a.c("TimelinePlayer").e(e, buildDebugInfo());
                    verifyCachedMedia();
                    throw e;
                } catch (d1 e) {
                    o.a.a.c("TimelinePlayer").e(e, buildDebugInfo());
                    verifyCachedMedia();
                    throw e;
                } finally {
                    if (endReached != 1) {
                        // Advancing happens only while loading continues: the timing's last sample
                        // is recorded, the next timing is selected and needsSeek is set; when
                        // there is no next timing, -1 ends the inner loop.
                        if ((endReached == ReadResult.END_OF_CLIP || endReached == -1) && shouldContinueLoading()) {
                            sampleTracker.recordLastSample(currentTiming.timing().timingId());
                            o.a.a.c("TimelinePlayer").a("%s Result End", trackLabel);
                            if (endReached == ReadResult.END_OF_CLIP) {
                                o.a.a.c("TimelinePlayer").a("%s end of clip @ byte: %s, advancing", trackLabel, currentGroup.getPosition().getOffset());
                            }
                            currentTiming = timelineHelper.nextTiming(currentTiming);
                            if (currentTiming != null) {
                                needsSeek = true;
                                endReached = 0;
                            } else {
                                o.a.a.c("TimelinePlayer").a("%s End of loading", trackLabel);
                                endReached = -1;
                            }
                        } else if (currentGroup != null && currentGroup.getPosition() != null) {
                            // update position in current group
                            currentGroup.getReadPosition().positionUs = currentGroup.getPosition().getOffset();
                        }
                    } else {
                        // Clears the restart marker so the inner loop runs again.
                        endReached = 0;
                    }

                    if (!readLoopCompleted && currentGroup != null) {
                        currentGroup.release();
                    }
                }
            }

            // Posted after every finished set of passes, including when loading was cancelled or
            // ran past the end.
            handler.post(this::notifySeekCompleted);
            if (!shouldContinueLoading()) {
                break;
            }

            // wait for the next pending action
            synchronized (pendingActions) {
                // Waits only when no action is queued and not cancelled. Because this check runs
                // under the same lock used by addPendingAction and cancelLoad, a notifyAll cannot
                // be missed between the check and the wait.
                if (pendingActions.size() == 0 && !cancelled) {
                    try {
                        pendingActions.wait();
                    } catch (InterruptedException e) {
                        throw new InterruptedIOException();
                    }
                }
            }
        }

        o.a.a.c("TimelinePlayer").l("%s Loading ended: cancelled: %s, seekToEnd: %s", trackLabel, cancelled, seekToEnd);
    }

    // ===========================
    // Interface
    // ===========================

    @Override
    public void cancelLoad() {
        // A waiting loader wakes through the notifyAll below; a loader that is reading sees the
        // flag at its next shouldContinueLoading check.
        o.a.a.c("TimelinePlayer").l("%s Loading canceled request", trackLabel);

        // notify loop
        cancelled = true;
        synchronized (pendingActions) {
            pendingActions.notifyAll();
        }
    }

    /**
     * Get timeline helper
     *
     * @return Timeline helper
     */
    public TimingSource getTimelineHelper() {
        return timelineHelper;
    }

    /**
     * Get supported track type
     *
     * @return track type
     */
    public int getTrackType() {
        return trackType;
    }

    /**
     * Check if there is pending actions
     *
     * @return boolean value
     */
    public boolean hasPendingActions() {
        // Takes the lock on every call; the read loop calls this after each chunk.
        synchronized (pendingActions) {
            return !pendingActions.isEmpty();
        }
    }

    /**
     * Enqueue seek to position
     *
     * @param position  timeline position
     */
    public void seekTo(long position) {
        // May be called from any thread; the loader handles the seek at its next
        // processPendingActions call.
        addPendingAction(new SeekAction(position));
    }
}

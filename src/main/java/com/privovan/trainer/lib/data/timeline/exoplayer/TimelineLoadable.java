/*
 * Streams one track's samples from a sequence of media files into a single sample queue, in
 * bounded chunks, on a loader thread that runs load(). Other threads call setLoadPosition,
 * insertAudioTiming and cancelAudioInsertion, which only enqueue actions; load() drains that queue
 * between chunks and applies seeks, audio insertions and cancellations to the TimingPlaylist and
 * to the ChunkedSampleQueue indexes. The current timing decides which ExtractionGroup is read,
 * selected through its media id. After each chunk the loader waits on loadCondition before reading
 * more. Progress is reported by posting Listener callbacks on the handler, each tagged with the
 * track number.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import androidx.media3.common.Format;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.exoplayer.source.SampleQueue;
import androidx.media3.exoplayer.upstream.Loader;

import android.os.Handler;
import android.os.SystemClock;

import com.privovan.trainer.lib.data.timeline.AudioInsertionRequest;
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network.cache.CacheExtensionsKt;
import com.privovan.trainer.lib.data.timeline.exoplayer.mp4.Mp4Extractor;
import com.privovan.trainer.lib.data.timeline.exoplayer.playlist.TimingPlaylist;
import com.privovan.trainer.lib.data.timeline.utils.HangLogger;
import com.privovan.trainer.lib.data.timeline.utils.SnapOption;
import com.privovan.trainer.lib.data.timeline.utils.SnapUtils;
import com.privovan.trainer.lib.timelinemodel.data.models.Media;
import com.privovan.trainer.lib.timelinemodel.data.models.Section;
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull;
import com.privovan.trainer.lib.timelinemodel.data.models.Timing;
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import timber.log.Timber;

public class TimelineLoadable implements Loader.Loadable {
    /**
     * Extra samples kept after the insertion point before everything later is discarded: an
     * insertion point at sample index 40 discards from index 45 onward.
     */
    private static final int DEFAULT_PADDING_SAMPLES = 5;
    private static final String TAG = "TimelinePlayer";
    /**
     * Group being read for currentFilePosition; replaced only when pendingExtractorSelection is
     * handled inside load().
     */
    private ExtractionGroup currentExtractionGroup;
    /**
     * Timing and file position the loader is reading now; null after a seek past the end or when
     * the playlist has no next timing.
     */
    private Timing.FilePosition currentFilePosition;
    private Map<String, ExtractionGroup> extractionGroups;
    private Handler handler;
    /**
     * Set once, when the first extractor reports it is prepared, so extractorPrepared runs only
     * once per loadable.
     */
    private boolean isPrepared;
    /**
     * The queue's largest queued timestamp when the current chunk started; the loader compares the
     * queue's latest one against it to decide when a chunk of readChunkUs is done.
     */
    private long lastChunkStartUs;
    private Listener listener;
    private boolean loadCanceled;
    private ConditionVariable loadCondition;
    /**
     * Format with the largest maxInputSize seen so far; the track output is given a new format only
     * when maxInputSize grows.
     */
    private Format formatMaxInputSize;
    /**
     * Guarded by its own monitor: producers add and notifyAll, and the loader polls it and waits
     * on it when idle.
     */
    private final Queue<PendingAction> pendingActionQueue = new ArrayDeque();
    /**
     * Means currentFilePosition changed and the next loader pass must look up its ExtractionGroup
     * and record its start sample index.
     */
    private boolean pendingExtractorSelection;
    /**
     * Means the selected group must still get ensureSeek to currentFilePosition, which can happen
     * only after its extractor output is prepared.
     */
    private boolean pendingInternalExtractorSeek;
    /**
     * Length of media, in microseconds of queue time, read per pass before the loader breaks off
     * and waits on loadCondition again.
     */
    private long readChunkUs;
    private ChunkedSampleQueue chunkedSampleQueue;
    /**
     * Set by a seek at or past the timeline duration; it makes load() stop reading instead of
     * failing.
     */
    private boolean seekToEnd;
    private TimelineFull timeline;
    private TimingPlaylist timingPlaylist;
    private int track;
    private String videoOrAudio;
    /**
     * Receives the stage messages logged during each pass; load() clears it when a pass completes.
     */
    private final HangLogger hangLogger = new HangLogger(30000);
    private Cache cache;

    /**
     * Callbacks are always posted through the handler, never called on the loader thread, and each
     * gets the track number.
     */
    public interface Listener {
        void onContinueRunningRequested(int i);

        void onInsertionCanceled(int i);

        void onInsertionFinished(int i);

        void onLoadCompleted(int i);

        void onPrepareFinished(int i);

        void onResetFinished(int i);
    }

    /**
     * The starting position is queued as an ordinary seek action, so the first pass of load()
     * resets the queue and selects the first timing like any later seek.
     */
    public TimelineLoadable(TimelineFull timeline, Cache cache, Map<String, ExtractionGroup> extractionGroups, TimingPlaylist playlist, long position, int track, ConditionVariable loadCondition, Listener listener, Handler handler, long readChunkUs) {
        this.loadCondition = loadCondition;
        this.track = track;
        this.timeline = timeline;
        this.cache = cache;
        this.extractionGroups = extractionGroups;
        this.timingPlaylist = playlist;
        this.listener = listener;
        this.handler = handler;
        this.videoOrAudio = track == TimelineMediaPeriod.TRACK_VIDEO ? "V" : "A";
        this.readChunkUs = readChunkUs;
        setLoadPosition(position);
    }

    /**
     * Marks the loadable prepared and forwards the format to the track output only if none was
     * sent yet or this one has a larger n. onPrepareFinished is posted either way.
     */
    private void extractorPrepared(Format format, SampleQueue trackOutput) {
        this.isPrepared = true;
        Format previousFormat = this.formatMaxInputSize;
        if (previousFormat == null || format.maxInputSize > previousFormat.maxInputSize) {
            this.formatMaxInputSize = format;
            trackOutput.format(format);
        }
        this.handler.post(() -> this.listener.onPrepareFinished(this.track));
    }

    /**
     * The only stop condition for load(); it turns false when cancelLoad sets loadCanceled from
     * another thread.
     */
    private boolean needLoad() {
        return !this.loadCanceled;
    }

    /**
     * Returns true only when it actually seeks, so the read loop can turn that into a restart
     * (result 1). If the seek is still pending but the group or its output is not ready, it
     * returns false and the seek stays queued for a later call.
     */
    private boolean performInternalSeekIfNeed() throws MissingFormatException {
        // Before preparation the extractor cannot seek inside the file, so the seek is deferred,
        // not dropped.
        if (!this.pendingInternalExtractorSeek || this.currentExtractionGroup == null || !this.currentExtractionGroup.getExtractorOutput().isPrepared()) {
            return false;
        }
        // Runs before the flag is cleared, so if ensureSeek throws, the seek is retried on the
        // next call.
        this.currentExtractionGroup.ensureSeek(this.currentFilePosition);
        this.pendingInternalExtractorSeek = false;
        return true;
    }

    /**
     * Places an inserted audio timing at the next video frame after what is already queued. It
     * trims the queue back to that point and moves the loader to re-read from the new timing.
     * onInsertionFinished is posted whether the insertion succeeded, failed or was not applied to
     * the queue.
     */
    private void processAudioInsertion(AudioInsertionAction action) {
        long insertionPos;
        Integer num;
        // When the queue reports Long.MIN_VALUE, the position of the last chunk start is used instead of
        // anything in the queue.
        if (this.chunkedSampleQueue.sampleQueue.getLargestQueuedTimestampUs() == Long.MIN_VALUE) {
            insertionPos = this.lastChunkStartUs;
        } else {
            // Samples already read are dropped first, so the first timestamp is the next one to
            // be read.
            this.chunkedSampleQueue.sampleQueue.discardToRead();
            insertionPos = this.chunkedSampleQueue.sampleQueue.getFirstTimestampUs();
        }
        // Rounded up to a frame boundary, so the insertion never lands before data that is already
        // queued.
        TimeFraction currentPosition = SnapUtils.snapToVideoFrame(insertionPos, SnapOption.NEXT);
        TimeFraction finishBefore = action.request.getFinishBefore();
        // With no deadline in the request, the insertion must end at the first loop section still
        // ahead of the current position, or else at the end of the timeline.
        if (finishBefore == null) {
            for (Section section : this.timeline.getSections()) {
                if (section.getName().isLoopSection() && currentPosition.compareTo(section.getEnd()) < 0) {
                    finishBefore = section.getEnd();
                    break;
                }
            }
            if (finishBefore == null) {
                finishBefore = this.timeline.getPreciseDuration();
            }
        }
        // A null spec means the playlist rejected the insertion; that case is only logged.
        TimingPlaylist.InsertionSpec insertionSpec = this.timingPlaylist.insert(action.request.getTiming(), action.request.getPriority(), currentPosition, finishBefore, action.request.getCallback());
        if (insertionSpec != null) {
            ChunkedSampleQueue chunkedSampleQueue = this.chunkedSampleQueue;
            String currentTimingId = insertionSpec.getCurrentTimingId();
            List<String> timingsToBeRemoved = insertionSpec.getTimingsToRemove();
            long insertionTime = insertionSpec.getInsertionTime().toUs();
            // The current timing's index is looked up in insertedIndexByTiming, not
            // sampleIndexByTiming.
            if (currentTimingId == null) {
                num = null;
            } else {
                num = chunkedSampleQueue.insertedIndexByTiming.get(currentTimingId);
            }
            // If the current timing has an id but no entry in insertedIndexByTiming, the playlist
            // keeps the insertion but the queue is left untouched.
            if (currentTimingId == null || num != null) {
                SampleQueue sampleQueue2 = chunkedSampleQueue.sampleQueue;
                // With no current timing, the insertion point falls back to the queue's read index.
                int insertionPointIndex = num != null ? num.intValue() : sampleQueue2.getReadIndex();
                // Timings the insertion replaces lose their samples from their recorded start
                // index onward; timings never started have no index and are skipped.
                for (String timing : timingsToBeRemoved) {
                    Integer sampleIndex = chunkedSampleQueue.sampleIndexByTiming.get(timing);
                    if (sampleIndex != null) {
                        chunkedSampleQueue.discardFrom(sampleIndex.intValue());
                    }
                }
                chunkedSampleQueue.discardFrom(insertionPointIndex + DEFAULT_PADDING_SAMPLES);
                // Trailing samples are removed one at a time while the largest queued timestamp is still at or after the
                // insertion time. The loop never goes below the insertion point, so the padding
                // before that point is kept.
                while (sampleQueue2.getLargestQueuedTimestampUs() >= insertionTime && sampleQueue2.getWriteIndex() > insertionPointIndex) {
                    sampleQueue2.discardUpstreamSamples(sampleQueue2.getWriteIndex() - 1);
                }
                // If trimming emptied the queue (Long.MIN_VALUE), the previous chunk start
                // is kept as the resume point.
                long startTime = this.lastChunkStartUs;
                if (sampleQueue2.getLargestQueuedTimestampUs() != Long.MIN_VALUE) {
                    startTime = sampleQueue2.getLargestQueuedTimestampUs();
                }
                this.lastChunkStartUs = startTime;
                // Reading resumes from the timing at the trimmed end, rounded up to a frame; the
                // next loader pass selects its extractor.
                this.currentFilePosition = this.timingPlaylist.timingAt(SnapUtils.snapToVideoFrame(startTime, SnapOption.NEXT));
                this.pendingExtractorSelection = true;
            } else {
                Timber.tag(TAG).d("Audio inserted without discarding SampleQueue upstream", new Object[0]);
            }
        } else {
            Timber.tag(TAG).w("Audio insertion failed timing=%s, currentPos=%s, finishBefore=%s, duration=%s", action.request.getTiming().getTimingId(), Long.valueOf(currentPosition.toUs()), Long.valueOf(finishBefore.toUs()), Long.valueOf(action.request.getTiming().getDuration().toUs()));
        }
        this.handler.post(() -> this.listener.onInsertionFinished(this.track));
    }

    /**
     * Removes a previously inserted audio timing from the playlist and, if its samples were
     * queued, discards them and re-targets the loader at the trimmed end. onInsertionCanceled is
     * always posted, even when the playlist did not contain the timing.
     */
    private void processInsertionCancellation(InsertionCancellationAction action) {
        Integer num;
        // Nothing in the queue changes unless the playlist reports that it removed the timing.
        if (this.timingPlaylist.removeInsertedAudio(action.timing)) {
            ChunkedSampleQueue chunkedSampleQueue = this.chunkedSampleQueue;
            String id = action.timing.getTimingId();
            boolean removalCompleted = false;
            if (id == null) {
                num = null;
            } else {
                num = chunkedSampleQueue.sampleIndexByTiming.get(id);
            }
            // The cancelled timing's samples are discarded from its recorded start index; the
            // loader is repositioned only if discardFrom reports that it removed something.
            if (num != null) {
                removalCompleted = false | chunkedSampleQueue.discardFrom(num.intValue());
            }
            if (removalCompleted) {
                long discardTime = this.lastChunkStartUs;
                SampleQueue sampleQueue = chunkedSampleQueue.sampleQueue;
                if (sampleQueue.getLargestQueuedTimestampUs() != Long.MIN_VALUE) {
                    discardTime = sampleQueue.getLargestQueuedTimestampUs();
                }
                // As with insertion, an emptied queue leaves the resume point at the previous
                // chunk start.
                this.lastChunkStartUs = discardTime;
                this.currentFilePosition = this.timingPlaylist.timingAt(SnapUtils.snapToVideoFrame(this.lastChunkStartUs, SnapOption.NEXT));
                this.pendingExtractorSelection = true;
            }
        }
        this.handler.post(() -> this.listener.onInsertionCanceled(this.track));
    }

    /**
     * Drains the queue in arrival order, so a seek queued after an insertion overrides it. Each
     * action is taken under the lock but processed outside it, so producers never block behind a
     * seek or insertion. Action types other than the three known ones are dropped.
     */
    private void processPendingActions() throws IOException {
        while (true) {
            PendingAction action = null;
            synchronized (this.pendingActionQueue) {
                if (!this.pendingActionQueue.isEmpty()) {
                    action = this.pendingActionQueue.poll();
                }
            }
            if (action != null) {
                if (action instanceof SeekAction) {
                    processSeek((SeekAction) action);
                } else if (action instanceof AudioInsertionAction) {
                    processAudioInsertion((AudioInsertionAction) action);
                } else if (action instanceof InsertionCancellationAction) {
                    processInsertionCancellation((InsertionCancellationAction) action);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Resets the loader to a new position: it positions the playlist, finds the timing there,
     * empties the sample queue and its indexes, and requests extractor selection. A position
     * inside the timeline with no timing is an IOException; a position at or past the duration
     * only sets seekToEnd.
     */
    private void processSeek(SeekAction seekAction) throws IOException {
        long positionUs = seekAction.position;
        Timber.tag(TAG).d("%s Start seek: %s", this.videoOrAudio, Long.valueOf(positionUs));
        // Snapped to the closest frame, unlike insertions, which snap to the next one.
        TimeFraction position = SnapUtils.snapToVideoFrame(positionUs, SnapOption.CLOSEST);
        this.timingPlaylist.seek(position);
        this.currentFilePosition = this.timingPlaylist.timingAt(position);
        this.seekToEnd = false;
        if (this.currentFilePosition == null) {
            // Example: in a 60 s timeline, a seek to 30 s with no timing throws, while a seek to
            // 60 s or beyond sets seekToEnd.
            if (position.compareTo(this.timeline.getPreciseDuration()) < 0) {
                Timber.tag(TAG).e("Timing %s not found in timeline", Long.valueOf(positionUs));
                throw new IOException("Timing not found in timeline");
            }
            Timber.tag(TAG).d("%s Seek after end of timeline %s, cancelling load", this.videoOrAudio, Long.valueOf(positionUs));
            this.seekToEnd = true;
        }
        Timber.tag(TAG).d("%s Resetting SampleQueue", this.videoOrAudio);
        ChunkedSampleQueue chunkedSampleQueue = this.chunkedSampleQueue;
        // The queue is reset even when seeking to the end, so stale samples never survive a seek.
        chunkedSampleQueue.sampleQueue.reset(false);
        chunkedSampleQueue.sampleIndexByTiming.clear();
        chunkedSampleQueue.insertedIndexByTiming.clear();
        this.handler.post(() -> this.listener.onResetFinished(this.track));
        // The raw, unsnapped microsecond position becomes the chunk start, so the first chunk is
        // measured from where the caller asked to be.
        this.lastChunkStartUs = positionUs;
        this.pendingExtractorSelection = true;
    }

    /**
     * Blocks until loadCondition is open. It waits in 15-second rounds, and after each
     * failed round it logs, posts onContinueRunningRequested and tries again without limit. Only
     * interruption ends it early, as an InterruptedIOException.
     */
    private void waitForLoadingAllowed() throws InterruptedIOException {
        boolean isOpen;
        int tryNum = 1;
        do {
            try {
                // Waits up to 15 s for the condition to open.
                isOpen = this.loadCondition.block(15000);
                if (isOpen) {
                    return;
                }
                Timber.tag(TAG).w("%s Failed to wait for load condition to open in 15s for %d time", this.videoOrAudio, Integer.valueOf(tryNum));
                this.handler.post(() -> this.listener.onContinueRunningRequested(this.track));
                tryNum++;
            } catch (InterruptedException ex) {
                throw new InterruptedIOException();
            }
        } while (true);
    }

    /**
     * Only queues the request; the loader applies it between chunks.
     */
    public void cancelAudioInsertion(Timing timing) {
        InsertionCancellationAction action = new InsertionCancellationAction();
        action.timing = timing;
        addPendingEvent(action);
    }

    @Override
    public void cancelLoad() {
        Timber.tag(TAG).d("%s Loading canceled request", this.videoOrAudio);
        // The wake-up below ends an idle wait in load(). An active pass sees the flag at its next
        // needLoad() check.
        this.loadCanceled = true;
        synchronized (this.pendingActionQueue) {
            this.pendingActionQueue.notifyAll();
        }
    }

    public TimingPlaylist getTimingPlaylist() {
        return this.timingPlaylist;
    }

    public int getTrack() {
        return this.track;
    }

    /**
     * Lets the read loop stop a chunk early so queued actions are applied without waiting for the
     * chunk to fill.
     */
    public boolean hasPendingActions() {
        boolean z;
        synchronized (this.pendingActionQueue) {
            z = !this.pendingActionQueue.isEmpty();
        }
        return z;
    }

    /**
     * Only queues the request; the insertion is placed when the loader next drains pending
     * actions.
     */
    public void insertAudioTiming(AudioInsertionRequest request) {
        AudioInsertionAction action = new AudioInsertionAction();
        action.request = request;
        addPendingEvent(action);
    }

    /**
     * Runs on the loader thread until cancelled. Each outer pass runs inner passes, each of which
     * waits on loadCondition, applies queued actions, selects or seeks the extractor, and reads
     * one chunk. When the inner loop finishes (result -1, stop, or cancellation) it posts
     * onLoadCompleted and sleeps until a new action arrives. Errors the extractor throws propagate
     * after the position bookkeeping runs.
     */
    @Override
    public void load() throws IOException {
        Timber.tag(TAG).d("%s Loading started", this.videoOrAudio);
        // Only the first group's sample queue is wrapped; with no groups the load fails right
        // after.
        SampleQueue sampleQueue = this.extractionGroups.size() == 0 ? null : this.extractionGroups.values().iterator().next().getExtractorOutput().getSampleQueue();
        ChunkedSampleQueue chunkedSampleQueue = new ChunkedSampleQueue();
        chunkedSampleQueue.sampleIndexByTiming = new HashMap();
        chunkedSampleQueue.insertedIndexByTiming = new HashMap();
        chunkedSampleQueue.sampleQueue = sampleQueue;
        this.chunkedSampleQueue = chunkedSampleQueue;
        if (sampleQueue == null) {
            Timber.tag(TAG).d("%s Loading failed: SampleQueue not found", this.videoOrAudio);
            throw new IOException("SampleQueue not found");
        }
        int result = 0;
        while (needLoad()) {
            synchronized (this.pendingActionQueue) {
                // A queued action resets result to 0 so that a finished load (result -1) runs
                // another inner pass to apply it.
                if (this.pendingActionQueue.size() > 0) {
                    result = 0;
                }
            }
            while (result == 0 && needLoad()) {
                this.hangLogger.w("%s Start waiting for load condition to open", this.videoOrAudio);
                // Every inner pass, including the one after a chunk ended, first waits here; this
                // is what limits reading to one chunk per opening of the condition.
                waitForLoadingAllowed();
                // Set when loading was cancelled or the seek went past the end of the timeline
                boolean loadingStopped = false;
                try {
                    this.hangLogger.w("%s Start processing pending actions", this.videoOrAudio);
                    processPendingActions();
                    // Checked after actions are applied, so a seek past the end queued late still
                    // stops reading.
                    if (!needLoad() || this.seekToEnd) {
                        Timber.tag(TAG).i("Loading cancelled or finished", new Object[0]);
                        loadingStopped = true;
                    } else {
                        if (this.pendingExtractorSelection) {
                            Timber.tag(TAG).d("Select extractor for the timing: %s", this.currentFilePosition);
                            // The group is chosen by the timing's media id; a timing whose media
                            // has no group is an IOException.
                            this.currentExtractionGroup = this.extractionGroups.get(this.currentFilePosition.getTiming().getMediaId());
                            if (this.currentExtractionGroup == null) {
                                Timber.tag(TAG).e("%s Extraction group for position %s not found in timeline", this.videoOrAudio, this.currentFilePosition);
                                throw new IOException("Extraction group for position not found in timeline");
                            }
                            ChunkedSampleQueue chunkedSampleQueue2 = this.chunkedSampleQueue;
                            String id = this.currentFilePosition.getTiming().getTimingId();
                            // The timing's first sample is the queue's current write index;
                            // cancellations and later insertions discard from this index.
                            chunkedSampleQueue2.sampleIndexByTiming.put(id, Integer.valueOf(chunkedSampleQueue2.sampleQueue.getWriteIndex()));
                            this.pendingExtractorSelection = false;
                            this.pendingInternalExtractorSeek = true;
                        }
                        if (this.currentExtractionGroup == null) {
                            throw new IOException("Extractor can't be a null here");
                        }
                        // A return value here is ignored because nothing has been read yet; the
                        // read loop retries it.
                        performInternalSeekIfNeed();
                        // Resumes the data source at the byte the previous pass saved in the
                        // position holder.
                        long seekPos = this.currentExtractionGroup.getPositionHolder().position;
                        this.hangLogger.i("%s Start datasource seeking", this.videoOrAudio);
                        this.currentExtractionGroup.justSeek(seekPos);
                        this.hangLogger.i("%s Start reading the data", this.videoOrAudio);
                        // The loop ends on a non-zero read result, cancellation, a pending action,
                        // an internal seek or a full chunk.
                        while (result == 0 && needLoad()) {
                            if (!hasPendingActions()) {
                                ExtractionGroup extractionGroup3 = this.currentExtractionGroup;
                                // The read can update the position holder, which the bookkeeping
                                // after the loop overwrites with the input position unless the
                                // timing ended.
                                result = extractionGroup3.read(extractionGroup3.getPositionHolder());
                                // The first time any extractor becomes prepared, the format is
                                // published and onPrepareFinished is posted.
                                if (this.currentExtractionGroup.isExtractorPrepared() && !this.isPrepared) {
                                    extractorPrepared(this.currentExtractionGroup.getExtractorOutput().getFormat(), this.chunkedSampleQueue.sampleQueue);
                                }
                                // Result 1 is the code's marker for a completed internal seek;
                                // after the loop it is turned back into 0 so the next pass
                                // re-seeks the data source.
                                if (performInternalSeekIfNeed()) {
                                    result = 1;
                                    break;
                                }
                                // Measured on the current group's own queue, against the start of
                                // the chunk.
                                long lastTs = this.currentExtractionGroup.getExtractorOutput().getSampleQueue().getLargestQueuedTimestampUs();
                                if (lastTs != Long.MIN_VALUE) {
                                    long delta = lastTs - this.lastChunkStartUs;
                                    // Example: readChunkUs 2_000_000 with lastChunkStartUs
                                    // 10_000_000; a lastTs of 12_000_001 gives delta 2_000_001, so
                                    // the chunk ends and the next one starts at 12_000_001.
                                    if (delta > this.readChunkUs) {
                                        this.loadCondition.close();
                                        this.handler.post(() -> this.listener.onContinueRunningRequested(this.track));
                                        this.lastChunkStartUs = lastTs;
                                        break;
                                    } else if (delta < 0) {
                                        Timber.tag(TAG).d("%s LastChunkStart: %s lastTs: %s", this.videoOrAudio, Long.valueOf(this.lastChunkStartUs), Long.valueOf(lastTs));
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Runs only when reading threw: the same result bookkeeping as the normal path
                    // is applied and the data source is closed before the error is rethrown.
                    try {
                        // For errors that look like disk corruption, debug info is logged and the
                        // media file or cache entry is checked before rethrowing.
                        if (ExceptionExtensionsKt.isPossibleDiskCorruption(th)) {
                            Timber.tag(TAG).e(th, collectDebugInfo());
                            checkAndFixCorruption();
                        }
                        throw th;
                    } finally {
                        // Mirrors the normal-path handling below, except it does not reset result,
                        // since the method is about to throw.
                        if (result == 1) {
                            Timber.tag(TAG).d("%s converted seek to continue", this.videoOrAudio);
                        } else if ((result != Mp4Extractor.RESULT_END_OF_CLIP && result != -1) || !needLoad()) {
                            if (this.currentExtractionGroup != null && this.currentExtractionGroup.getExtractorInput() != null) {
                                this.currentExtractionGroup.getPositionHolder().position = this.currentExtractionGroup.getExtractorInput().getPosition();
                            }
                        } else {
                            this.chunkedSampleQueue.finishTiming(this.currentFilePosition.getTiming().getTimingId());
                            Timber.tag(TAG).d("%s Result End", this.videoOrAudio);
                            if (result == Mp4Extractor.RESULT_END_OF_CLIP) {
                                Timber.tag(TAG).d("%s end of clip @ byte: %s, advancing", this.videoOrAudio, Long.valueOf(this.currentExtractionGroup.getExtractorInput().getPosition()));
                            }
                            Timing.FilePosition nextTiming2 = this.timingPlaylist.next(this.currentFilePosition);
                            this.currentFilePosition = nextTiming2;
                            if (nextTiming2 != null) {
                                this.pendingExtractorSelection = true;
                            } else {
                                Timber.tag(TAG).d("%s End of loading", this.videoOrAudio);
                            }
                        }
                        ExtractionGroup extractionGroup5 = this.currentExtractionGroup;
                        if (extractionGroup5 != null) {
                            extractionGroup5.closeDataSource();
                        }
                    }
                }
                // Anything other than a clip end is treated as a pause: the extractor input's byte
                // position is saved so the next pass resumes there.
                if (result == 1) {
                    Timber.tag(TAG).d("%s converted seek to continue", this.videoOrAudio);
                    result = 0;
                } else if ((result != Mp4Extractor.RESULT_END_OF_CLIP && result != -1) || !needLoad()) {
                    // Saving the position is what lets justSeek continue mid-file after a chunk
                    // break, an internal seek, or a pending action.
                    if (this.currentExtractionGroup != null && this.currentExtractionGroup.getExtractorInput() != null) {
                        this.currentExtractionGroup.getPositionHolder().position = this.currentExtractionGroup.getExtractorInput().getPosition();
                    }
                } else {
                    // End of clip or -1 closes the current timing in the chunk queue and moves to
                    // the next playlist timing. Only when there is none does result become -1,
                    // which ends the inner loop.
                    this.chunkedSampleQueue.finishTiming(this.currentFilePosition.getTiming().getTimingId());
                    Timber.tag(TAG).d("%s Result End", this.videoOrAudio);
                    if (result == Mp4Extractor.RESULT_END_OF_CLIP) {
                        Timber.tag(TAG).d("%s end of clip @ byte: %s, advancing", this.videoOrAudio, Long.valueOf(this.currentExtractionGroup.getExtractorInput().getPosition()));
                    }
                    // A next timing leaves result at 0 so the inner loop selects its extractor on
                    // the next pass.
                    Timing.FilePosition nextTiming = this.timingPlaylist.next(this.currentFilePosition);
                    this.currentFilePosition = nextTiming;
                    if (nextTiming != null) {
                        this.pendingExtractorSelection = true;
                        result = 0;
                    } else {
                        Timber.tag(TAG).d("%s End of loading", this.videoOrAudio);
                        // -1 stops the inner loop. The outer loop then reports completion and
                        // waits for an action.
                        result = -1;
                    }
                }
                // On stop the data source is closed and the inner loop is left without going back
                // to waiting on loadCondition.
                if (loadingStopped) {
                    ExtractionGroup extractionGroup2 = this.currentExtractionGroup;
                    if (extractionGroup2 != null) {
                        extractionGroup2.closeDataSource();
                    }
                    break;
                }
            }
            this.hangLogger.clear();
            Timber.tag(TAG).d("%s Load completed, wait for an action", this.videoOrAudio);
            // Called as after a full chunk, and onLoadCompleted is posted before the loader goes
            // idle.
            this.loadCondition.close();
            this.handler.post(() -> this.listener.onLoadCompleted(this.track));
            // After cancellation, the loader exits instead of waiting for actions.
            if (!needLoad()) {
                break;
            }
            // Waits only if nothing was queued or cancelled meanwhile; addPendingEvent and cancelLoad both
            // notifyAll on this queue to end the wait.
            synchronized (this.pendingActionQueue) {
                if (this.pendingActionQueue.size() == 0 && !this.loadCanceled) {
                    try {
                        this.pendingActionQueue.wait();
                    } catch (InterruptedException ex) {
                        throw new InterruptedIOException();
                    }
                }
            }
        }
        Timber.tag(TAG).d("%s Loading ended: cancelled: %s, seekToEnd: %s", this.videoOrAudio, Boolean.valueOf(this.loadCanceled), Boolean.valueOf(this.seekToEnd));
    }

    /**
     * Queues a seek; the loader applies it at its next drain, which also resets the queue.
     */
    public void setLoadPosition(long position) {
        SeekAction seekAction = new SeekAction();
        seekAction.position = position;
        addPendingEvent(seekAction);
    }

    /**
     * Logs each group's media path and URL, and for every track the type label the code derives
     * from track.b (1 audio, 2 video), its e value, and sample timestamps. Video tracks list only
     * samples whose flags have the lowest bit set; other tracks print just their first and last
     * timestamps, which needs a non-empty timestamp array.
     */
    private void logMediaInfo() {
        String typeString;
        for (ExtractionGroup group : this.extractionGroups.values()) {
            Timber.tag(TAG).d("%s @ %s", group.getMedia().getPath(), group.getMedia().getUrl());
            for (Mp4Extractor.Mp4Track track : group.getExtractor().getTracks()) {
                int i = track.track.type;
                if (i == 1) {
                    typeString = "Audio";
                } else if (i != 2) {
                    typeString = "Unknown";
                } else {
                    typeString = "Video";
                }
                Timber.tag(TAG).d("\t%s Duration: %s", typeString, Long.valueOf(track.track.durationUs));
                if (track.track.type == 2) {
                    for (int i2 = 0; i2 < track.sampleTable.sampleCount; i2++) {
                        if ((track.sampleTable.flags[i2] & 1) != 0) {
                            Timber.tag(TAG).d("\t%s/%s ~ %s", Long.valueOf(track.sampleTable.timestamps[i2]), Long.valueOf(track.sampleTable.timescale), Float.valueOf(new TimeFraction(track.sampleTable.timestamps[i2], track.sampleTable.timescale).toFloat()));
                        }
                    }
                } else {
                    Timber.tag(TAG).d("First: %s/%s", Long.valueOf(track.sampleTable.timestamps[0]), Long.valueOf(track.sampleTable.timescale));
                    Timber.tag(TAG).d("Last : %s/%s", Long.valueOf(track.sampleTable.timestamps[track.sampleTable.timestamps.length - 1]), Long.valueOf(track.sampleTable.timescale));
                }
            }
        }
    }

    /**
     * Every public request goes through here: the event is added under the queue lock, and
     * notifyAll wakes an idle loader.
     */
    private void addPendingEvent(PendingAction event) {
        Timber.tag(TAG).d("%s Add pending action: %s", this.videoOrAudio, event);
        synchronized (this.pendingActionQueue) {
            this.pendingActionQueue.add(event);
            this.pendingActionQueue.notifyAll();
        }
    }

    /**
     * Builds a multi-line report of the timeline id, the first available workout, info-video or
     * movement id, the track, the file position, whether the current media's file exists, and the
     * extractor byte position. Any exception while collecting is appended to the text, so the
     * caller always gets a string.
     */
    private String collectDebugInfo() {
        StringBuilder info = new StringBuilder();
        try {
            info.append("Timeline: " + this.timeline.getTimeline().getId() + "\n");
            if (this.timeline.getTimeline().getWorkoutId() != null) {
                info.append("Workout id: " + this.timeline.getTimeline().getWorkoutId() + "\n");
            } else if (this.timeline.getTimeline().getInfoVidId() != null) {
                info.append("InfoVid id: " + this.timeline.getTimeline().getInfoVidId() + "\n");
            } else if (this.timeline.getTimeline().getMovementId() != null) {
                info.append("Movement id: " + this.timeline.getTimeline().getMovementId() + "\n");
            } else {
                info.append("Unknown resource\n");
            }
            info.append("Track type: " + this.videoOrAudio + "\n");
            info.append("file position: " + this.currentFilePosition + "\n");
            // The media lookup stops at the first media whose id matches the current timing's
            // media id; no match reports false.
            if (this.currentFilePosition != null) {
                Iterable<Media> it = this.timeline.getMedias();
                boolean mediaInCache = false;
                Iterator<Media> it2 = it.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        Media media = it2.next();
                        if (media.getId().equals(this.currentFilePosition.getTiming().getMediaId())) {
                            File mediaFile = new File(media.getPath());
                            if (mediaFile.exists()) {
                                mediaInCache = true;
                            }
                            break;
                        }
                    } else {
                        break;
                    }
                }
                info.append("Media in cache: " + mediaInCache + "\n");
            }
            if (this.currentExtractionGroup != null && this.currentExtractionGroup.getExtractorInput() != null) {
                info.append("Extractor position: " + this.currentExtractionGroup.getExtractorInput().getPosition() + "\n");
            } else {
                info.append("Extractor position null\n");
            }
        } catch (Exception e) {
            // Caught so a failure in diagnostics never replaces the read error being logged.
            Exception e2 = e;
            info.append("Exception while collecting debug info " + e2);
        }
        return info.toString();
    }

    /**
     * Finds the media for the current timing. If its file exists, the first 8 characters of the
     * file's md5 are compared with the first 8 of the media id, and the file is deleted on
     * mismatch. If the file is missing, the media is removed from the cache instead. With no
     * current timing or no matching media it does nothing.
     */
    private void checkAndFixCorruption() {
        Media media = null;
        String mediaId = null;
        if (this.currentFilePosition != null) {
            mediaId = this.currentFilePosition.getTiming().getMediaId();
        }
        Iterable<Media> it = this.timeline.getMedias();
        Iterator<Media> it2 = it.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            Media m = it2.next();
            if (m.getId().equals(mediaId)) {
                media = m;
                break;
            }
        }
        if (media != null) {
            File mediaFile = new File(media.getPath());
            if (mediaFile.exists()) {
                try {
                    String mediaHash = MediaExtensionsKt.md5(mediaFile);
                    // Example: id "abcd1234…" with md5 "abcd1234…" matches and the file is kept;
                    // md5 "ffff0000…" does not match and the file is deleted. An id shorter than 8
                    // characters throws and lands in the catch below.
                    boolean corruptedMdMatch = media.getId().substring(0, 8).equals(mediaHash.substring(0, 8));
                    Timber.tag(TAG).w("Detected possible /media corruption; md5 matches = %s id = %s md5 = %s", Boolean.valueOf(corruptedMdMatch), media.getId(), mediaHash);
                    if (!corruptedMdMatch) {
                        Timber.tag(TAG).w("Delete corrupted media file; success = %S", Boolean.valueOf(mediaFile.delete()));
                    }
                } catch (Throwable e) {
                    Throwable error = e;
                    Timber.tag(TAG).w(error, "Error while checking md5", new Object[0]);
                }
            } else {
                // Reached when the media is known but its file is absent, so the cache entry for
                // that media id is removed.
                Timber.tag(TAG).w("Detected possible cache corruption; Remove " + mediaId + " from cache", new Object[0]);
                CacheExtensionsKt.removeMedia(this.cache, mediaId);
            }
        }
    }

    /**
     * A request queued for the loader thread; load() applies it between chunks.
     */
    private interface PendingAction {
    }

    private static final class SeekAction implements PendingAction {
        long position;
    }

    private static final class AudioInsertionAction implements PendingAction {
        AudioInsertionRequest request;
    }

    private static final class InsertionCancellationAction implements PendingAction {
        Timing timing;
    }
}

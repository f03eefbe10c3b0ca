/*
 * Reads one track of one Media item through an Mp4Extractor, taking bytes from the given data
 * source and passing the extractor's output to a TimelineExtractorOutput bound to the delegate
 * queue. Callers place the input with justSeek and then call read repeatedly; until the output
 * reports prepared, read parses the header, and after that it reads samples. ensureSeek turns a
 * clip timestamp into an extractor position and clip timing, and the shared positionHolder carries
 * byte positions between the extractor and its callers.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import android.net.Uri;

import com.privovan.trainer.lib.data.timeline.exoplayer.mp4.Mp4Extractor;
import com.privovan.trainer.lib.data.timeline.exoplayer.mp4.Mp4ExtractorExtensionsKt;
import com.privovan.trainer.lib.timelinemodel.data.models.Media;
import com.privovan.trainer.lib.timelinemodel.data.models.Timing;
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import androidx.media3.exoplayer.source.SampleQueue;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.PositionHolder;

import timber.log.Timber;

public class ExtractionGroup implements Closeable {

    private static final String TAG = "TimelinePlayer";

    /**
     * 262,144 bytes; forward jumps up to this distance are skipped by reading through the open
     * input instead of reopening the source.
     */
    private final static long RELOAD_MINIMUM_SEEK_DISTANCE = 256 * 1024;

    private TimelineExtractorOutput extractorOutput;
    private Mp4Extractor extractor;
    private ExtractorInput extractorInput;

    private Media media;

    private DataSource dataSource;

    private int track;
    private String videoOrAudio;

    /**
     * Initializes itself ad hoc with the given DataSource.
     */
    public ExtractionGroup(Media media, SampleQueue delegate, int track, DataSource dataSource) {
        this.dataSource = dataSource;
        extractor = new Mp4Extractor();

        extractorOutput = new TimelineExtractorOutput(delegate, trackTypeForTrack(track));
        this.media = media;
        this.track = track;
        this.videoOrAudio = track == TimelineMediaPeriod.TRACK_VIDEO ? "V" : "A";

        extractor.init(extractorOutput);
    }

    /**
     * An existing file at the media path is preferred, and the media URL is parsed only when that
     * file is missing.
     */
    private Uri getUri() {
        File file = new File(media.getPath());

        if (file.exists()) {
            return Uri.fromFile(file);
        } else {
            return Uri.parse(media.getUrl());
        }
    }

    private void openDataSourceAt(long pos) throws IOException {
        closeDataSource();

        DataSpec dataSpec = new DataSpec.Builder().setUri(getUri()).setPosition(pos).setKey(media.getId()).build();
        long length = dataSource.open(dataSpec);

        // A length of -1 stays -1; any other value becomes an end offset, so opening at 1,000 with
        // 5,000 bytes reported gives 6,000.
        if (length != -1L) {
            length += pos;
        }

        extractorInput = new DefaultExtractorInput(dataSource, pos, length);
    }

    private PositionHolder positionHolder = new PositionHolder();

    private void throwMissingFormatIfNecessary() throws MissingFormatException {
        // Before preparation a missing format is expected and is not an error; this throws only
        // once the output is prepared and still has no format.
        if (extractorOutput.isPrepared() && extractorOutput.getFormat() == null) {
            Timber.tag(TAG).w("Extractor is in prepared state, but format is missing, mediaId= %s", media.getId());
            throw new MissingFormatException(
                    "Extractor is in prepared state, but format is missing, mediaId=" + media.getId());
        }
    }

    /**
     * Only forward jumps within RELOAD_MINIMUM_SEEK_DISTANCE are tried. At input position 100,000,
     * a target of 300,000 gives 200,000 and is tried, while 400,000 gives 300,000 and returns
     * false, as do a null input and a backward target.
     */
    private boolean tryToFastSkipTo(long position) {
        if (extractorInput == null) {
            return false;
        }

        if (extractorInput.getPosition() > position) {
            return false;
        }

        long amount = position - extractorInput.getPosition();

        if (amount > RELOAD_MINIMUM_SEEK_DISTANCE) {
            return false;
        }

        try {
            // The int cast cannot overflow because amount is at most 262,144; an IOException
            // counts as failure, so justSeek reopens the source.
            return extractorInput.skipFully((int) amount, true);
        } catch (IOException ioException) {
            return false;
        }
    }

    @Override
    public void close() throws IOException {
        closeDataSource();
    }

    public void closeDataSource() throws IOException {

        try {
            dataSource.close();
        } finally {
            extractorInput = null;
        }
    }

    /**
     * Looks up the extractor's index for the requested timestamp, then the byte position and
     * actual timestamp at that index. positionHolder gets that byte position, and the extractor is
     * seeked to it along with the requested time in microseconds.
     */
    public void ensureSeek(Timing.FilePosition filePosition) throws MissingFormatException {
        long pos = filePosition.getTimestamp().toUs();
        int index = Mp4ExtractorExtensionsKt.getPositionIndex(extractor, filePosition.getTimestamp());

        /*
         *  Find seek position for Extractor
         */
        long nextPos = Mp4ExtractorExtensionsKt.getPositionAt(extractor, index);

        /*
         *  Get current timestamp at next position
         */
        TimeFraction timestamp = Mp4ExtractorExtensionsKt.getTimestamp(extractor, index);
        positionHolder.position = nextPos;
        extractor.seek(nextPos, pos);

        /*
         *  If the found timestamp lies before the clip start,
         *  shift the clip timing so that it starts at that timestamp
         */
        Timing timing = filePosition.getTiming();

        // When the found sample lies before the clip start, the timing moves back by the gap and
        // keeps its length: with start 10.0 s, end 20.0 s and a found sample at 9.5 s, the gap is
        // 0.5 s and the timing becomes 9.5 s to 19.5 s.
        if (timestamp.compareTo(filePosition.getTiming().getStart()) < 0) {
            Timber.tag(TAG).d("%s Skew detectd: fp: %s actual: %s", videoOrAudio, filePosition.getTimestamp().toUs(),
                    timestamp.toUs());

            TimeFraction adjustSig = filePosition.getTiming().getStart().minus(timestamp);

            timing = timing.copyWithStartEnd(timestamp, filePosition.getTiming().getEnd().minus(adjustSig));

            Timber.tag(TAG).d("%s Adjusted timing from %s", videoOrAudio, filePosition.getTiming());

            Timber.tag(TAG).d("%S Adjusted timing to   %s", videoOrAudio, timing);

        }

        // The clip is set before the format check, and the format reaches the sample queue only if
        // that check passes.
        extractor.setCurrentClip(timing);
        throwMissingFormatIfNecessary();
        extractorOutput.setCurrentFormat();
    }

    public Mp4Extractor getExtractor() {
        return extractor;
    }

    public ExtractorInput getExtractorInput() {
        return extractorInput;
    }

    public TimelineExtractorOutput getExtractorOutput() {
        return extractorOutput;
    }

    public Media getMedia() {
        return media;
    }

    public PositionHolder getPositionHolder() {
        return positionHolder;
    }

    public int getTrack() {
        return track;
    }

    public boolean isExtractorPrepared() {
        return extractorOutput.isPrepared();
    }

    public void justSeek(long pos) throws IOException {
        // 1. Check if it is within one buffer length (256K) and just skip that much and read
        if (!tryToFastSkipTo(pos)) {
            // 2. Otherwise reopen the data source at the position
            openDataSourceAt(pos);
        }
    }

    /**
     * The parameter shadows the field, so callers choose which holder the extractor writes; the
     * check after readHeader catches a header read that leaves the output prepared without a
     * format.
     */
    public int read(PositionHolder positionHolder) throws IOException {

        if (!extractorOutput.isPrepared()) {
            int result = extractor.readHeader(extractorInput, positionHolder);
            throwMissingFormatIfNecessary();
            return result;
        } else {
            return extractor.read(extractorInput, positionHolder);
        }
    }

    public int trackTypeForTrack(int track) {
        if (track == TimelineMediaPeriod.TRACK_AUDIO) {
            return 1;
        } else {
            return 2;
        }
    }

    public void updatePositionFromInput() {
        if (extractorInput != null) {
            positionHolder.position = extractorInput.getPosition();
        }
    }
}

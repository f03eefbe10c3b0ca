/*
 * The timeline player's MP4 extractor. readHeader walks the top-level boxes until moov is parsed
 * into one sample table per track (stts/ctts times, stss sync flags, stsc/stco/co64 chunk offsets,
 * stsz/stz2 sizes, over the mdhd timescale, from a single-entry edit list's start) and then
 * publishes the tracks, the end of tracks and a seek map. read hands out the samples of the tracks whose output is not a discarding one, in
 * file order; a sample whose media time lies at or after the current clip's end ends the clip
 * (RESULT_END_OF_CLIP), and every sample time goes through the clip into timeline time.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.mp4;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.container.NalUnitUtil;
import androidx.media3.extractor.AacUtil;
import androidx.media3.extractor.AvcConfig;
import androidx.media3.extractor.DiscardingTrackOutput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.HevcConfig;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.mp4.Track;

import com.privovan.trainer.lib.timelinemodel.data.models.Clip;
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the parsed tracks between calls, together with the state of one partly read sample, so
 * read can return on a seek request or an IOException and resume the same sample at the byte it
 * reached.
 */
public final class Mp4Extractor implements Extractor {

    /** read's result when the next sample lies at or after the current clip's end. */
    public static final int RESULT_END_OF_CLIP = 2;

    /** Boxes up to this size are read through instead of asking the caller to seek past them. */
    private static final long RELOAD_MINIMUM_SEEK_DISTANCE = 256 * 1024;

    /**
     * Four bytes of size plus four of type; a size of 1 adds a 64-bit size and makes the header 16
     * bytes, which is why atomHeader holds 16.
     */
    private static final int HEADER_SIZE = 8;

    /** One track: its description, its sample table and where its samples go. */
    public static final class Mp4Track {
        public final Track track;
        public final SampleTable sampleTable;
        public final TrackOutput trackOutput;
        /**
         * Index of the next sample read hands out for this track; read advances it, seek sets it,
         * and a value equal to sampleCount marks the track finished for nextSampleTrack.
         */
        public int sampleIndex;

        public Mp4Track(Track track, SampleTable sampleTable, TrackOutput trackOutput) {
            this.track = track;
            this.sampleTable = sampleTable;
            this.trackOutput = trackOutput;
        }
    }

    /**
     * The samples of one track in decode order; timestamps are presentation times in timescale
     * units, flags hold C.BUFFER_FLAG_KEY_FRAME for sync samples.
     */
    public static final class SampleTable {
        /**
         * Taken from sizes.length; parseStbl fills offsets, timestamps and flags to the same
         * length, so one index addresses all four arrays.
         */
        public final int sampleCount;
        public final long[] offsets;
        public final int[] sizes;
        public final int maximumSize;
        public final long[] timestamps;
        public final int[] flags;
        /**
         * Units per second of timestamps, from the track's mdhd; timeAt pairs each timestamp with
         * it so it can be compared with times in other scales, such as the microsecond fractions
         * built by seek.
         */
        public final long timescale;

        public SampleTable(long[] offsets, int[] sizes, int maximumSize, long[] timestamps, int[] flags,
                long timescale) {
            this.sampleCount = sizes.length;
            this.offsets = offsets;
            this.sizes = sizes;
            this.maximumSize = maximumSize;
            this.timestamps = timestamps;
            this.flags = flags;
            this.timescale = timescale;
        }

        public TimeFraction timeAt(int index) {
            return new TimeFraction(timestamps[index], timescale);
        }

        /** The last sync sample at or before time, or -1. */
        public int getIndexOfEarlierOrEqualSynchronizationSample(TimeFraction time) {
            // Walks back from the last sample at or before time; e.g. flags [key, 0, 0, key, 0]
            // with floorIndex 2 returns 0. A floorIndex of -1 skips the loop and returns -1, the
            // same value as C.INDEX_UNSET that callers test for.
            for (int i = floorIndex(time); i >= 0; i--) {
                if ((flags[i] & C.BUFFER_FLAG_KEY_FRAME) != 0) {
                    return i;
                }
            }
            return -1;
        }

        /** The first sync sample at or after time, or -1. */
        public int getIndexOfLaterOrEqualSynchronizationSample(TimeFraction time) {
            int start = floorIndex(time);
            // Example with timestamps 0, 1000, 2000: time 1500 gives floor 1, which is earlier, so
            // the search starts at 2; time 1000 keeps 1, so an exactly matching sync sample
            // counts; a time before the first sample gives -1 and starts at 0.
            if (start < 0 || timeAt(start).compareTo(time) < 0) {
                start++;
            }
            for (int i = start; i < sampleCount; i++) {
                if ((flags[i] & C.BUFFER_FLAG_KEY_FRAME) != 0) {
                    return i;
                }
            }
            return -1;
        }

        /** The last index whose timestamp is at or before time (binary search), or -1. */
        private int floorIndex(TimeFraction time) {
            // Example with timestamps 0, 1000, 2000 and time 1500: mid 1 (1000 <= 1500) records 1
            // and moves low to 2; mid 2 (2000 > 1500) moves high to 1; the loop ends and 1 is
            // returned. With no samples high is -1 and -1 comes back at once.
            int low = 0;
            int high = sampleCount - 1;
            int found = -1;
            while (low <= high) {
                // The unsigned shift keeps the midpoint non-negative even if low + high overflows
                // an int.
                int mid = (low + high) >>> 1;
                if (timeAt(mid).compareTo(time) <= 0) {
                    found = mid;
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            return found;
        }
    }

    private final ParsableByteArray atomHeader = new ParsableByteArray(16);
    /**
     * Written in place of each NAL length field; its position is reset before every write because
     * sampleData consumes it.
     */
    private final ParsableByteArray nalStartCode = new ParsableByteArray(NalUnitUtil.NAL_START_CODE);
    /**
     * Length fields of 1 to 4 bytes are read right-aligned into these four bytes, so readInt
     * yields the length for any field size.
     */
    private final ParsableByteArray nalLength = new ParsableByteArray(4);

    private ExtractorOutput output;
    private Mp4Track[] tracks = new Mp4Track[0];
    private boolean headerRead;
    /**
     * While null, sample times pass through unchanged and read makes no end check.
     */
    @Nullable
    private Clip currentClip;

    /**
     * Track of the sample being read, or C.INDEX_UNSET between samples; it stays set when read
     * returns RESULT_SEEK or throws mid-sample, so the next call resumes that sample.
     */
    private int sampleTrackIndex = C.INDEX_UNSET;
    /**
     * Bytes of the current sample consumed from the input, length fields included; offsets[index]
     * + sampleBytesRead is where reading resumes.
     */
    private int sampleBytesRead;
    /**
     * Bytes passed to the track output for the current sample; it differs from sampleBytesRead
     * when length fields are swapped for start codes, e.g. each 2-byte field becomes a 4-byte
     * start code and adds 2.
     */
    private int sampleBytesWritten;
    /**
     * Bytes of the current NAL unit still to copy; 0 means the next input bytes are a length
     * field.
     */
    private int sampleCurrentNalBytesRemaining;

    public Mp4Track[] getTracks() {
        return tracks;
    }

    /** Sample times from now on are mapped through this clip, and its end stops reading. */
    public void setCurrentClip(@Nullable Clip clip) {
        // Takes effect from the next sample read starts; a sample already partly read is finished
        // without an end check, since read only checks when sampleBytesRead is 0.
        currentClip = clip;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Only peeks, so the input position is left as it was; a file is accepted only when its
        // first box, at offset 0, has type ftyp in bytes 4 to 7.
        atomHeader.reset(HEADER_SIZE);
        if (!input.peekFully(atomHeader.getData(), 0, HEADER_SIZE, true)) {
            return false;
        }
        atomHeader.skipBytes(4);
        return atomHeader.readInt() == type("ftyp");
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    /**
     * Reads top-level boxes until moov has been parsed; other boxes are read through, or skipped
     * with RESULT_SEEK when large.
     */
    public int readHeader(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        // Loops over top-level boxes in file order until moov is parsed; a RESULT_SEEK return
        // leaves headerRead false, so once the caller has moved the input to the next box, read
        // comes back here.
        while (!headerRead) {
            long atomStart = input.getPosition();
            atomHeader.reset(16);
            // With allowEndOfInput true, input ending exactly at a box boundary before any moov
            // gives RESULT_END_OF_INPUT instead of an exception.
            if (!input.readFully(atomHeader.getData(), 0, HEADER_SIZE, true)) {
                return RESULT_END_OF_INPUT;
            }
            long atomSize = atomHeader.readUnsignedInt();
            int atomType = atomHeader.readInt();
            int headerSize = HEADER_SIZE;
            // A 32-bit size of 1 means a 64-bit size follows in the next eight bytes, making the
            // header 16 bytes long.
            if (atomSize == 1) {
                input.readFully(atomHeader.getData(), HEADER_SIZE, 8);
                atomHeader.setLimit(16);
                atomSize = atomHeader.readUnsignedLongToLong();
                headerSize = 16;
            } else if (atomSize == 0) {
                long length = input.getLength();
                if (length == C.LENGTH_UNSET) {
                    throw ParserException.createForUnsupportedContainerFeature(
                            "Box of unknown size: " + typeName(atomType));
                }
                atomSize = length - atomStart;
            }
            // A size that does not even cover its own header would make payloadSize negative.
            if (atomSize < headerSize) {
                throw ParserException.createForMalformedContainer("Box too small: " + typeName(atomType), null);
            }
            long payloadSize = atomSize - headerSize;
            // The whole moov payload is read into one array and parsed at once; since arrays are
            // indexed by int, payloads over Integer.MAX_VALUE bytes are refused.
            if (atomType == type("moov")) {
                if (payloadSize > Integer.MAX_VALUE) {
                    throw ParserException.createForUnsupportedContainerFeature("moov too large");
                }
                byte[] payload = new byte[(int) payloadSize];
                input.readFully(payload, 0, payload.length);
                publishTracks(parseMoov(new ParsableByteArray(payload)));
                // publishTracks has set headerRead, so the next read call goes on to samples.
                return RESULT_CONTINUE;
            }
            // Small boxes such as ftyp or free are read through; from 256 KiB up, e.g. an mdat
            // ahead of moov, the caller is asked to seek to atomStart + atomSize, the start of the
            // next box.
            if (payloadSize < RELOAD_MINIMUM_SEEK_DISTANCE) {
                input.skipFully((int) payloadSize);
            } else {
                positionHolder.position = atomStart + atomSize;
                return RESULT_SEEK;
            }
        }
        return RESULT_CONTINUE;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        // Header parsing and sample reading share this entry point; no sample is read until moov
        // has been parsed.
        if (!headerRead) {
            return readHeader(input, positionHolder);
        }
        // A track is picked only between samples; while a sample is partly read, sampleTrackIndex
        // keeps pointing at its track.
        if (sampleTrackIndex == C.INDEX_UNSET) {
            sampleTrackIndex = nextSampleTrack();
            if (sampleTrackIndex == C.INDEX_UNSET) {
                // Every track is either discarded or past its last sample.
                return RESULT_END_OF_INPUT;
            }
        }
        Mp4Track track = tracks[sampleTrackIndex];
        SampleTable table = track.sampleTable;
        int index = track.sampleIndex;
        TimeFraction sampleTime = table.timeAt(index);
        Clip clip = currentClip;
        // Example: a clip ending at 10 s and a sample at 10 s give RESULT_END_OF_CLIP without
        // advancing sampleIndex, so the same sample is tested again after setCurrentClip sets the
        // next clip. The value 2 differs from Extractor's RESULT_CONTINUE, RESULT_SEEK and
        // RESULT_END_OF_INPUT.
        if (clip != null && sampleBytesRead == 0 && sampleTime.compareTo(clip.getEnd()) >= 0) {
            sampleTrackIndex = C.INDEX_UNSET;
            return RESULT_END_OF_CLIP;
        }

        // sampleBytesRead bytes of this sample were already consumed, so reading resumes after
        // them.
        long position = table.offsets[index] + sampleBytesRead;
        long skip = position - input.getPosition();
        // Example: with the input at 1000, a sample at 1200 is reached by reading through 200
        // bytes; a sample at 900, behind the input, or 262144 or more bytes ahead makes the caller
        // seek there instead.
        if (skip < 0 || skip >= RELOAD_MINIMUM_SEEK_DISTANCE) {
            positionHolder.position = position;
            return RESULT_SEEK;
        }
        input.skipFully((int) skip);

        int sampleSize = table.sizes[index];
        TrackOutput trackOutput = track.trackOutput;
        int nalLengthFieldLength = track.track.nalUnitLengthFieldLength;
        // Zero for audio tracks, whose samples are copied unchanged in the branch below.
        if (nalLengthFieldLength != 0) {
            // Length-prefixed NAL units are rewritten with start codes for the decoder.
            byte[] lengthData = nalLength.getData();
            // For a 2-byte field lengthOffset is 2: bytes 0 and 1 stay zero and the field fills
            // bytes 2 and 3.
            int lengthOffset = 4 - nalLengthFieldLength;
            while (sampleBytesRead < sampleSize) {
                if (sampleCurrentNalBytesRemaining == 0) {
                    // readInt reads all four bytes, so bytes left from an earlier, longer field
                    // would corrupt a shorter one; a 4-byte field overwrites them anyway.
                    lengthData[0] = 0;
                    lengthData[1] = 0;
                    lengthData[2] = 0;
                    input.readFully(lengthData, lengthOffset, nalLengthFieldLength);
                    sampleBytesRead += nalLengthFieldLength;
                    nalLength.setPosition(0);
                    int nalUnitLength = nalLength.readInt();
                    // Only a 4-byte field with its top bit set reads as a negative int.
                    if (nalUnitLength < 0) {
                        throw ParserException.createForMalformedContainer("Invalid NAL length", null);
                    }
                    sampleCurrentNalBytesRemaining = nalUnitLength;
                    nalStartCode.setPosition(0);
                    // The start code replaces the length field; a NAL unit of length 0 yields just
                    // the start code, and the next pass reads the following length.
                    trackOutput.sampleData(nalStartCode, 4);
                    sampleBytesWritten += 4;
                } else {
                    // sampleData may take fewer bytes than asked, so the loop runs until the NAL
                    // unit and then the sample are complete; running out of input throws, since
                    // allowEndOfInput is false.
                    int written = trackOutput.sampleData(input, sampleCurrentNalBytesRemaining, false);
                    sampleBytesRead += written;
                    sampleBytesWritten += written;
                    sampleCurrentNalBytesRemaining -= written;
                }
            }
        } else {
            while (sampleBytesRead < sampleSize) {
                // The raw sample is copied as is, looping over partial writes until sampleSize
                // bytes are read.
                int written = trackOutput.sampleData(input, sampleSize - sampleBytesRead, false);
                sampleBytesRead += written;
                sampleBytesWritten += written;
            }
        }

        // sampleTime is media time less the edit list start; with a clip it goes through
        // clip.translateTs before the conversion to microseconds.
        TimeFraction outputTime = clip != null ? clip.translateTs(sampleTime) : sampleTime;
        // Offset 0 marks the sample as the last sampleBytesWritten bytes given to trackOutput; no
        // encryption data is passed.
        trackOutput.sampleMetadata(outputTime.toUs(), table.flags[index], sampleBytesWritten, 0, null);
        track.sampleIndex++;
        // Clearing the per-sample state lets the next call pick again the track whose next sample
        // lies earliest in the file.
        sampleTrackIndex = C.INDEX_UNSET;
        sampleBytesRead = 0;
        sampleBytesWritten = 0;
        sampleCurrentNalBytesRemaining = 0;
        return RESULT_CONTINUE;
    }

    /**
     * Every track restarts at its sync sample at or before timeUs (or the first one after it);
     * position is where the caller puts the input.
     */
    @Override
    public void seek(long position, long timeUs) {
        // Drops any partly read sample so the next read starts a new one at the new sample
        // indexes.
        sampleTrackIndex = C.INDEX_UNSET;
        sampleBytesRead = 0;
        sampleBytesWritten = 0;
        sampleCurrentNalBytesRemaining = 0;
        // timeUs becomes a fraction over one million so it compares with each track's sample times
        // in that track's own timescale.
        TimeFraction time = new TimeFraction(timeUs, C.MICROS_PER_SECOND);
        // Discarding tracks are repositioned as well, unlike in nextSampleTrack and
        // getExactSeekPoints, which skip them.
        for (Mp4Track track : tracks) {
            SampleTable table = track.sampleTable;
            int index = table.getIndexOfEarlierOrEqualSynchronizationSample(time);
            if (index == C.INDEX_UNSET) {
                index = table.getIndexOfLaterOrEqualSynchronizationSample(time);
            }
            // A track with no sync sample at all is placed past its end, so nextSampleTrack never
            // picks it again.
            track.sampleIndex = index == C.INDEX_UNSET ? table.sampleCount : index;
        }
    }

    @Override
    public void release() {
    }

    /**
     * The sync samples of the first read track around a media time: the one at or before it (or
     * the first one after) and, when that one is earlier than the time, the next one.
     */
    public SeekPointsExact getExactSeekPoints(TimeFraction time) {
        // Only the first track whose output is not discarding decides; e.g. with a video track
        // listed before an audio track, the video sync samples give the points.
        for (Mp4Track track : tracks) {
            if (track.trackOutput instanceof DiscardingTrackOutput) {
                continue;
            }
            SampleTable table = track.sampleTable;
            int first = table.getIndexOfEarlierOrEqualSynchronizationSample(time);
            if (first == C.INDEX_UNSET) {
                first = table.getIndexOfLaterOrEqualSynchronizationSample(time);
            }
            if (first == C.INDEX_UNSET) {
                // The loop stops here instead of trying later tracks, so a first read track
                // without sync samples leads to the zero point below.
                break;
            }
            SeekPointsExact.Point before = new SeekPointsExact.Point(table.timeAt(first), table.offsets[first]);
            SeekPointsExact.Point after = null;
            // Example: sync samples at 0 s and 2 s and time 1 s give before 0 s and after 2 s;
            // time 2 s gives before 2 s and no after, and so does any time past the last sync
            // sample.
            if (before.time.compareTo(time) < 0) {
                int second = table.getIndexOfLaterOrEqualSynchronizationSample(time);
                if (second != C.INDEX_UNSET && second != first) {
                    after = new SeekPointsExact.Point(table.timeAt(second), table.offsets[second]);
                }
            }
            return new SeekPointsExact(before, after);
        }
        // Without any read track with a sync sample, time zero at file offset 0 is the only point
        // offered.
        return new SeekPointsExact(new SeekPointsExact.Point(TimeFraction.Companion.getZERO(), 0L), null);
    }

    /** The read track whose next sample comes first in the file. */
    private int nextSampleTrack() {
        // The strict comparison keeps the lower track index on equal offsets; e.g. track 0 next at
        // 5000 and track 1 at 4000 picks track 1, so samples come out in file order and read
        // rarely has to seek back.
        int next = C.INDEX_UNSET;
        long nextOffset = Long.MAX_VALUE;
        for (int i = 0; i < tracks.length; i++) {
            Mp4Track track = tracks[i];
            if (track.trackOutput instanceof DiscardingTrackOutput
                    || track.sampleIndex >= track.sampleTable.sampleCount) {
                continue;
            }
            long offset = track.sampleTable.offsets[track.sampleIndex];
            if (offset < nextOffset) {
                nextOffset = offset;
                next = i;
            }
        }
        return next;
    }

    private void publishTracks(List<ParsedTrack> parsed) {
        long durationUs = 0;
        List<Mp4Track> list = new ArrayList<>();
        for (ParsedTrack parsedTrack : parsed) {
            // Track ids are positions in the parsed list, which holds only the tracks parseTrak
            // kept; whether a track's output discards samples is up to the ExtractorOutput.
            TrackOutput trackOutput = output.track(list.size(), parsedTrack.track.type);
            trackOutput.format(parsedTrack.track.format);
            list.add(new Mp4Track(parsedTrack.track, parsedTrack.sampleTable, trackOutput));
            // The seek map reports the duration of the longest track, each taken from its mdhd.
            durationUs = Math.max(durationUs, parsedTrack.track.durationUs);
        }
        tracks = list.toArray(new Mp4Track[0]);
        // From here readHeader's loop stops and read hands out samples.
        headerRead = true;
        output.endTracks();
        long finalDurationUs = durationUs;
        // Always reported as seekable; getSeekPoints uses the tracks as they are at the time of
        // each call and returns the file offsets of the chosen sync samples.
        output.seekMap(new SeekMap() {
            @Override
            public boolean isSeekable() {
                return true;
            }

            @Override
            public long getDurationUs() {
                return finalDurationUs;
            }

            @Override
            public SeekPoints getSeekPoints(long timeUs) {
                // The requested time is taken as media time and is not passed through currentClip.
                SeekPointsExact points = getExactSeekPoints(new TimeFraction(timeUs, C.MICROS_PER_SECOND));
                SeekPoint first = new SeekPoint(points.before.time.toUs(), points.before.position);
                if (points.after == null) {
                    return new SeekPoints(first);
                }
                return new SeekPoints(first, new SeekPoint(points.after.time.toUs(), points.after.position));
            }
        });
    }

    // Box parsing.

    private static final class ParsedTrack {
        final Track track;
        final SampleTable sampleTable;

        ParsedTrack(Track track, SampleTable sampleTable) {
            this.track = track;
            this.sampleTable = sampleTable;
        }
    }

    /** A box inside a parsed parent: its type and where its payload lies in the parent's data. */
    private static final class Box {
        final int type;
        /**
         * Offset just past the header in the parsed array; end is one past the box's last byte, so
         * end - payloadStart is the payload length.
         */
        final int payloadStart;
        final int end;

        Box(int type, int payloadStart, int end) {
            this.type = type;
            this.payloadStart = payloadStart;
            this.end = end;
        }
    }

    static int type(String fourCc) {
        // Packs the four characters big-endian, matching readInt on a box's type bytes; e.g.
        // "ftyp" becomes 0x66747970.
        return (fourCc.charAt(0) << 24) | (fourCc.charAt(1) << 16) | (fourCc.charAt(2) << 8) | fourCc.charAt(3);
    }

    private static String typeName(int type) {
        // The inverse of type; it only builds names for exception messages.
        return "" + (char) ((type >> 24) & 0xFF) + (char) ((type >> 16) & 0xFF) + (char) ((type >> 8) & 0xFF)
                + (char) (type & 0xFF);
    }

    /** The child boxes of data between from and to. */
    private static List<Box> children(ParsableByteArray data, int from, int to) throws ParserException {
        List<Box> boxes = new ArrayList<>();
        int position = from;
        // The walk stops when fewer than eight bytes remain, so trailing bytes too short for a
        // header are ignored.
        while (position + HEADER_SIZE <= to) {
            data.setPosition(position);
            long size = data.readUnsignedInt();
            int boxType = data.readInt();
            int headerSize = HEADER_SIZE;
            if (size == 1) {
                size = data.readUnsignedLongToLong();
                headerSize = 16;
            } else if (size == 0) {
                // A size of 0 runs the child to the end of the parent range.
                size = to - position;
            }
            // A child overrunning its parent is malformed; the check also keeps the int casts
            // below within the array.
            if (size < headerSize || position + size > to) {
                throw ParserException.createForMalformedContainer("Bad box size in " + typeName(boxType), null);
            }
            boxes.add(new Box(boxType, position + headerSize, (int) (position + size)));
            position += (int) size;
        }
        return boxes;
    }

    @Nullable
    private static Box child(ParsableByteArray data, Box parent, String fourCc) throws ParserException {
        // Returns the first match in file order, or null; the children are listed again on every
        // call.
        int wanted = type(fourCc);
        for (Box box : children(data, parent.payloadStart, parent.end)) {
            if (box.type == wanted) {
                return box;
            }
        }
        return null;
    }

    private static List<ParsedTrack> parseMoov(ParsableByteArray moov) throws ParserException {
        // A pseudo-box whose payload is the whole moov payload, so the child helpers handle moov
        // like any other box.
        Box root = new Box(0, 0, moov.limit());
        // Stays C.TIME_UNSET when moov has no mvhd.
        long movieTimescale = C.TIME_UNSET;
        Box mvhd = child(moov, root, "mvhd");
        if (mvhd != null) {
            moov.setPosition(mvhd.payloadStart);
            int version = moov.readUnsignedByte();
            // After version and 3 flag bytes come creation and modification times, 4 bytes each (8
            // each in version 1), and then the movie timescale.
            moov.skipBytes(3 + (version == 1 ? 16 : 8));
            movieTimescale = moov.readUnsignedInt();
        }
        List<ParsedTrack> tracks = new ArrayList<>();
        for (Box box : children(moov, root.payloadStart, root.end)) {
            if (box.type == type("trak")) {
                // Tracks that parseTrak rejects are left out of the list, so later tracks move up
                // a position.
                ParsedTrack track = parseTrak(moov, box, movieTimescale);
                if (track != null) {
                    tracks.add(track);
                }
            }
        }
        return tracks;
    }

    @Nullable
    private static ParsedTrack parseTrak(ParsableByteArray data, Box trak, long movieTimescale)
            throws ParserException {
        Box tkhd = child(data, trak, "tkhd");
        Box mdia = child(data, trak, "mdia");
        // A track missing tkhd, mdia, mdhd, hdlr or stbl is skipped, while a missing stsd below
        // throws.
        if (tkhd == null || mdia == null) {
            return null;
        }
        data.setPosition(tkhd.payloadStart);
        int tkhdVersion = data.readUnsignedByte();
        // Same layout as mvhd: the track ID follows the two times.
        data.skipBytes(3 + (tkhdVersion == 1 ? 16 : 8));
        int trackId = data.readInt();

        Box mdhd = child(data, mdia, "mdhd");
        Box hdlr = child(data, mdia, "hdlr");
        Box minf = child(data, mdia, "minf");
        Box stbl = minf == null ? null : child(data, minf, "stbl");
        if (mdhd == null || hdlr == null || stbl == null) {
            return null;
        }
        // The handler type follows 4 bytes of version and flags and 4 bytes of pre_defined.
        data.setPosition(hdlr.payloadStart + 8);
        int handler = data.readInt();
        int trackType;
        if (handler == type("soun")) {
            trackType = C.TRACK_TYPE_AUDIO;
        } else if (handler == type("vide")) {
            trackType = C.TRACK_TYPE_VIDEO;
        } else {
            // Tracks other than sound or video, e.g. text or metadata, are dropped.
            return null;
        }

        data.setPosition(mdhd.payloadStart);
        int mdhdVersion = data.readUnsignedByte();
        data.skipBytes(3 + (mdhdVersion == 1 ? 16 : 8));
        // Version 1 holds 64-bit times and duration, version 0 32-bit ones.
        long timescale = data.readUnsignedInt();
        long duration = mdhdVersion == 1 ? data.readLong() : data.readUnsignedInt();
        // Example: a duration of 441000 at timescale 44100 gives 10000000 µs.
        long durationUs = Util.scaleLargeTimestamp(duration, C.MICROS_PER_SECOND, timescale);

        Box stsd = child(data, stbl, "stsd");
        if (stsd == null) {
            throw ParserException.createForMalformedContainer("Missing stsd", null);
        }
        Format.Builder format = new Format.Builder().setId(trackId);
        // A one-element array serves as an out parameter of parseStsd; it stays 0 unless an avcC
        // or hvcC box is found.
        int[] nalUnitLengthFieldLength = new int[1];
        if (!parseStsd(data, stsd, trackType, format, nalUnitLengthFieldLength)) {
            return null;
        }
        // Sample times come out shifted by the edit list's start, in the mdhd timescale.
        SampleTable sampleTable = parseStbl(data, stbl, timescale, parseEditMediaTime(data, trak));
        // No edit list is given to Track, since its start is already applied to the sample table.
        Track track = new Track(trackId, trackType, timescale, movieTimescale, durationUs, format.build(),
                Track.TRANSFORMATION_NONE, null, nalUnitLengthFieldLength[0], null, null);
        return new ParsedTrack(track, sampleTable);
    }

    /** Fills format from the first sample entry; false when the entry is of an unread kind. */
    private static boolean parseStsd(ParsableByteArray data, Box stsd, int trackType, Format.Builder format,
            int[] nalUnitLengthFieldLength) throws ParserException {
        // Skips version, flags and the 4-byte entry count; only the first sample entry is used.
        List<Box> entries = children(data, stsd.payloadStart + 8, stsd.end);
        if (entries.isEmpty()) {
            return false;
        }
        Box entry = entries.get(0);
        if (trackType == C.TRACK_TYPE_VIDEO) {
            // In a visual sample entry, 8 bytes of reserved field and data reference index and 16
            // bytes of predefined fields precede width and height; the fixed fields take 78 bytes,
            // where child boxes start.
            data.setPosition(entry.payloadStart + 24);
            format.setWidth(data.readUnsignedShort()).setHeight(data.readUnsignedShort());
            for (Box box : children(data, entry.payloadStart + 78, entry.end)) {
                ParsableByteArray config = slice(data, box);
                if (box.type == type("avcC")) {
                    AvcConfig avc = AvcConfig.parse(config);
                    format.setSampleMimeType(MimeTypes.VIDEO_H264).setCodecs(avc.codecs)
                            .setInitializationData(avc.initializationData)
                            .setPixelWidthHeightRatio(avc.pixelWidthHeightRatio);
                    nalUnitLengthFieldLength[0] = avc.nalUnitLengthFieldLength;
                    // The first avcC or hvcC found wins; a video entry with neither drops the
                    // track.
                    return true;
                } else if (box.type == type("hvcC")) {
                    HevcConfig hevc = HevcConfig.parse(config);
                    format.setSampleMimeType(MimeTypes.VIDEO_H265).setCodecs(hevc.codecs)
                            .setInitializationData(hevc.initializationData)
                            .setPixelWidthHeightRatio(hevc.pixelWidthHeightRatio);
                    nalUnitLengthFieldLength[0] = hevc.nalUnitLengthFieldLength;
                    return true;
                }
            }
            return false;
        }
        // After 8 bytes of reserved field and data reference index come a version, 6 bytes, the
        // channel count, 6 more bytes and a 16.16 sample rate.
        data.setPosition(entry.payloadStart + 8);
        int version = data.readUnsignedShort();
        data.skipBytes(6);
        int channelCount = data.readUnsignedShort();
        data.skipBytes(6);
        int sampleRate = data.readUnsignedFixedPoint1616();
        format.setChannelCount(channelCount).setSampleRate(sampleRate);
        // Version 1 sound descriptions carry 16 extra bytes before their child boxes.
        int childrenStart = entry.payloadStart + 28 + (version == 1 ? 16 : 0);
        for (Box box : children(data, childrenStart, entry.end)) {
            if (box.type == type("esds")) {
                // Only an esds child is read; an audio entry without one drops the track.
                return parseEsds(data, box, format);
            }
        }
        return false;
    }

    /** The decoder config of an esds box: AAC gets its audio specific config as init data. */
    private static boolean parseEsds(ParsableByteArray data, Box esds, Format.Builder format) throws ParserException {
        // Skips the box's version and flags; tag 0x03 is the MPEG-4 Systems ES descriptor.
        data.setPosition(esds.payloadStart + 4);
        if (data.readUnsignedByte() != 0x03) {
            return false;
        }
        readDescriptorSize(data);
        // Skips the ES_ID; the flags then tell which optional fields follow: a depends-on ES_ID, a
        // URL with a length byte, an OCR ES_ID.
        data.skipBytes(2);
        int flags = data.readUnsignedByte();
        if ((flags & 0x80) != 0) {
            data.skipBytes(2);
        }
        if ((flags & 0x40) != 0) {
            data.skipBytes(data.readUnsignedByte());
        }
        if ((flags & 0x20) != 0) {
            data.skipBytes(2);
        }
        // Tag 0x04 is the decoder config descriptor.
        if (data.readUnsignedByte() != 0x04) {
            return false;
        }
        readDescriptorSize(data);
        int objectType = data.readUnsignedByte();
        // Object types 0x40 (MPEG-4 audio) and 0x66 to 0x68 (MPEG-2 AAC profiles) are taken as
        // AAC; any other drops the track.
        if (objectType != 0x40 && objectType != 0x66 && objectType != 0x67 && objectType != 0x68) {
            return false;
        }
        // Skips stream type, buffer size and the maximum and average bitrates.
        data.skipBytes(12);
        format.setSampleMimeType(MimeTypes.AUDIO_AAC);
        // Tag 0x05 holds the audio specific config; without it the sample rate and channel count
        // from the sample entry stay.
        if (data.bytesLeft() > 0 && data.readUnsignedByte() == 0x05) {
            byte[] config = new byte[readDescriptorSize(data)];
            data.readBytes(config, 0, config.length);
            AacUtil.Config aac = AacUtil.parseAudioSpecificConfig(config);
            format.setSampleRate(aac.sampleRateHz).setChannelCount(aac.channelCount).setCodecs(aac.codecs)
                    .setInitializationData(Collections.singletonList(config));
        }
        return true;
    }

    private static int readDescriptorSize(ParsableByteArray data) {
        int current = data.readUnsignedByte();
        // Seven bits per byte while the high bit is set; e.g. bytes 0x81 0x10 give (1 << 7) | 0x10
        // = 144.
        int size = current & 0x7F;
        while ((current & 0x80) == 0x80) {
            current = data.readUnsignedByte();
            size = (size << 7) | (current & 0x7F);
        }
        return size;
    }

    private static ParsableByteArray slice(ParsableByteArray data, Box box) {
        // The payload is copied into its own array starting at 0 for the codec config parsers.
        byte[] bytes = new byte[box.end - box.payloadStart];
        System.arraycopy(data.getData(), box.payloadStart, bytes, 0, bytes.length);
        return new ParsableByteArray(bytes);
    }

    /**
     * The media time where a single-entry edit list starts the track (encoder delay, B-frame
     * reordering), or 0 without one; sample times are counted from there.
     */
    private static long parseEditMediaTime(ParsableByteArray data, Box trak) throws ParserException {
        Box edts = child(data, trak, "edts");
        Box elst = edts == null ? null : child(data, edts, "elst");
        if (elst == null) {
            return 0;
        }
        data.setPosition(elst.payloadStart);
        int version = data.readUnsignedByte();
        data.skipBytes(3);
        // Only a list with exactly one entry is applied; none or several give 0.
        if (data.readUnsignedIntToInt() != 1) {
            return 0;
        }
        // Skips the segment duration, 32-bit or 64-bit in version 1.
        data.skipBytes(version == 1 ? 8 : 4);
        long mediaTime = version == 1 ? data.readLong() : data.readInt();
        // A negative media time, such as -1 for an empty edit, counts as 0. Example: 1024 at
        // timescale 44100 moves every sample 1024 units, about 23.2 ms, earlier.
        return Math.max(mediaTime, 0);
    }

    private static SampleTable parseStbl(ParsableByteArray data, Box stbl, long timescale, long editMediaTime)
            throws ParserException {
        Box stsz = child(data, stbl, "stsz");
        Box stz2 = child(data, stbl, "stz2");
        Box stco = child(data, stbl, "stco");
        Box co64 = child(data, stbl, "co64");
        Box stsc = child(data, stbl, "stsc");
        Box stts = child(data, stbl, "stts");
        // Sizes need stsz or stz2 and offsets stco or co64, and stsc and stts are required too;
        // ctts and stss are optional.
        if ((stsz == null && stz2 == null) || (stco == null && co64 == null) || stsc == null || stts == null) {
            throw ParserException.createForMalformedContainer("Incomplete sample table", null);
        }

        // Sizes.
        int[] sizes;
        if (stsz != null) {
            data.setPosition(stsz.payloadStart + 4);
            // A non-zero fixed size applies to every sample, and no per-sample table is read.
            int fixedSize = data.readUnsignedIntToInt();
            int count = data.readUnsignedIntToInt();
            sizes = new int[count];
            for (int i = 0; i < count; i++) {
                sizes[i] = fixedSize != 0 ? fixedSize : data.readUnsignedIntToInt();
            }
        } else {
            data.setPosition(stz2.payloadStart + 4);
            // After 3 reserved bytes, the low byte gives the field size: 4, 8 or 16 bits per
            // entry.
            int fieldSize = data.readUnsignedIntToInt() & 0xFF;
            int count = data.readUnsignedIntToInt();
            sizes = new int[count];
            int pending = 0;
            for (int i = 0; i < count; i++) {
                if (fieldSize == 4) {
                    // Two entries share a byte, high nibble first; e.g. byte 0x3A gives sizes 3
                    // and 10.
                    if (i % 2 == 0) {
                        pending = data.readUnsignedByte();
                        sizes[i] = pending >> 4;
                    } else {
                        sizes[i] = pending & 0x0F;
                    }
                } else if (fieldSize == 8) {
                    sizes[i] = data.readUnsignedByte();
                } else {
                    // Any field size other than 4 or 8 is read as 16 bits.
                    sizes[i] = data.readUnsignedShort();
                }
            }
        }
        int sampleCount = sizes.length;
        int maximumSize = 0;
        for (int size : sizes) {
            maximumSize = Math.max(maximumSize, size);
        }

        // Offsets: chunk offsets (stco/co64) walked with samples-per-chunk runs (stsc).
        Box chunkBox = stco != null ? stco : co64;
        data.setPosition(chunkBox.payloadStart + 4);
        int chunkCount = data.readUnsignedIntToInt();
        long[] chunkOffsets = new long[chunkCount];
        for (int i = 0; i < chunkCount; i++) {
            // stco entries are 32-bit, co64 entries 64-bit.
            chunkOffsets[i] = stco != null ? data.readUnsignedInt() : data.readUnsignedLongToLong();
        }
        data.setPosition(stsc.payloadStart + 4);
        int runCount = data.readUnsignedIntToInt();
        int[] firstChunks = new int[runCount];
        int[] samplesPerChunk = new int[runCount];
        for (int i = 0; i < runCount; i++) {
            firstChunks[i] = data.readUnsignedIntToInt();
            samplesPerChunk[i] = data.readUnsignedIntToInt();
            // Skips the sample description index of the run.
            data.skipBytes(4);
        }
        long[] offsets = new long[sampleCount];
        int sample = 0;
        for (int run = 0; run < runCount && sample < sampleCount; run++) {
            // A run covers chunks up to the one before the next run's first chunk, the last run up
            // to the last chunk. Example: runs (1, 3) and (3, 1) with 4 chunks put 3 samples in
            // chunks 1 and 2 and one in chunks 3 and 4, 8 in all.
            int lastChunk = run + 1 < runCount ? firstChunks[run + 1] - 1 : chunkCount;
            for (int chunk = firstChunks[run]; chunk <= lastChunk && sample < sampleCount; chunk++) {
                // Chunk numbers are 1-based; samples inside a chunk follow each other, so each
                // offset is the previous one plus the previous size.
                long offset = chunkOffsets[chunk - 1];
                for (int i = 0; i < samplesPerChunk[run] && sample < sampleCount; i++) {
                    offsets[sample] = offset;
                    offset += sizes[sample];
                    sample++;
                }
            }
        }
        // Chunk room beyond the sample count is ignored, but too little of it is an error.
        if (sample < sampleCount) {
            throw ParserException.createForMalformedContainer("Chunks hold fewer samples than stsz", null);
        }

        // Times: decode deltas (stts) plus composition offsets (ctts).
        long[] timestamps = new long[sampleCount];
        data.setPosition(stts.payloadStart + 4);
        int sttsCount = data.readUnsignedIntToInt();
        long decodeTime = 0;
        sample = 0;
        for (int i = 0; i < sttsCount && sample < sampleCount; i++) {
            int count = data.readUnsignedIntToInt();
            // Example: one entry (3, 1000) gives decode times 0, 1000 and 2000.
            int delta = data.readInt();
            for (int j = 0; j < count && sample < sampleCount; j++) {
                timestamps[sample++] = decodeTime;
                decodeTime += delta;
            }
        }
        for (int i = 0; i < sampleCount; i++) {
            // Example: with edit start 2000, a sample decoded at 1000 with composition offset 2000
            // ends at 1000; both steps only add, so their order does not matter.
            timestamps[i] -= editMediaTime;
        }
        Box ctts = child(data, stbl, "ctts");
        if (ctts != null) {
            data.setPosition(ctts.payloadStart + 4);
            int cttsCount = data.readUnsignedIntToInt();
            sample = 0;
            for (int i = 0; i < cttsCount && sample < sampleCount; i++) {
                int count = data.readUnsignedIntToInt();
                // Read as signed, so a negative composition offset lowers the time.
                int offset = data.readInt();
                for (int j = 0; j < count && sample < sampleCount; j++) {
                    timestamps[sample++] += offset;
                }
            }
        }

        // Sync samples: every sample without stss, else the listed ones (1-based).
        int[] flags = new int[sampleCount];
        Box stss = child(data, stbl, "stss");
        if (stss == null) {
            // Without stss every sample is a sync sample.
            java.util.Arrays.fill(flags, C.BUFFER_FLAG_KEY_FRAME);
        } else {
            data.setPosition(stss.payloadStart + 4);
            int syncCount = data.readUnsignedIntToInt();
            for (int i = 0; i < syncCount; i++) {
                int index = data.readUnsignedIntToInt() - 1;
                // The list is 1-based; entries outside the sample range are ignored.
                if (index >= 0 && index < sampleCount) {
                    flags[index] = C.BUFFER_FLAG_KEY_FRAME;
                }
            }
        }
        return new SampleTable(offsets, sizes, maximumSize, timestamps, flags, timescale);
    }
}

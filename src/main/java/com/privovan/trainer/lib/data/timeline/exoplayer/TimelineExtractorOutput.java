/*
 * Receives an extractor's calls for tracks, seek map and end of tracks, and routes only the track
 * whose type matches trackType to one shared output; any other type gets a new DiscardingTrackOutput on each
 * call. The output counts as prepared once endTracks has been called and a seek map is stored, in
 * either order. With a null sample queue, a dummy output keeps the format but discards all sample
 * bytes.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import java.io.EOFException;
import java.io.IOException;

import androidx.media3.exoplayer.source.SampleQueue;

import androidx.media3.common.Format;

import androidx.media3.common.util.ParsableByteArray;

import androidx.media3.common.DataReader;
import androidx.media3.extractor.DiscardingTrackOutput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

public class TimelineExtractorOutput implements ExtractorOutput {
    private SampleQueue sampleQueue;
    private SeekMap seekMap;
    private boolean isEndTracks = false;
    private int trackType;
    private FormatTrackOutput trackOutput;

    public TimelineExtractorOutput(SampleQueue sampleQueue, int trackType) {
        this.sampleQueue = sampleQueue;
        this.trackType = trackType;
        // A null queue also makes setCurrentFormat a no-op.
        if (sampleQueue == null) {
            this.trackOutput = new TimelineExtractorOutput.DummyFormatTrackOutput();
        } else {
            SampleQueueTrackOutput sampleQueueOutput = new SampleQueueTrackOutput();
            sampleQueueOutput.sampleQueue = sampleQueue;
            this.trackOutput = sampleQueueOutput;
        }
    }

    @Override
    public void endTracks() {
        isEndTracks = true;
    }

    public Format getFormat() {
        return trackOutput.getFormat();
    }

    public SampleQueue getSampleQueue() {
        return sampleQueue;
    }

    public SeekMap getSeekMap() {
        return seekMap;
    }

    public boolean isPrepared() {
        return isEndTracks && seekMap != null;
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }

    public void setCurrentFormat() {
        if (sampleQueue != null) {
            sampleQueue.format(trackOutput.getFormat());
        }
    }

    @Override
    public TrackOutput track(int id, int type) {
        return type == trackType ? trackOutput : new DiscardingTrackOutput();
    }

    public final class DummyFormatTrackOutput implements FormatTrackOutput {
        private final byte[] readBuffer = new byte[4096];
        private Format format;

        public DummyFormatTrackOutput() {
        }

        @Override
        public void format(Format format) {
            this.format = format;
        }

        @Override
        public Format getFormat() {
            return format;
        }

        @Override
        public void sampleData(ParsableByteArray data, int length) {
            data.skipBytes(length);
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
            data.skipBytes(length);
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
            // At most 4,096 bytes are read per call. Asked for 10,000, it reads up to 4,096 into
            // the scratch buffer, drops them and returns the count, so the caller must call again
            // for the rest.
            length = Math.min(readBuffer.length, length);
            length = input.read(readBuffer, 0, length);
            // End of input throws EOFException unless allowEndOfInput is set, in which case -1 is
            // returned.
            if (length == -1) {
                if (!allowEndOfInput) {
                    throw new EOFException();
                } else {
                    return -1;
                }
            } else {
                return length;
            }
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput) throws IOException {
            return sampleData(input, length, allowEndOfInput, 0);
        }

        /**
         * Sample metadata is dropped, so nothing that reaches this output ever becomes a sample.
         */
        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
        }
    }
}

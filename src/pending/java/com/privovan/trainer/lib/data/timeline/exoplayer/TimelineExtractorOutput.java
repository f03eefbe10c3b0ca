/*
 * Receives an extractor's calls for tracks, seek map and end of tracks, and routes only the track
 * whose type matches trackType to one shared output; any other type gets a new t5.m_2 on each
 * call. The output counts as prepared once endTracks has been called and a seek map is stored, in
 * either order. With a null sample queue, a dummy output keeps the format but discards all sample
 * bytes.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import java.io.EOFException;
import java.io.IOException;

import m5.v0_2;

import n4.o_2;

import q4.q_2;

import t5.a0_2;
import t5.f0_2;
import t5.g0_2;
import t5.p_2;

public class TimelineExtractorOutput implements p_2 {
    private v0_2 sampleQueue;
    private a0_2 seekMap;
    private boolean isEndTracks = false;
    private int trackType;
    private TrackOutputWrapper trackOutput;

    public TimelineExtractorOutput(v0_2 sampleQueue, int trackType) {
        this.sampleQueue = sampleQueue;
        this.trackType = trackType;
        // A null queue also makes setCurrentFormat a no-op.
        if (sampleQueue == null) {
            this.trackOutput = new TimelineExtractorOutput.DummyTrackOutputWrapper();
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

    public o_2 getFormat() {
        return trackOutput.getFormat();
    }

    public v0_2 getSampleQueue() {
        return sampleQueue;
    }

    public a0_2 getSeekMap() {
        return seekMap;
    }

    public boolean isPrepared() {
        return isEndTracks && seekMap != null;
    }

    @Override
    public void seekMap(a0_2 seekMap) {
        this.seekMap = seekMap;
    }

    public void setCurrentFormat() {
        if (sampleQueue != null) {
            sampleQueue.format(trackOutput.getFormat());
        }
    }

    @Override
    public g0_2 track(int id, int type) {
        return type == trackType ? trackOutput : new t5.m_2();
    }

    public final class DummyTrackOutputWrapper implements TrackOutputWrapper {
        private final byte[] readBuffer = new byte[4096];
        private o_2 format;

        public DummyTrackOutputWrapper() {
        }

        @Override
        public void format(o_2 format) {
            this.format = format;
        }

        @Override
        public o_2 getFormat() {
            return format;
        }

        @Override
        public void sampleData(q_2 data, int length) {
            data.H(length);
        }

        @Override
        public void sampleData(q_2 data, int length, int sampleDataPart) {
            data.H(length);
        }

        @Override
        public int sampleData(n4.i input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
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
        public int sampleData(n4.i input, int length, boolean allowEndOfInput) throws IOException {
            return sampleData(input, length, allowEndOfInput, 0);
        }

        /**
         * Sample metadata is dropped, so nothing that reaches this output ever becomes a sample.
         */
        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, f0_2 cryptoData) {
        }
    }
}

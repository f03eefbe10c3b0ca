/*
 * Track output that passes sample data and metadata straight to sampleQueue but keeps the format
 * to itself; TimelineExtractorOutput.setCurrentFormat later hands it to the queue. sampleQueue
 * must be assigned before samples arrive.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import androidx.media3.extractor.TrackOutput.CryptoData;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;

import androidx.media3.common.util.ParsableByteArray;

import androidx.media3.exoplayer.source.SampleQueue;

import java.io.IOException;

public final class SampleQueueTrackOutput implements FormatTrackOutput {
    public Format format;
    public SampleQueue sampleQueue;

    /**
     * Each call overwrites the stored format, so only the latest one is kept.
     */
    @Override
    public void format(Format format) {
        this.format = format;
    }

    @Override
    public Format getFormat() {
        return this.format;
    }

    @Override
    public void sampleData(ParsableByteArray parsableByteArray, int i, int i2) {
        this.sampleQueue.sampleData(parsableByteArray, i, i2);
    }

    @Override
    public void sampleMetadata(long j, int i, int i2, int i3, CryptoData cryptoData) {
        this.sampleQueue.sampleMetadata(j, i, i2, i3, cryptoData);
    }

    @Override
    public int sampleData(DataReader dataReader, int i, boolean z, int i2) throws IOException {
        return this.sampleQueue.sampleData(dataReader, i, z, 0);
    }
}

/*
 * Encodes camera frames into an H.264 file. An EGL renderer draws onto the codec's input surface,
 * and drain moves the encoded output from the MediaCodec into a MediaMuxer. drain holds lock, so
 * the track index, the started flag and the shared buffer info are used by one thread at a time.
 * The muxer starts only once the codec reports its output format. Each sample's time is shifted
 * back by firstPtsUs plus the time spent paused when that sum is non-zero.
 */
package com.privovan.camera;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.webrtc.EglBase;

public final class VideoEncoder {
    public final MediaCodec.BufferInfo bufferInfo;
    public final CopyOnWriteArrayList<kotlin.ranges.LongRange> segments;
    public final File outputFile;
    public final MediaCodec codec;
    public final AtomicLong firstPtsUs;
    public final AtomicLong startTimeUs;
    public final Object lock;
    public final MediaMuxer muxer;
    public final SurfaceTextureEglRenderer eglRenderer;
    public final WorkoutVideoRecorder recorder;
    public final AtomicLong pauseStartedAtUs = new AtomicLong(0L);
    public final AtomicLong pausedDurationUs = new AtomicLong(0L);
    public volatile boolean isPaused;
    public boolean isRunning = true;
    public int videoTrack;
    public boolean muxerStarted;
    public boolean endOfStream;

    public VideoEncoder(WorkoutVideoRecorder recorder, File outputFile, int width, int height) throws IOException {
        this.recorder = recorder;
        this.outputFile = outputFile;
        this.muxer = new MediaMuxer(outputFile.getAbsolutePath(), 0);
        EglBase sharedEglContext = recorder.getSharedEglContext();
        int[] configAttributes = EglBase.CONFIG_RECORDABLE;
        // The renderer shares the recorder's EGL context and uses a recordable config, so it can
        // draw into the codec's input surface.
        this.eglRenderer = new SurfaceTextureEglRenderer("WorkoutVideoRecorder", sharedEglContext, configAttributes);
        this.videoTrack = -1;
        this.lock = new Object();
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger("color-format", 2130708361);
        format.setInteger("bitrate", 3000000);
        format.setInteger("bitrate-mode", 2);
        format.setInteger("frame-rate", 30);
        format.setInteger("i-frame-interval", 5);
        MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
        this.codec = codec;
        this.codec.configure(format, null, null, 1);
        // The input surface exists only after configure, so the renderer is attached to it here,
        // before the codec starts.
        Surface surface = this.codec.createInputSurface();
        this.eglRenderer.attachSurface(surface);
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.startTimeUs = new AtomicLong(0L);
        this.firstPtsUs = new AtomicLong(0L);
        this.segments = new CopyOnWriteArrayList<>();
        // If start fails, the renderer, codec and muxer are each released, and their own release
        // errors are ignored. The original exception is then rethrown.
        try {
            this.codec.start();
        } catch (Exception e) {
            try { this.eglRenderer.release(); } catch (Throwable ignored) {}
            try { this.codec.release(); } catch (Throwable ignored) {}
            try { this.muxer.release(); } catch (Throwable ignored) {}
            throw e;
        }
        // A first segment entry is added only after a successful start, with the current time in
        // milliseconds and Long.MAX_VALUE.
        this.segments.add(new kotlin.ranges.LongRange(System.currentTimeMillis(), Long.MAX_VALUE));
    }

    /** While paused, frames are discarded rather than held for later. */
    public final void queueFrame(CameraFrame frame) {
        if (!this.isPaused) {
            this.eglRenderer.onFrame(frame.getVideoFrame());
        }
    }

    /**
     * Writes every available encoded buffer to the muxer. With false, it returns as soon as no
     * output is ready within the 10 ms wait. With true, it first signals end of input and keeps
     * looping until the end-of-stream buffer arrives.
     */
    public final void drain(boolean endOfStream) {
        synchronized (this.lock) {
            if (endOfStream) {
                this.codec.signalEndOfInputStream();
            }
            if (this.endOfStream) {
                return;
            }
            while (true) {
                int status = this.codec.dequeueOutputBuffer(this.bufferInfo, 10000L);
                // -1 means nothing was ready before the timeout. At end of stream the loop waits
                // again instead of returning.
                if (status == -1) {
                    if (!endOfStream) return;
                } else if (status == -2) {
                    if (this.muxerStarted) {
                        throw new IllegalArgumentException("Muxer has been already started");
                    }
                    MediaFormat videoFormat = this.codec.getOutputFormat();
                    this.videoTrack = this.muxer.addTrack(videoFormat);
                    this.muxer.start();
                    this.muxerStarted = true;
                } else if (status < 0) {
                    this.recorder.getLog().w("Unexpected result from encoder.dequeueOutputBuffer: " + status);
                } else {
                    ByteBuffer encodedData = this.codec.getOutputBuffer(status);
                    if (encodedData == null) {
                        throw new IllegalArgumentException("Media codec returned null encoded data");
                    }
                    // Codec-config buffers get size 0, so they are released without being written
                    // to the muxer.
                    if ((this.bufferInfo.flags & 2) != 0) {
                        this.bufferInfo.size = 0;
                    }
                    if (this.bufferInfo.size != 0) {
                        if (!this.muxerStarted) {
                            throw new IllegalArgumentException("Muxer hasn't been started yet");
                        }
                        encodedData.position(this.bufferInfo.offset);
                        encodedData.limit(this.bufferInfo.offset + this.bufferInfo.size);
                        // shift the presentation time back by the stored offset and the paused
                        // time, never below zero
                        long firstPts = this.firstPtsUs.get() + this.pausedDurationUs.get();
                        // For example, with firstPtsUs at 1,000,000, a sample at 1,033,333 is
                        // written at 33,333 and one at 900,000 at 0. A stored 0 leaves times
                        // unchanged.
                        if (firstPts > 0) {
                            long pts = this.bufferInfo.presentationTimeUs;
                            if (firstPts <= pts) {
                                this.bufferInfo.presentationTimeUs = pts - firstPts;
                            } else {
                                this.bufferInfo.presentationTimeUs = 0;
                            }
                        }
                        try {
                            this.muxer.writeSampleData(this.videoTrack, encodedData, this.bufferInfo);
                        } catch (IllegalStateException e) {
                            // drop the sample the muxer rejected and keep draining
                            this.recorder.getLog().w("Muxer rejected a sample: " + e);
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                    this.codec.releaseOutputBuffer(status, false);
                    // The end-of-stream flag ends the loop only when end was requested; seeing it
                    // otherwise throws.
                    if ((this.bufferInfo.flags & 4) != 0) {
                        if (!endOfStream) {
                            throw new IllegalArgumentException("Unexpected media codec EOS");
                        }
                        return;
                    }
                }
            }
        }
    }
}

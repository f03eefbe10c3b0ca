/*
 * Runs a caller-supplied callback on each GL texture frame and publishes progress through a shared
 * state holder. The first frame marks the state active. Each success then records the frame count,
 * the frame's timestamp and an FPS figure. A callback failure instead stores a PROCESSING_FAILED
 * error, logs it and reports false. Every state change reads the current ProcessingState, builds a
 * copy and retries until h accepts the swap, so a concurrent writer's change is not overwritten by
 * a stale copy. No update is made without this loop.
 */
package frame;

import android.util.Log;

import processing.FrameCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.google.mediapipe.framework.TextureFrame;

import vision.ErrorCode;
import vision.ExternalFrameConfig;
import vision.ProcessingError;
import vision.ProcessingState;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ExternalFrameProcessor implements FrameProcessor {
    public final FrameCallback callback;
    public long frameCount;
    public int framesSinceFps;
    public float fps;
    public boolean initialized;
    /**
     * Set at construction, so the first FPS window is measured from when the processor was
     * created.
     */
    public long lastFpsTimeMs;
    public final MutableStateFlow<ProcessingState> state;

    public ExternalFrameProcessor(FrameCallback callback, Function1<? super Throwable, Unit> inputSource, ExternalFrameConfig config) {
        this.callback = callback;
        this.state = StateFlowKt.MutableStateFlow(new ProcessingState(false, 0L, 0L, 0.0f, null));
        this.lastFpsTimeMs = System.currentTimeMillis();
    }

    public final boolean processFrame(TextureFrame textureFrame) {
        // The active flag is published only on the first frame; later frames skip this step.
        if (!this.initialized) {
            this.initialized = true;
            final MutableStateFlow<ProcessingState> stateFlowImpl = this.state;
            ProcessingState value;
            do {
                value = stateFlowImpl.getValue();
            } while (!stateFlowImpl.compareAndSet(value, value.copy(true, value.getProcessedFrameCount(), value.getLastProcessedTimestamp(), value.getFps(), value.getError())));
        }
        try {
            this.callback.invoke(textureFrame);
            // Runs only after the callback returns normally, so failed frames never raise
            // frameCount or the FPS figure.
            updateFps(textureFrame.getTimestamp());
            return true;
        } catch (Exception e) {
            final ErrorCode errorCode = ErrorCode.PROCESSING_FAILED;
            final String message = "Failed to process GL texture: " + e.getMessage();
            final MutableStateFlow<ProcessingState> stateFlowImpl2 = this.state;
            ProcessingState value2;
            do {
                value2 = stateFlowImpl2.getValue();
            } while (!stateFlowImpl2.compareAndSet(value2, value2.copy(value2.isProcessing(), value2.getProcessedFrameCount(), value2.getLastProcessedTimestamp(), value2.getFps(), new ProcessingError(errorCode, message))));
            Log.e("ExternalFrameProcessor", "Error processing GL texture", e);
            return false;
        }
    }

    public final void updateFps(final long timestamp) {
        this.frameCount++;
        this.framesSinceFps++;
        // The rate uses wall-clock time, not the frame timestamp, which is only published.
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - this.lastFpsTimeMs;
        if (elapsed >= 1000) {
            // For example, 45 frames over 1500 ms gives 45 * 1000 / 1500 = 30.0. Between windows
            // fps keeps its last value, starting at 0.
            this.fps = (this.framesSinceFps * 1000.0f) / ((float) elapsed);
            this.lastFpsTimeMs = currentTimeMillis;
            // Resetting the window count and start time makes each figure cover only frames since
            // the last computation.
            this.framesSinceFps = 0;
        }
        // Every frame publishes the running total, its own timestamp and the latest FPS; a stored
        // error is kept.
        final MutableStateFlow<ProcessingState> stateFlowImpl = this.state;
        ProcessingState value;
        do {
            value = stateFlowImpl.getValue();
        } while (!stateFlowImpl.compareAndSet(value, value.copy(true, this.frameCount, timestamp, this.fps, value.getError())));
    }
}

// Stand-in for libwebrtc's org.webrtc.Camera2Enumerator: there is no camera device; its capturer is
// a plain one that, once started, delivers mid-grey I420 frames of the requested size at the
// requested rate on a thread of its own, until stopped.
package org.webrtc;

import android.content.Context;
import android.os.SystemClock;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Camera2Enumerator {
    private final Context context;

    public Camera2Enumerator(Context context) {
        this.context = context;
    }

    /**
     * Any device name is accepted here, unlike libwebrtc, whose camera capturer throws
     * IllegalArgumentException when the name matches no camera on the device.
     */
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new PlainCameraCapturer(deviceName, eventsHandler);
    }
}

final class PlainCameraCapturer implements CameraVideoCapturer {
    private static final byte MID_GREY = (byte) 128;

    private final String deviceName;
    private final CameraEventsHandler eventsHandler;
    private SurfaceTextureHelper surfaceTextureHelper;
    private CapturerObserver capturerObserver;
    private ScheduledExecutorService captureThread;
    private int width;
    private int height;
    private boolean firstFrameReported;

    PlainCameraCapturer(String deviceName, CameraEventsHandler eventsHandler) {
        this.deviceName = deviceName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
            CapturerObserver capturerObserver) {
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (capturerObserver == null) {
            throw new IllegalStateException("CameraCapturer must be initialized before calling startCapture.");
        }
        if (captureThread != null) {
            return;
        }
        this.width = width;
        this.height = height;
        String threadName = surfaceTextureHelper != null ? surfaceTextureHelper.getThreadName() : deviceName;
        captureThread = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, threadName);
            thread.setDaemon(true);
            return thread;
        });
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(deviceName);
        }
        capturerObserver.onCapturerStarted(true);
        long periodMs = Math.max(1, 1000 / Math.max(1, framerate));
        captureThread.scheduleAtFixedRate(this::captureFrame, 0, periodMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
    }

    private void captureFrame() {
        JavaI420Buffer buffer;
        synchronized (this) {
            buffer = JavaI420Buffer.allocate(width, height);
        }
        fill(buffer.getDataY());
        fill(buffer.getDataU());
        fill(buffer.getDataV());
        // Rotation is always 0 here, whereas libwebrtc's camera frames carry a rotation taken from
        // the sensor and device orientation.
        VideoFrame frame = new VideoFrame(buffer, 0, SystemClock.elapsedRealtimeNanos());
        if (!firstFrameReported && eventsHandler != null) {
            firstFrameReported = true;
            eventsHandler.onFirstFrameAvailable();
        }
        capturerObserver.onFrameCaptured(frame);
        frame.release();
    }

    private static void fill(java.nio.ByteBuffer plane) {
        for (int i = 0; i < plane.capacity(); i++) {
            plane.put(i, MID_GREY);
        }
    }

    @Override
    public void stopCapture() throws InterruptedException {
        ScheduledExecutorService thread;
        synchronized (this) {
            thread = captureThread;
            captureThread = null;
        }
        if (thread == null) {
            return;
        }
        thread.shutdown();
        thread.awaitTermination(1, TimeUnit.SECONDS);
        capturerObserver.onCapturerStopped();
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public void dispose() {
        try {
            stopCapture();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}

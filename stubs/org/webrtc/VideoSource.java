// Stand-in for libwebrtc's org.webrtc.VideoSource: a plain holder of the output format a capturer's
// frames are adapted to; its observer keeps whether capture runs and the last frame's size.
package org.webrtc;

public class VideoSource extends MediaSource {
    private final boolean isScreencast;
    private int targetWidth;
    private int targetHeight;
    private int targetFps;
    private volatile boolean capturerRunning;
    private volatile long framesCaptured;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturerRunning = success;
        }

        @Override
        public void onCapturerStopped() {
            capturerRunning = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            framesCaptured++;
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public void adaptOutputFormat(int width, int height, int fps) {
        this.targetWidth = width;
        this.targetHeight = height;
        this.targetFps = fps;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}

// Stand-in for libwebrtc's org.webrtc.BitrateAdjuster: turns target bitrate and rate into what the
// encoder is given.
package org.webrtc;

public interface BitrateAdjuster {
    void setTargets(int targetBitrateBps, double targetFramerateFps);

    int getAdjustedBitrateBps();

    double getAdjustedFramerateFps();
}

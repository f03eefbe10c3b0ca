// Stand-in for libwebrtc's org.webrtc.BaseBitrateAdjuster: passes the targets through unchanged.
package org.webrtc;

public class BaseBitrateAdjuster implements BitrateAdjuster {
    protected int targetBitrateBps;
    protected double targetFramerateFps;

    @Override
    public void setTargets(int targetBitrateBps, double targetFramerateFps) {
        this.targetBitrateBps = targetBitrateBps;
        this.targetFramerateFps = targetFramerateFps;
    }

    @Override
    public int getAdjustedBitrateBps() {
        return targetBitrateBps;
    }

    @Override
    public double getAdjustedFramerateFps() {
        return targetFramerateFps;
    }
}

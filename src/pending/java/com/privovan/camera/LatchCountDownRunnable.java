package com.privovan.camera;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable that releases a CountDownLatch in one of two ways. Index 0 hands the latch to
 * SurfaceTextureEglRenderer.signalRelease. Any other index counts it down once directly.
 */
public final class LatchCountDownRunnable implements Runnable {
    public final int index;
    public final CountDownLatch latch;

    public LatchCountDownRunnable(CountDownLatch latch, int i) {
        this.index = i;
        this.latch = latch;
    }

    @Override
    public final void run() {
        int i = index;
        CountDownLatch latch = this.latch;
        switch (i) {
            case 0:
                SurfaceTextureEglRenderer.signalRelease(latch);
                return;
            default:
                // A single countDown frees any waiting threads only when it brings the count to
                // zero. A latch created with a count of 2 needs two runs before that happens.
                latch.countDown();
                return;
        }
    }
}

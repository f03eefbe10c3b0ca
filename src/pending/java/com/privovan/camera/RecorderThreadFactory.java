package com.privovan.camera;

import java.util.concurrent.ThreadFactory;

/**
 * ThreadFactory whose every thread comes from WorkoutVideoRecorder.newEncoderThread, which is
 * handed the Runnable unchanged.
 */
public final class RecorderThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable command) {
        return WorkoutVideoRecorder.newEncoderThread(command);
    }
}

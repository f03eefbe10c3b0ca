/*
 * Stand-in for CameraX's VideoCapture use case: a video output and its options.
 */
package androidx.camera.video;

import androidx.camera.core.impl.Config;

public final class VideoCapture<T> {
    public final T output;
    public final Config config;

    private VideoCapture(T output, Config config) {
        this.output = output;
        this.config = config;
    }

    public static final class Builder<T> {
        private final T output;
        private final Config.MutableConfig mutableConfig = new Config.MutableConfig();

        public Builder(T output) {
            this.output = output;
        }

        public Config.MutableConfig getMutableConfig() {
            return mutableConfig;
        }

        /**
         * The built VideoCapture shares the live option bag, so later inserts reach it, unlike
         * CameraX, which copies the options at build.
         */
        public VideoCapture<T> build() {
            return new VideoCapture<>(output, mutableConfig);
        }
    }
}

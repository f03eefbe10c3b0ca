/*
 * Stand-in for CameraX's video Recorder: its quality selector and executor (no encoder here).
 */
package androidx.camera.video;

import java.util.concurrent.Executor;

public final class Recorder {
    public final QualitySelector qualitySelector;
    public final Executor executor;

    private Recorder(QualitySelector qualitySelector, Executor executor) {
        this.qualitySelector = qualitySelector;
        this.executor = executor;
    }

    public static final class Builder {
        private QualitySelector qualitySelector;
        private Executor executor;

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * An unset selector or executor stays null here, whereas CameraX's builder falls back to
         * its defaults.
         */
        public Recorder build() {
            return new Recorder(qualitySelector, executor);
        }
    }
}

// Stand-in for libwebrtc's org.webrtc.PeerConnectionFactory: initialize() must come first, as in
// libwebrtc, and hands the application context to ContextUtils; the factory then makes the
// in-process peer connections, video sources and tracks of this stand-in. Codec factories are kept
// as given.
package org.webrtc;

import android.content.Context;

/**
 * Stores the Options, codec factories, field trials and tracer flag without acting on them,
 * whereas libwebrtc's initialize also loads and sets up its native library and builds its native
 * factory from these settings.
 */
public class PeerConnectionFactory {
    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    public static class InitializationOptions {
        final Context applicationContext;
        final String fieldTrials;
        final boolean enableInternalTracer;
        final Loggable injectableLogger;
        final Logging.Severity loggableSeverity;

        private InitializationOptions(Builder builder) {
            this.applicationContext = builder.applicationContext;
            this.fieldTrials = builder.fieldTrials;
            this.enableInternalTracer = builder.enableInternalTracer;
            this.injectableLogger = builder.injectableLogger;
            this.loggableSeverity = builder.loggableSeverity;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;
            private String fieldTrials = "";
            private boolean enableInternalTracer;
            private Loggable injectableLogger;
            private Logging.Severity loggableSeverity;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public Builder setInjectableLogger(Loggable injectableLogger, Logging.Severity severity) {
                this.injectableLogger = injectableLogger;
                this.loggableSeverity = severity;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(this);
            }
        }
    }

    public static class Builder {
        private Options options;
        private VideoEncoderFactory videoEncoderFactory;
        private VideoDecoderFactory videoDecoderFactory;

        private Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            this.videoEncoderFactory = videoEncoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            this.videoDecoderFactory = videoDecoderFactory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (initializationOptions == null) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a "
                        + "PeerConnectionFactory.");
            }
            return new PeerConnectionFactory(options, videoEncoderFactory, videoDecoderFactory);
        }
    }

    private static volatile InitializationOptions initializationOptions;

    private final Options options;
    private final VideoEncoderFactory videoEncoderFactory;
    private final VideoDecoderFactory videoDecoderFactory;

    private PeerConnectionFactory(Options options, VideoEncoderFactory videoEncoderFactory,
            VideoDecoderFactory videoDecoderFactory) {
        this.options = options;
        this.videoEncoderFactory = videoEncoderFactory;
        this.videoDecoderFactory = videoDecoderFactory;
    }

    public static void initialize(InitializationOptions options) {
        ContextUtils.initialize(options.applicationContext);
        initializationOptions = options;
        if (options.injectableLogger != null) {
            Logging.injectLoggable(options.injectableLogger, options.loggableSeverity);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Always returns a new object here, whereas libwebrtc returns null when the native peer
     * connection cannot be created.
     */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
            PeerConnection.Observer observer) {
        return new PeerConnection(rtcConfig, observer);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }

    /**
     * Empty here, whereas libwebrtc's dispose frees the native factory.
     */
    public void dispose() {
    }
}

/*
 * Stand-in for Media3's androidx.media3.exoplayer.ExoPlaybackException (Media3 is not served on Maven Central): a playback error of the source, a renderer or unexpected.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.PlaybackException;

public final class ExoPlaybackException extends PlaybackException {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;
    public static final int TYPE_REMOTE = 3;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause, int errorCode) {
        super(cause == null ? null : cause.toString(), cause, errorCode);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(java.io.IOException cause, int errorCode) {
        return new ExoPlaybackException(TYPE_SOURCE, cause, errorCode);
    }

    public static ExoPlaybackException createForUnexpected(RuntimeException cause, int errorCode) {
        return new ExoPlaybackException(TYPE_UNEXPECTED, cause, errorCode);
    }

    public static ExoPlaybackException createForRenderer(Exception cause, int errorCode) {
        return new ExoPlaybackException(TYPE_RENDERER, cause, errorCode);
    }

    public java.io.IOException getSourceException() {
        androidx.media3.common.util.Assertions.checkState(type == TYPE_SOURCE);
        return (java.io.IOException) getCause();
    }

    public RuntimeException getUnexpectedException() {
        androidx.media3.common.util.Assertions.checkState(type == TYPE_UNEXPECTED);
        return (RuntimeException) getCause();
    }
}

/*
 * Stand-in for Media3's androidx.media3.exoplayer.ExoTimeoutException (Media3 is not served on Maven Central): an operation of the player that timed out.
 */
package androidx.media3.exoplayer;

public final class ExoTimeoutException extends RuntimeException {
    public static final int TIMEOUT_OPERATION_UNDEFINED = 0;
    public static final int TIMEOUT_OPERATION_RELEASE = 1;
    public static final int TIMEOUT_OPERATION_SET_FOREGROUND_MODE = 2;
    public static final int TIMEOUT_OPERATION_DETACH_SURFACE = 3;

    public final int timeoutOperation;

    public ExoTimeoutException(int timeoutOperation) {
        super("Player timed out");
        this.timeoutOperation = timeoutOperation;
    }
}

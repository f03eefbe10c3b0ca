/*
 * Stand-in for Media3 ExoPlayer's androidx.media3.exoplayer.SeekParameters (Media3 is not served
 * on Maven Central): how far a seek may move to reach a sync point, before and after the target.
 */
package androidx.media3.exoplayer;

public final class SeekParameters {
    public static final SeekParameters EXACT = new SeekParameters(0, 0);
    public static final SeekParameters CLOSEST_SYNC = new SeekParameters(Long.MAX_VALUE, Long.MAX_VALUE);
    public static final SeekParameters PREVIOUS_SYNC = new SeekParameters(Long.MAX_VALUE, 0);
    public static final SeekParameters NEXT_SYNC = new SeekParameters(0, Long.MAX_VALUE);
    public static final SeekParameters DEFAULT = EXACT;

    public final long toleranceBeforeUs;
    public final long toleranceAfterUs;

    public SeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        if (toleranceBeforeUs < 0 || toleranceAfterUs < 0) throw new IllegalArgumentException();
        this.toleranceBeforeUs = toleranceBeforeUs;
        this.toleranceAfterUs = toleranceAfterUs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SeekParameters)) return false;
        SeekParameters other = (SeekParameters) o;
        return toleranceBeforeUs == other.toleranceBeforeUs && toleranceAfterUs == other.toleranceAfterUs;
    }

    @Override
    public int hashCode() {
        return 31 * (int) toleranceBeforeUs + (int) toleranceAfterUs;
    }
}

/*
 * Stand-in for CameraX's FallbackStrategy: which quality to use when the wanted one is missing.
 */
package androidx.camera.video;

public final class FallbackStrategy {
    public final Quality quality;
    public final boolean higherFirst;

    private FallbackStrategy(Quality quality, boolean higherFirst) {
        this.quality = quality;
        this.higherFirst = higherFirst;
    }

    public static FallbackStrategy higherQualityOrLowerThan(Quality quality) {
        return new FallbackStrategy(quality, true);
    }

    public static FallbackStrategy lowerQualityOrHigherThan(Quality quality) {
        return new FallbackStrategy(quality, false);
    }
}

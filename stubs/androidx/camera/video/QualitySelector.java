/*
 * Stand-in for CameraX's QualitySelector: a wanted quality with its fallback.
 */
package androidx.camera.video;

public final class QualitySelector {
    public final Quality quality;
    public final FallbackStrategy fallbackStrategy;

    private QualitySelector(Quality quality, FallbackStrategy fallbackStrategy) {
        this.quality = quality;
        this.fallbackStrategy = fallbackStrategy;
    }

    /**
     * Unlike CameraX, no check here rejects a null or unknown quality.
     */
    public static QualitySelector from(Quality quality, FallbackStrategy fallbackStrategy) {
        return new QualitySelector(quality, fallbackStrategy);
    }
}

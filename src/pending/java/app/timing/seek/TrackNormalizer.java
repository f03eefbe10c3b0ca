/*
 * Stateless singleton whose apply casts its argument to r, passes it to ExtractorIndex.access$900
 * and returns that same object.
 */
package app.timing.seek;

import media.mp4.meta.r;

public final class TrackNormalizer implements e.f.b.a.f_2 {
    public static final TrackNormalizer INSTANCE = new TrackNormalizer();

    private TrackNormalizer() {
    }

    @Override
    public final Object apply(Object obj) {
        r track = (r) obj;
        ExtractorIndex.access$900(track);
        return track;
    }
}

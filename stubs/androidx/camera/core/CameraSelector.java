/*
 * Stand-in for CameraX's CameraSelector: a lens facing requirement and camera filters, applied in
 * order to the available cameras.
 */
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

public final class CameraSelector {
    public static final int LENS_FACING_UNKNOWN = -1;
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;
    public static final int LENS_FACING_EXTERNAL = 2;

    public static final CameraSelector DEFAULT_BACK_CAMERA = new Builder().requireLensFacing(LENS_FACING_BACK).build();
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new Builder().requireLensFacing(LENS_FACING_FRONT).build();

    private final List<CameraFilter> filters;

    private CameraSelector(List<CameraFilter> filters) {
        this.filters = filters;
    }

    public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
        List<CameraInfo> result = new ArrayList<>(cameraInfos);
        for (CameraFilter filter : filters) {
            // Each filter gets the running list itself, and its output is used unchecked;
            // CameraX's CameraSelector hands filters an unmodifiable list and throws
            // IllegalArgumentException when a filter returns a camera that was not in its input.
            result = filter.filter(result);
        }
        return result;
    }

    public static final class Builder {
        private final List<CameraFilter> filters = new ArrayList<>();

        public Builder requireLensFacing(int lensFacing) {
            filters.add(cameraInfos -> {
                List<CameraInfo> matching = new ArrayList<>();
                for (CameraInfo info : cameraInfos) {
                    if (info.getLensFacing() == lensFacing) matching.add(info);
                }
                return matching;
            });
            return this;
        }

        public Builder addCameraFilter(CameraFilter filter) {
            filters.add(filter);
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(new ArrayList<>(filters));
        }
    }
}

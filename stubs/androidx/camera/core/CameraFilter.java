/*
 * Stand-in for CameraX's CameraFilter: narrows the cameras a selector may pick.
 */
package androidx.camera.core;

import java.util.List;

public interface CameraFilter {
    List<CameraInfo> filter(List<CameraInfo> cameraInfos);
}

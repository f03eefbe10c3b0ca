/*
 * Narrows CameraX's camera list to the single CameraInfo equal to the one given at construction.
 */
package camera

import androidx.camera.core.CameraFilter
import androidx.camera.core.CameraInfo

class ExternalCameraFilter(private val externalCameraInfo: CameraInfo) : CameraFilter {
    override fun filter(cameras: List<CameraInfo>): List<CameraInfo> {
        return cameras.filter { it == externalCameraInfo }
    }
}

package vision

import androidx.camera.video.Quality as QualityPreset
import androidx.camera.video.Quality as QualityPresets

/**
 * Defines the default quality preset used by vision capture configuration.
 */
object VisionDefaults {
    /** Default quality preset used by camera capture configurations. */
    val defaultQuality: QualityPreset = QualityPresets.SD
}

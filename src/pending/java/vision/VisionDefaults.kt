package vision

import capture.QualityPreset
import capture.QualityPresets

/**
 * Defines the default quality preset used by vision capture configuration.
 */
object VisionDefaults {
    /** Default quality preset used by camera capture configurations. */
    val defaultQuality: QualityPreset = QualityPresets.SD
}

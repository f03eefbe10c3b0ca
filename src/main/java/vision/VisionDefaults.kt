package vision

import androidx.camera.video.Quality

/**
 * Defines the default quality preset used by vision capture configuration.
 */
object VisionDefaults {
    /** Default quality preset used by camera capture configurations. */
    val defaultQuality: Quality = Quality.SD
}

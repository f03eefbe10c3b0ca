package com.privovan.trainer.lib.data.timeline

/**
 * A class for experimental features which are enabling/disabling on players creation
 */
data class PlayerExperimentalFeatures (
    val adaptivePlaybackEnabled: Boolean = false,
    val loopRenderingImprovements: Boolean = false,
    val optimizeSilentAudio: Boolean = false,
    val forceSurfaceWorkaroundForHercules: Boolean = false,
    val freeLiftOutroImprovement: Boolean = false
)

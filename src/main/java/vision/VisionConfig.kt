package vision

/**
 * Top-level config entry for vision.
 */
data class VisionConfig(
    val features: Set<Feature>,
    val cameraConfig: CameraConfig,
    val poseTrackerConfig: PoseTrackerConfig,
    val processorConfig: ProcessorConfig = ProcessorConfig(),
)

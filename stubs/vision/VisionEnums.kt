/*
 * Stand-in for the vendor pose SDK's vision option enums and features.
 */
package vision

enum class CameraFacing { FRONT, BACK, EXTERNAL }

enum class CameraRotation { AUTOMATIC, ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270 }

enum class TextureSource { INTERNAL_CAMERA, EXTERNAL_PROVIDER }

enum class PreviewMode { PIPELINE_PREVIEW, DIRECT_PREVIEW, NO_PREVIEW }

enum class ScaleType { FIT, FILL, STRETCH }

enum class ProcessingPhase { IDLE, RUNNING, STOPPED }

enum class ErrorCode { PROCESSING_FAILED }

/** Something the vision pipeline can be asked to do. */
interface Feature

enum class VisionFeature : Feature { POSE, SPINE_TRACKING }

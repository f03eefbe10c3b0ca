/* Stand-in for ARCore's session Config: the modes a session is configured with. */
package com.google.ar.core

/**
 * Only these five modes exist here; ARCore's Config also has cloud anchor and instant placement
 * modes, among others.
 */
class Config(@Suppress("UNUSED_PARAMETER") session: Session) {
    enum class PlaneFindingMode { DISABLED, HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL }
    enum class UpdateMode { BLOCKING, LATEST_CAMERA_IMAGE }
    enum class LightEstimationMode { DISABLED, AMBIENT_INTENSITY, ENVIRONMENTAL_HDR }
    enum class FocusMode { FIXED, AUTO }
    enum class DepthMode { DISABLED, AUTOMATIC, RAW_DEPTH_ONLY }

    var planeFindingMode = PlaneFindingMode.HORIZONTAL
        private set
    var updateMode = UpdateMode.BLOCKING
        private set
    var lightEstimationMode = LightEstimationMode.AMBIENT_INTENSITY
        private set
    var focusMode = FocusMode.FIXED
        private set
    var depthMode = DepthMode.DISABLED
        private set

    fun setPlaneFindingMode(mode: PlaneFindingMode) = apply { planeFindingMode = mode }
    fun setUpdateMode(mode: UpdateMode) = apply { updateMode = mode }
    fun setLightEstimationMode(mode: LightEstimationMode) = apply { lightEstimationMode = mode }
    fun setFocusMode(mode: FocusMode) = apply { focusMode = mode }
    fun setDepthMode(mode: DepthMode) = apply { depthMode = mode }
}

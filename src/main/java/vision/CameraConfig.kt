/*
 * Immutable camera options for the vision pipeline. Equality is the generated one over the four
 * properties, while hashCode and toString are written by hand to match a wider option layout. Both
 * use only these same properties, so equal configs still hash alike.
 */
package vision

data class CameraConfig(
    val cameraFacing: CameraFacing = CameraFacing.FRONT,
    // Transform rotation for pipeline texture output.
    val cameraRotation: CameraRotation = CameraRotation.AUTOMATIC,
    val textureSource: TextureSource = TextureSource.INTERNAL_CAMERA,
    val previewMode: PreviewMode = PreviewMode.PIPELINE_PREVIEW,
) {
    // Laid out as for the full option list, whose unset options hash to 0.
    override fun hashCode(): Int {
        // The multipliers are 31^4, 31^3 and 31^2, weighting each property as a 31-based chain
        // would.
        val facingHash = cameraFacing.hashCode() * 923521
        val rotationHash = (cameraRotation.hashCode() + facingHash) * 29791
        val sourceHash = (textureSource.hashCode() + rotationHash) * 961
        return previewMode.hashCode() + sourceHash
    }

    override fun toString(): String =
        "CameraConfig(cameraFacing=$cameraFacing" +
            ", resolution=null, focalDistance=null, isMirrored=null, cameraRotation=$cameraRotation" +
            ", manualCameraIntrinsics=null, limitAvailableCamerasTo=null, textureSource=$textureSource" +
            ", externalFrameConfig=null, previewMode=$previewMode)"
}

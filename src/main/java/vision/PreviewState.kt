/*
 * Preview status that holds only the camera facing; every other printed field is fixed to inactive
 * or null.
 */
package vision

/**
 * Preview status snapshot.
 */
data class PreviewState(
    val cameraFacing: CameraFacing = CameraFacing.FRONT,
) {
    // Laid out as for the full field list, with inactive preview and unset fields.
    override fun hashCode(): Int {
        // activeHash is a constant, so only cameraFacing changes the result.
        val activeHash = false.hashCode() * 961
        return (cameraFacing.hashCode() + activeHash) * 31
    }

    override fun toString(): String =
        "PreviewState(isActive=false, resolution=null, cameraFacing=$cameraFacing, errorState=null)"
}

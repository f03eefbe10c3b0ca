/*
 * Reads the "endSetInfoJson" string argument on the IO dispatcher, decodes it into a
 * WorkoutEndSetInfo and passes it to the plugin's onSetEnd along with the given movement key,
 * completion flag and set tag.
 */
package com.privovan.companion

import com.privovan.camera.WorkoutEndSetInfo
import com.privovan.companion.flutter.MethodCallScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

internal class SetEndCallHandler(
    private val plugin: FormCameraPlugin,
) {
    suspend operator fun invoke(
        scope: MethodCallScope,
        movementKey: String,
        isComplete: Boolean,
        setTag: String,
    ) {
        withContext(Dispatchers.IO) {
            val endSetInfoJson = scope.argument<String>("endSetInfoJson")
            // If decoding fails, the exception is thrown out of invoke, so onSetEnd is only ever
            // called with a parsed value.
            val endSetInfo = runInterruptible {
                endSetInfoJson?.let { plugin.workoutEndSetInfoJsonAdapter.fromJson(it) }
            }

            plugin.onSetEnd(
                uploadEndpointUrl = movementKey,
                workoutEndSetInfo = endSetInfo,
                skipUploadMedia = isComplete,
                deviceId = setTag,
            )
        }
    }
}

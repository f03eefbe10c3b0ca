/*
 * Handles a set-begin method call. Three texts and two flags arrive already decoded, while setId
 * and poseEstimationEncoding are read from the call by name; all are forwarded to the plugin's
 * onSetBegin.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope
import methodcall.ArgumentsHandler

internal class FormCameraSetBeginCoroutine(
    private val plugin: FormCameraPlugin
) : ArgumentsHandler<String, String, String, Boolean, Boolean> {

    override suspend fun handle(
        scope: MethodCallScope,
        firstText: String,
        secondText: String,
        thirdText: String,
        hidden: Boolean,
        extraFlag: Boolean
    ) {
        // A missing or null argument becomes an empty string, so onSetBegin always receives
        // non-null values.
        val setId = scope.argument<String>("setId") ?: ""
        val poseEstimationEncoding = scope.argument<String>("poseEstimationEncoding") ?: ""
        // The camera is enabled when the set is not hidden; for example, hidden = true gives
        // cameraEnabled = false.
        val cameraEnabled = !hidden

        plugin.onSetBegin(
            setId,
            firstText,
            secondText,
            thirdText,
            poseEstimationEncoding,
            cameraEnabled
        )
    }
}

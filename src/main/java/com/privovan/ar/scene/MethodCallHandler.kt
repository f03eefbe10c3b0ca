/*
 * Routes Flutter method-channel calls by name to TonalArPlatformView operations and replies with a
 * value, null, notImplemented, or an error.
 */
package com.privovan.ar.scene

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

internal suspend fun TonalArPlatformView.handleMethodCall(
    call: MethodCall,
    result: MethodChannel.Result
) {
    try {
        val callResult: Any? = when (call.method) {
            "stopSession" -> stopSession()
            "startSession" -> startSession()
            "dispose" -> disposeSession()
            "setWallMarker" -> setWallMarker()
            "takePhoto" -> takePhoto()
            "reset" -> reset()
            "setWallDetectionMode" -> {
                // A missing manual argument defaults to manual mode.
                val manual = call.argument<Boolean>("manual") ?: true
                setWallDetectionMode(manual)
            }

            "changeModel" -> {
                // A missing path throws, which the catch below reports as an error.
                val modelFile = call.argument<String>("filePath") ?: throw IllegalStateException("Model file path is null")
                val isAnimated = call.argument<Boolean>("isAnimated") ?: false
                changeModel(modelFile, isAnimated)
            }

            "showDebugOverlay" -> {
                val isVisible = call.argument<Boolean>("showDebugOverlay") ?: false
                showDebugOverlay(isVisible)
            }

            else -> {
                result.notImplemented()
                // Returning here skips result.success, so the reply is sent only once.
                return
            }
        }

        // takeIf keeps the receiver only when the value isn't Unit, so Unit-returning operations
        // report null and others report their value.
        result.success(takeIf { callResult != kotlin.Unit }?.let { callResult })
    } catch (exception: Exception) {
        result.error("ARErrorCode", exception.message, null)
    }
}

/*
 * Dispatches one scene method call to the platform view and replies through the result. Each known
 * method runs its view action and then replies success, with null for every method except
 * "takePhoto", which returns the photo value. Unknown names get notImplemented. Any exception
 * raised along the way becomes an error reply with code "ARErrorCode" and the exception's message.
 */
package com.privovan.ar.scene

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

internal suspend fun runMethodCall(
    call: MethodCall,
    view: TonalArPlatformView,
    result: MethodChannel.Result
) {
    try {
        when (call.method) {
            "takePhoto" -> {
                result.success(view.takePhoto())
            }

            "setWallMarker" -> {
                view.setWallMarker()
                result.success(null)
            }

            "setWallDetectionMode" -> {
                // A missing "manual" argument selects manual mode.
                val mode = call.argument<Boolean>("manual") ?: true

                view.setWallDetectionMode(mode)

                result.success(null)
            }

            "dispose" -> {
                view.disposeSession()

                result.success(null)
            }

            "reset" -> {
                view.reset()

                result.success(null)
            }

            "startSession" -> {
                view.startSession()

                result.success(null)
            }

            "stopSession" -> {
                view.stopSession()

                result.success(null)
            }

            "showDebugOverlay" -> {
                val showDebugOverlay =
                    call.argument<Boolean>("showDebugOverlay") ?: false

                view.showDebugOverlay(showDebugOverlay)

                result.success(null)
            }

            "changeModel" -> {
                // A null path throws here, so changeModel is never called and the catch replies
                // with the error message "Model file path is null".
                val modelPath =
                    call.argument<String>("filePath")
                        ?: throw IllegalStateException("Model file path is null")
                val modelIsAnimated =
                    call.argument<Boolean>("isAnimated") ?: false

                view.changeModel(modelPath, modelIsAnimated)

                result.success(null)
            }

            else -> {
                result.notImplemented()
            }
        }
    } catch (e: Exception) {
        result.error("ARErrorCode", e.message, null)
    }
}

/*
 * Starts a fresh camera screen session for the requested image size. It first stops any existing
 * camera session, then discards any running workout set and workout session.
 */
package com.privovan.companion

import android.util.Size
import com.privovan.companion.flutter.MethodCallScope

@Suppress("UNCHECKED_CAST")
class StartCameraSessionHandler(private val plugin: FormCameraPlugin) {
    suspend fun handle(call: MethodCallScope) {
        val width = call.argument<Int>("imageWidth")
        val height = call.argument<Int>("imageHeight")
        val maxDimension = maxOf(width ?: 0, height ?: 0)
        val minDimension = minOf(width ?: 0, height ?: 0)
        // A Size is built only when both arguments are present, with the larger side first. For
        // example, width 720 and height 1280 give Size(1280, 720). If either argument is missing,
        // imageDimens is null.
        val imageDimens = width?.let { _ ->
            height?.let { _ ->
                Size(maxDimension, minDimension)
            }
        }

        // The old session is stopped before its reference is replaced.
        plugin.cameraScreenSession?.stop()
        plugin.cameraScreenSession = plugin.cameraScreenSessionFactory.create(imageDimens)

        plugin.workoutSetSession?.stopAndDiscard()
        plugin.workoutSetSession = null

        plugin.workoutSession?.stop(discardTimelapseVideo = true)
        plugin.workoutSession = null

    }
}

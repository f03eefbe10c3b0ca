/*
 * Resets state for a new workout. It builds a fresh camera session sized from the optional image
 * dimensions, then discards any running set and stops and saves any running workout.
 */
package com.privovan.companion

import android.util.Size
import com.privovan.companion.flutter.MethodCallScope
import kotlin.math.max
import kotlin.math.min

internal class StartWorkoutAction(
    private val plugin: FormCameraPlugin
) {
    suspend fun run(scope: MethodCallScope) {
        val imageWidth = scope.argument<Int>("imageWidth")
        val imageHeight = scope.argument<Int>("imageHeight")
        // For example, width 720 and height 1280 give Size(1280, 720). If either argument is
        // missing, the factory gets null.
        val frameSize = if (imageWidth != null && imageHeight != null) {
            // Landscape frame: the longer side becomes the width
            Size(max(imageWidth, imageHeight), min(imageWidth, imageHeight))
        } else null
        // The old session is stopped before it is replaced.
        plugin.cameraScreenSession?.stop()
        plugin.cameraScreenSession =
            plugin.cameraScreenSessionFactory.create(frameSize = frameSize)
        plugin.workoutSetSession?.stopAndDiscard()
        plugin.workoutSetSession = null
        plugin.workoutSession?.stop(saveData = true)
        plugin.workoutSession = null
    }
}

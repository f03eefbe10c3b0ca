/*
 * Turns a stream of commands into overlay bitmaps that show workout stats at a fixed target size.
 * It runs as an actor: the target size and the latest stats live as local variables in the loop
 * and are kept across commands. Init and Overlay may arrive in any order, and nothing is drawn
 * until both have arrived. After that, every command yields a new bitmap, but the views are
 * rebound and laid out again only when the stats change.
 */
package com.privovan.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.view.isVisible
import com.privovan.companion.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.ActorScope

class TimeLapseOverlayUpdater(
    private val renderer: TimeLapseOverlayRenderer,
    private val context: Context
) {

    /**
     * Processes commands one at a time until the actor's channel is closed, so the loop's local
     * state needs no locking.
     */
    suspend fun run(scope: ActorScope<TimeLapseOverlayRenderer.Command>) {
        var targetWidth = 0
        var targetHeight = 0
        var workoutStats: WorkoutStats? = null

        for (command in scope.channel) {
            when (command) {
                is TimeLapseOverlayRenderer.Command.Init -> {
                    targetWidth = command.targetWidth
                    targetHeight = command.targetHeight
                }

                is TimeLapseOverlayRenderer.Command.Overlay -> {
                    workoutStats = command.workoutStats
                }
            }

            // A width or height of zero means Init has not arrived yet.
            if (targetWidth != 0 && targetHeight != 0 && workoutStats != null) {
                // The root view's tag holds the stats that were last bound, and the check compares
                // them with equals, so identical stats skip rebinding and layout.
                if (renderer.overlayBinding.root.tag != workoutStats) {
                    // Initialize or update the overlay views
                    renderer.overlayBinding.root.tag = workoutStats
                    renderer.overlayBinding.title.text = workoutStats.movement
                    renderer.overlayBinding.calories.text = context.getString(
                        R.string.time_lapse_overlay_calories,
                        renderer.numberFormat.format(workoutStats.calories)
                    )
                    renderer.overlayBinding.volume.isVisible = workoutStats.volume > 0
                    renderer.overlayBinding.volume.text = context.getString(
                        R.string.time_lapse_overlay_volume,
                        renderer.numberFormat.format(workoutStats.volume)
                    )
                    // toMinutes truncates, so 59 seconds becomes 0 and hides the row, while 90
                    // seconds becomes 1.
                    val timeUnderTensionMinutes =
                        TimeUnit.SECONDS.toMinutes(workoutStats.timeUnderTensionS.toLong())
                    val totalTimeMinutes =
                        TimeUnit.SECONDS.toMinutes(workoutStats.totalTimeS.toLong())
                    renderer.overlayBinding.tut.isVisible =
                        timeUnderTensionMinutes > 0
                    renderer.overlayBinding.tut.text = context.getString(
                        R.string.time_lapse_overlay_tut,
                        totalTimeMinutes,
                        timeUnderTensionMinutes
                    )

                    // The view is never attached to a window, so it must be measured and laid out
                    // by hand, or it would draw at zero size.
                    renderer.overlayBinding.root.measure(
                        View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY)
                    )
                    renderer.overlayBinding.root.layout(0, 0, targetWidth, targetHeight)
                }

                // A new bitmap is allocated on every qualifying command, even when the stats are
                // unchanged.
                val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                renderer.overlayBinding.root.draw(canvas)
                // The result of trySend is ignored, so a bitmap that is not accepted is lost.
                renderer._overlayBitmaps.trySend(bitmap)
            }
        }
    }
}

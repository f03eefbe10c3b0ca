/*
 * Turns a stream of overlay commands into bitmaps. Size and workout stats arrive in separate
 * commands and are kept across them. Once both are known, each command redraws the overlay layout
 * into a fresh ARGB bitmap published on the renderer. Text and layout are recomputed only when the
 * stats object changes.
 */
package com.privovan.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.view.isVisible
import com.privovan.companion.R
import kotlinx.coroutines.channels.ActorScope
import java.util.concurrent.TimeUnit

internal class OverlayRenderCoroutine(private val renderer: TimeLapseOverlayRenderer, private val context: Context) {
    suspend fun collect(source: ActorScope<TimeLapseOverlayRenderer.Command>) {
        var targetWidth = 0
        var targetHeight = 0
        var stats: WorkoutStats? = null
        for (command in source.channel) {
            when (command) {
                is TimeLapseOverlayRenderer.Command.Init -> {
                    targetWidth = command.targetWidth
                    targetHeight = command.targetHeight
                }
                is TimeLapseOverlayRenderer.Command.Overlay -> stats = command.workoutStats
            }
            val w = targetWidth
            val h = targetHeight
            val s = stats
            // Nothing is drawn until Init has given a nonzero size and an Overlay has supplied
            // stats, in either order.
            if (w == 0 || h == 0 || s == null) continue
            // The root's tag holds the last drawn stats, so the layout is only rebuilt when they change.
            if (renderer.overlayBinding.root.tag != s) {
                renderer.overlayBinding.root.tag = s
                renderer.overlayBinding.title.text = s.movement
                renderer.overlayBinding.calories.text = context.getString(
                    R.string.time_lapse_overlay_calories,
                    renderer.numberFormat.format(s.calories),
                )
                renderer.overlayBinding.volume.isVisible = s.volume > 0
                renderer.overlayBinding.volume.text = context.getString(
                    R.string.time_lapse_overlay_volume,
                    renderer.numberFormat.format(s.volume),
                )
                // toMinutes truncates, so 119 seconds gives 1 and 59 gives 0, which hides the
                // time-under-tension line below one minute.
                val tugMinutes = TimeUnit.SECONDS.toMinutes(s.timeUnderTensionS.toLong())
                val totalMinutes = TimeUnit.SECONDS.toMinutes(s.totalTimeS.toLong())
                renderer.overlayBinding.tut.isVisible = tugMinutes > 0
                renderer.overlayBinding.tut.text = context.getString(
                    R.string.time_lapse_overlay_tut,
                    totalMinutes,
                    tugMinutes,
                )
                // Measured with EXACTLY specs and laid out at the origin so the view fills the w
                // by h bitmap exactly.
                renderer.overlayBinding.root.measure(
                    View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY),
                )
                renderer.overlayBinding.root.layout(0, 0, w, h)
            }
            // A new bitmap is allocated for every command that reaches here, including repeats
            // with unchanged stats.
            val overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(overlayBitmap)
            renderer.overlayBinding.root.draw(canvas)
            renderer._overlayBitmaps.value = overlayBitmap
        }
    }
}

package com.privovan.camera

import android.view.View
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The workout-stats overlay that the time-lapse draws over its frames. */
@RunWith(RobolectricTestRunner::class)
class TimeLapseOverlayRendererTest {
    private val context = RuntimeEnvironment.getApplication()
    private val renderer = TimeLapseOverlayRenderer(context)

    @OptIn(ObsoleteCoroutinesApi::class)
    @Test
    fun `stats are bound into the overlay views and drawn at the size given to init`() = runBlocking {
        // The renderer's command loop, run here on the test's thread.
        val commands = actor<TimeLapseOverlayRenderer.Command> { TimeLapseOverlayUpdater(renderer, context).run(this) }
        // Stats before the size: nothing is drawn until both have arrived.
        commands.send(TimeLapseOverlayRenderer.Command.Overlay(WorkoutStats(movement = "Squat", calories = 120, volume = 0, timeUnderTensionS = 59, totalTimeS = 600)))
        commands.send(TimeLapseOverlayRenderer.Command.Init(200, 100))
        val bitmap = renderer.overlayBitmaps.first()
        commands.close()

        assertEquals(200, bitmap.width)
        assertEquals(100, bitmap.height)
        with(renderer.overlayBinding) {
            assertEquals("Squat", title.text.toString())
            assertEquals("120 cal", calories.text.toString())
            // No volume, and under a minute under tension, hide their rows.
            assertEquals(View.GONE, volume.visibility)
            assertEquals(View.GONE, tut.visibility)
        }
        renderer.dispose()
    }
}

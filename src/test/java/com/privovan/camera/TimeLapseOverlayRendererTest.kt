package com.privovan.camera

import android.view.View
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The workout-stats overlay that the time-lapse draws over its frames. */
@RunWith(RobolectricTestRunner::class)
class TimeLapseOverlayRendererTest {
    private val renderer = TimeLapseOverlayRenderer(RuntimeEnvironment.getApplication())

    @Test
    fun `stats are bound into the overlay views and drawn at the size given to init`() = runBlocking {
        // Stats before the size: nothing is drawn until both have arrived.
        renderer.render(WorkoutStats(movement = "Squat", calories = 120, volume = 0, timeUnderTensionS = 59, totalTimeS = 600))
        renderer.init(200, 100)
        val bitmap = withTimeout(10_000) { renderer.overlayBitmaps.first() }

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

/*
 * Calls playSound through FlutterHost with SoundStartPool installed as a Robolectric shadow. The
 * shadow records each load as a path and its bytes and exposes the pool it shadows. The checks
 * confirm that the asset's bytes match the packaged file, that a second call adds no load, and
 * that each call adds one playback.
 */
package com.privovan.companion

import com.privovan.companion.FlutterHost.Companion.PREFIX
import com.privovan.companion.start.SoundStartPool
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * playSound plays a Flutter asset packaged with the app (src/main/assets/flutter_assets), once the
 * SoundPool has reported it loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SoundStartPool::class])
class SystemSoundsAssetTest {

    @Test
    fun `playSound loads the asset into the SoundPool once and plays it on each call`() {
        // The recorded loads are static and outlive a test, so they are cleared before the plugin
        // is created.
        SoundStartPool.loads.clear()
        val host = FlutterHost(SystemSoundsPlugin())
        val channel = PREFIX + "system_sounds"

        assertNull(host.call(channel, "playSound", mapOf("asset" to "tap.wav")).error)
        assertEquals(1, SoundStartPool.loads.size)
        val (path, bytes) = SoundStartPool.loads[0]
        // The path is relative to the working directory, so the test expects to run from the
        // module root.
        assertArrayEquals(File("src/main/assets/flutter_assets/tap.wav").readBytes(), bytes)
        val pool = SoundStartPool.pool!!
        // One playback after the first call shows the sound played within the same call that
        // loaded it.
        assertEquals(1, pool.getPathPlaybacks(path).size)

        // the second play reuses the loaded sound
        assertNull(host.call(channel, "playSound", mapOf("asset" to "tap.wav")).error)
        assertEquals(1, SoundStartPool.loads.size)
        // The load count stays at 1 while playbacks rise to 2, which shows the loaded sound is
        // reused.
        assertEquals(2, pool.getPathPlaybacks(path).size)
    }
}

package com.privovan.companion

import android.media.SoundPool
import com.privovan.companion.FlutterHost.Companion.PREFIX
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSoundPool

/** playSound plays a Flutter asset packaged with the app (src/main/assets/flutter_assets). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SystemSoundsAssetTest.DescriptorSoundPool::class])
class SystemSoundsAssetTest {

    /**
     * Robolectric's SoundPool with what its native loader leaves out: reading the sound from the
     * descriptor's range. Each load is registered as a path named after that range, so
     * ShadowSoundPool's playback record tells which load a play used.
     */
    @Implements(SoundPool::class)
    class DescriptorSoundPool : ShadowSoundPool() {
        @Implementation
        protected fun _load(fd: FileDescriptor, offset: Long, length: Long, priority: Int): Int {
            val bytes = ByteArray(length.toInt())
            FileInputStream(fd).channel.read(ByteBuffer.wrap(bytes), offset)
            val path = "fd:$offset:$length"
            loads += path to bytes
            pool = this
            return load(path, priority)
        }

        companion object {
            /** Each load's path and the bytes read for it. */
            val loads = mutableListOf<Pair<String, ByteArray>>()
            var pool: DescriptorSoundPool? = null
        }
    }

    @Test
    fun `playSound loads the asset into the SoundPool once and plays it on each call`() {
        DescriptorSoundPool.loads.clear()
        val host = FlutterHost(SystemSoundsPlugin())
        val channel = PREFIX + "system_sounds"

        assertNull(host.call(channel, "playSound", mapOf("asset" to "tap.wav")).error)
        assertEquals(1, DescriptorSoundPool.loads.size)
        val (path, bytes) = DescriptorSoundPool.loads[0]
        assertArrayEquals(File("src/main/assets/flutter_assets/tap.wav").readBytes(), bytes)
        val pool = DescriptorSoundPool.pool!!
        assertEquals(1, pool.getPathPlaybacks(path).size)

        // the second play reuses the loaded sound
        assertNull(host.call(channel, "playSound", mapOf("asset" to "tap.wav")).error)
        assertEquals(1, DescriptorSoundPool.loads.size)
        assertEquals(2, pool.getPathPlaybacks(path).size)
    }
}

/*
 * The device's SoundPool for the start and the sound tests: Robolectric's, with what its native
 * loader leaves out. A load reads the sound from the descriptor's range and registers it as a path
 * named after that range, so ShadowSoundPool's playback record tells which load a play used. Like a
 * device, it decodes after load has returned (here DECODE_MS on another thread) and then reports
 * completion on the main looper; a play of a sound not yet loaded plays nothing and answers 0.
 * Registered with @Config(shadows = [...]).
 */
package com.privovan.companion.start

import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import java.io.FileDescriptor
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSoundPool

@Implements(SoundPool::class)
class SoundStartPool : ShadowSoundPool() {
    private val loaded = ConcurrentHashMap.newKeySet<Int>()

    @Implementation
    protected fun _load(fd: FileDescriptor, offset: Long, length: Long, priority: Int): Int {
        val bytes = ByteArray(length.toInt())
        FileInputStream(fd).channel.read(ByteBuffer.wrap(bytes), offset)
        val path = "fd:$offset:$length"
        loads += path to bytes
        pool = this
        return load(path, priority).also { id ->
            thread {
                Thread.sleep(DECODE_MS)
                Handler(Looper.getMainLooper()).post {
                    loaded += id
                    notifyPathLoaded(path, true)
                }
            }
        }
    }

    @Implementation
    override fun _play(soundID: Int, leftVolume: Float, rightVolume: Float, priority: Int, loop: Int, rate: Float, playerIId: Int): Int =
        if (soundID in loaded) super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId) else 0

    companion object {
        const val DECODE_MS = 100L

        /** Each load's path and the bytes read for it. */
        val loads = mutableListOf<Pair<String, ByteArray>>()
        var pool: SoundStartPool? = null
    }
}

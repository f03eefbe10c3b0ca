/*
 * Turns SoundPool's load-complete callback into the result of a suspended coroutine. It closes the
 * descriptor, has the plugin remove soundId's listener, then resumes the continuation.
 */
package com.privovan.companion

import android.content.res.AssetFileDescriptor
import android.media.SoundPool
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class SoundLoadListener(
    private val scope: CoroutineScope,
    private val descriptor: AssetFileDescriptor,
    private val plugin: SystemSoundsPlugin,
    private val soundId: Int,
    private val cont: CancellableContinuation<Int>,
    private val name: String
) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        // If the scope is no longer active, it returns early, so the descriptor stays open and the
        // continuation is not resumed.
        if (!scope.isActive) {
            return
        }
        descriptor.close()
        plugin.removeOnLoadCompleteListener(soundId)
        // SoundPool reports status 0 on success; any other value fails the continuation with an
        // exception naming the sound.
        if (status == 0) {
            cont.resume(sampleId)
        } else {
            cont.resumeWithException(Exception("Unable to load sound $name"))
        }
    }
}

/*
 * Loads an app asset into the plugin's sound pool while suspended in a cancellable coroutine. It
 * resolves the asset's lookup key, opens a file descriptor and starts the load. It then registers
 * a listener for the returned id and a cancellation handler, and both receive the same descriptor
 * and id.
 */
package com.privovan.companion

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

internal class LoadSoundAssetCoroutine(
    private val plugin: SystemSoundsPlugin,
    private val assetPath: String,
) {

    /**
     * The Int result is whatever value the continuation is resumed with. The only resume in this
     * code is the exceptional one in the catch.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope): Int =
        suspendCancellableCoroutine { cont ->
            try {
                // A null loader or a null key both raise IllegalStateException through error, and
                // the catch turns that into a failed resume.
                val lookupKey = plugin.flutterLoader?.getLookupKeyForAsset(assetPath)
                    ?: error("Unable to find asset $assetPath")
                val afd = plugin.assetManager?.openFd(lookupKey) ?: error("Unable to open file $assetPath")
                // Only start loading while the surrounding job is still active (or there is no job)
                if (coroutineScope.coroutineContext[Job]?.isActive != false) {
                    val sp = plugin.soundPool ?: run {
                        afd.close()
                        error("No sound id")
                    }
                    // Priority 0 is passed, and the returned id keys both the listener and the
                    // cleanup handler.
                    val id = sp.load(afd, 0)
                    plugin.addOnLoadCompleteListener(
                        id,
                        SoundLoadListener(
                            coroutineScope,
                            afd,
                            plugin,
                            id,
                            cont,
                            assetPath
                        )
                    )
                    // On cancellation, the same afd, plugin and id go to SoundCleanupHandler for
                    // release.
                    cont.invokeOnCancellation(
                        SoundCleanupHandler(
                            afd,
                            plugin,
                            id,
                        ) as (Throwable?) -> Unit
                    )
                } else {
                    afd.close()
                }
            } catch (e: java.lang.Exception) {
                cont.resumeWithException(e)
            }
        }
}

/*
 * Plays the sound named by the "asset" argument and answers the method call on the main
 * dispatcher, either with success carrying null or with an error coded FAILED_TO_PLAY_SOUND
 * holding the exception message.
 */
package com.privovan.companion

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlaySoundLambda(
    private val plugin: SystemSoundsPlugin,
    private val call: MethodCall,
    private val result: MethodChannel.Result,
) {
    suspend operator fun invoke() {
        try {
            val rawAssetName = call.argument<String>("asset")
            // playSound runs on whatever dispatcher invokes this; only the replies switch to Main.
            plugin.playSound(rawAssetName)
            withContext(Dispatchers.Main) {
                result.success(null)
            }
        } catch (t: Exception) {
            withContext(Dispatchers.Main) {
                result.error(
                    "FAILED_TO_PLAY_SOUND",
                    t.message,
                    null,
                )
            }
        }
    }
}

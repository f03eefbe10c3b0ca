/*
 * Plays a sound in a coroutine; playSound may suspend or throw, and each outcome reaches the
 * channel result through its own action class.
 */
package com.privovan.companion

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Plays the requested asset and reports the outcome on the main thread.
 */
internal class PlaySoundCall(
    private val plugin: SystemSoundsPlugin,
    private val call: MethodCall,
    private val result: MethodChannel.Result
) {
    suspend fun run() {
        try {
            // A missing argument yields null, which is passed to playSound unchanged.
            val asset = call.argument<String>("asset")
            plugin.playSound(asset)
            // Main.immediate avoids a redispatch when already on the main thread, where Flutter
            // channel replies must be made.
            withContext(Dispatchers.Main.immediate) {
                SuccessResultAction(result).run()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main.immediate) {
                ErrorResultAction(result, e).run()
            }
        }
    }
}

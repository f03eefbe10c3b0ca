/*
 * Cleanup callback taking an optional cause, which it ignores: closes the descriptor and asks the
 * plugin to drop soundId's listener.
 */
package com.privovan.companion

import android.content.res.AssetFileDescriptor

internal class LoadCancelHandler(
    private val descriptor: AssetFileDescriptor,
    private val plugin: SystemSoundsPlugin,
    private val soundId: Int
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        descriptor.close()
        plugin.removeOnLoadCompleteListener(soundId)
    }
}

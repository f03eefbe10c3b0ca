/*
 * Wraps one set-end method call in a SetEndJob and runs it on the IO dispatcher rather than the
 * caller's, and handle suspends until that job has finished.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Decodes the set end info and forwards it to the plugin on the IO dispatcher.
class SetEndMethodHandler(private val plugin: FormCameraPlugin) {
    suspend fun handle(
        methodCallScope: MethodCallScope,
        sessionId: String,
        isFinal: Boolean,
        source: String
    ) {
        val job =
            SetEndJob(
                methodCallScope = methodCallScope,
                plugin = plugin,
                sessionId = sessionId,
                isFinal = isFinal,
                source = source,
            )
        // withContext waits for execute to return, so a missing argument, a parse error or a
        // plugin exception reaches the caller of handle.
        withContext(Dispatchers.IO) { job.execute() }
    }
}

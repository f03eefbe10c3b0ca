/*
 * Runs a Flutter method call through the handler and answers the channel result once, with a
 * success value, an error or not-implemented.
 */
package com.privovan.timelineplayer.video

import com.privovan.timelineplayer.NotImplementedException
import com.privovan.timelineplayer.ResultErrorException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

internal class MethodCallResultForwarder(
    private val result: MethodChannel.Result,
    private val handler: TonalMethodCallHandler,
    private val call: MethodCall,
) {
    suspend fun forward() {
        try {
            // Exceptions other than the two caught below are not handled here; they propagate to
            // the caller and no reply is sent on result.
            val res = with(handler) { call.invoke() }
            // Unit results are reported to Flutter as null.
            result.success(if (res == Unit) null else res)
        } catch (e: ResultErrorException) {
            // The error code, message and details are passed through unchanged from the exception.
            result.error(e.code, e.message, e.details)
        } catch (e: NotImplementedException) {
            result.notImplemented()
        }
    }
}

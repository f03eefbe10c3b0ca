/*
 * Runs a Flutter method call through the handler and reports the outcome on its Result.
 * ResultErrorException becomes error, NotImplementedException becomes notImplemented, and any
 * other value goes to success.
 */
package com.privovan.timelineplayer.video

import com.privovan.timelineplayer.NotImplementedException
import com.privovan.timelineplayer.ResultErrorException

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

internal class MethodCallInvoker(
    private val result: MethodChannel.Result,
    private val handler: TonalMethodCallHandler,
    private val call: MethodCall,
) {
    suspend fun invoke() {
        val success = try {
            with(handler) { call.invoke() }
        } catch (err: ResultErrorException) {
            return result.error(err.code, err.message, err.details)
        } catch (err: NotImplementedException) {
            return result.notImplemented()
        }
        // A Unit result is reported to Flutter as null.
        if (success == Unit) {
            (null)
        } else {
            success
        }.let {
            // The same two exceptions are caught again here, so one thrown while sending the
            // result is still reported as error or notImplemented. Other exceptions propagate to
            // the caller.
            try {
                result.success(it)
            } catch (err: ResultErrorException) {
                result.error(err.code, err.message, err.details)
            } catch (err: NotImplementedException) {
                result.notImplemented()
            }
        }
    }
}

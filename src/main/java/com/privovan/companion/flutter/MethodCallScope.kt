/*
 * Wraps a single Flutter method call together with its reply channel, the host Activity and the
 * TextureRegistry. It is handed to a Method's invoke and then to its callback as the receiver.
 * Argument lookups go straight to the MethodCall. The two report methods share one atomic flag, so
 * the Result receives at most one reply, whichever report runs first.
 */
package com.privovan.companion.flutter

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.TextureRegistry
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Scope for housing information related to an invocation of a plugin method.
 *
 * @param call the incoming [MethodCall].
 * @param result the Flutter [MethodChannel.Result] for the method call.
 * @param activity the host Android [Activity].
 * @param textureRegistry the host Flutter application's [TextureRegistry].
 */
data class MethodCallScope(
    private val call: MethodCall,
    private val result: MethodChannel.Result,
    val activity: Activity,
    val textureRegistry: TextureRegistry,
) {

    /** Set once a result has been reported; later reports are ignored. */
    private val completed = AtomicBoolean()

    /** The incoming method name. */
    val method: String = call.method

    /** The incoming method arguments. */
    val arguments: Any? = call.arguments

    /** Return the typed argument of the specified [key]. */
    fun <T> argument(key: String): T? = call.argument(key)

    /** Return the typed arguments passed with the [MethodCall]. */
    fun <T> arguments(): T? = call.arguments()

    /** Indicate the method call has an unrecoverable error. */
    fun reportError(
        errorCode: String,
        errorMessage: String?,
        errorDetails: Any? = null
    ) {
        // compareAndSet checks and flips the flag in one atomic step, so two concurrent reports
        // cannot both reach the Result.
        if (!completed.compareAndSet(false, true)) return
        result.error(errorCode, errorMessage, errorDetails)
    }

    /** Indicate the method call was successful, optionally passing a [response]. */
    fun reportSuccess(response: Any? = null) {
        // Uses the same guard as reportError, so if any report has already been made, this success
        // is dropped silently.
        if (!completed.compareAndSet(false, true)) return
        result.success(response)
    }
}

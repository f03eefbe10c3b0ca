/*
 * Asks the Dart side, over a method channel, for the current or a refreshed auth token and hands
 * the reply back to a suspended coroutine. Each call switches to the main dispatcher to invoke the
 * channel, then waits until a result callback resumes it: success yields the string or null, an
 * error becomes ResultErrorException, and an unimplemented method becomes CancelSignal.
 */
package app.auth

import app.tonal.player.CancelSignal
import app.tonal.player.ResultErrorException
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AuthTokenProvider(messenger: BinaryMessenger) {
    private val channel = MethodChannel(messenger, "com.privovan.timelinePlayer/auth")

    suspend fun getToken(): String? {
        // Flutter method channels must be invoked on the platform's main thread, hence the switch
        // before invoking.
        return withContext(Dispatchers.Main) {
            suspendCoroutine {
                channel.invokeMethod("getToken", null, GetTokenCallback(it))
            }
        }
    }

    suspend fun refreshToken(): String? {
        return withContext(Dispatchers.Main) {
            suspendCoroutine {
                channel.invokeMethod("refreshToken", null, RefreshTokenCallback(it))
            }
        }
    }

    /**
     * The caller stays suspended until the Dart handler answers through one of these methods.
     */
    private class GetTokenCallback(private val continuation: Continuation<String?>) : MethodChannel.Result {
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            continuation.resumeWithException(ResultErrorException(errorCode, errorMessage, errorDetails))
        }

        @Suppress("UNCHECKED_CAST")
        override fun success(result: Any?) {
            continuation.resume(result as String?)
        }

        override fun notImplemented() {
            continuation.resumeWithException(CancelSignal.instance)
        }
    }

    /**
     * Same mapping as GetTokenCallback, for the refresh call.
     */
    private class RefreshTokenCallback(private val continuation: Continuation<String?>) : MethodChannel.Result {
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            continuation.resumeWithException(ResultErrorException(errorCode, errorMessage, errorDetails))
        }

        @Suppress("UNCHECKED_CAST")
        override fun success(result: Any?) {
            continuation.resume(result as String?)
        }

        override fun notImplemented() {
            continuation.resumeWithException(CancelSignal.instance)
        }
    }

    companion object
}

/*
 * Fetches and refreshes auth tokens by calling into the Dart side over the auth method channel.
 * Calls must wait for init, which opens the channel on an engine's messenger; before that, every
 * request logs and yields null. Each call suspends until Dart answers, then turns the callback
 * reply into a return value or a thrown exception.
 */
package com.privovan.companion.auth

import com.privovan.companion.timber
import com.privovan.timelineplayer.NotImplementedException
import com.privovan.timelineplayer.ResultErrorException
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TonalAuthTokenProvider {
    var methodChannel: MethodChannel? = null

    private val log by timber("TonalAuthTokenProvider")

    fun init(messenger: BinaryMessenger) {
        methodChannel =
            MethodChannel(messenger, "com.privovan.mobile/auth")
    }

    /**
     * Runs the block with the channel as receiver, so inside it invokeMethod refers to the
     * channel's own method rather than this class's.
     */
    private inline fun <T> MethodChannel?.runIfInitialized(
        block: MethodChannel.() -> T
    ): T? {
        return if (this == null) {
            log.e("Auth token provider hasn't been initialized yet")
            null
        } else {
            block()
        }
    }

    private suspend fun invokeMethod(methods: String): String? {
        return methodChannel.runIfInitialized {
            // Flutter requires platform channel calls on the main thread, so the call is moved
            // there; callers such as the OkHttp interceptor and authenticator start on IO.
            withContext(Dispatchers.Main) {
                suspendCoroutine { continuation ->
                    invokeMethod(methods, null, object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            // A null reply resumes with null; any other result is cast to String.
                            continuation.resume(result as String?)
                        }

                        override fun error(
                            errorCode: String,
                            errorMessage: String?,
                            errorDetails: Any?
                        ) {
                            // Dart-side errors become exceptions thrown from getToken or
                            // refreshToken, carrying the code, message and details.
                            continuation.resumeWithException(
                                ResultErrorException(
                                    errorCode,
                                    errorMessage,
                                    errorDetails
                                )
                            )
                        }

                        override fun notImplemented() {
                            continuation.resumeWithException(NotImplementedException)
                        }
                    })
                }
            }
        }
    }

    suspend fun getToken(): String? {
        return invokeMethod("getToken")
    }

    suspend fun refreshToken(): String? {
        return invokeMethod("refreshToken")
    }
}

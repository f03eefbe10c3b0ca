/*
 * Gets auth tokens from the Flutter side over a MethodChannel named com.privovan.timelinePlayer/auth
 * and turns its callback replies into suspending calls. getToken and refreshToken each switch to
 * Dispatchers.Main, invoke the matching method with no arguments, and suspend until a Result
 * callback fires. A success resumes with the reply cast to String?. An error resumes with
 * ResultErrorException carrying the code, message and details. A missing handler resumes with
 * NotImplementedException.
 */
package com.privovan.timelineplayer.auth

import com.privovan.timelineplayer.NotImplementedException
import com.privovan.timelineplayer.ResultErrorException

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TonalAuthTokenProvider(
    messenger: BinaryMessenger
) {
    private val methodChannel = MethodChannel(
        messenger,
        methodChannelName,
    )

    suspend fun getToken(): String? {
        // Flutter expects channel calls on the platform main thread, so the call hops to
        // Dispatchers.Main while the caller suspends.
        return withContext(Dispatchers.Main) {
            // There is no timeout: if the Dart side never answers, the coroutine stays suspended,
            // and so does any runBlocking caller.
            suspendCoroutine { cont ->
                methodChannel.invokeMethod(
                    "getToken",
                    null,
                    object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            // A null reply resumes with null, which the interceptor treats as
                            // "send unchanged" and the authenticator as "give up".
                            cont.resume(result as String?)
                        }

                        override fun error(
                            errorCode: String,
                            errorMessage: String?,
                            errorDetails: Any?,
                        ) {
                            cont.resumeWithException(
                                ResultErrorException(
                                    errorCode,
                                    errorMessage,
                                    errorDetails
                                )
                            )
                        }

                        override fun notImplemented() {
                            cont.resumeWithException(NotImplementedException)
                        }
                    },
                )
            }
        }
    }

    /**
     * Same round trip as getToken but invokes refreshToken; TonalAuthenticator calls it to obtain
     * a fresh token after a rejected response.
     */
    suspend fun refreshToken(): String? {
        return withContext(Dispatchers.Main) {
            suspendCoroutine { cont ->
                methodChannel.invokeMethod(
                    "refreshToken",
                    null,
                    object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            cont.resume(result as String?)
                        }

                        override fun error(
                            errorCode: String,
                            errorMessage: String?,
                            errorDetails: Any?,
                        ) {
                            cont.resumeWithException(
                                ResultErrorException(
                                    errorCode,
                                    errorMessage,
                                    errorDetails
                                )
                            )
                        }

                        override fun notImplemented() {
                            cont.resumeWithException(NotImplementedException)
                        }
                    },
                )
            }
        }
    }

    companion object {
        private const val methodChannelName = "com.privovan.timelinePlayer/auth"
    }
}

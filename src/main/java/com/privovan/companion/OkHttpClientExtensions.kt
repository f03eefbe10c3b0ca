package com.privovan.companion

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Suspends until the enqueued call completes. It resumes with the Response, or throws the
 * IOException passed to onFailure. Cancelling the coroutine cancels the OkHttp call.
 */
suspend fun Call.await(): Response =
    suspendCancellableCoroutine { continuation ->
      continuation.invokeOnCancellation { cancel() }

      enqueue(
          object : Callback {
            override fun onFailure(call: Call, e: IOException) {
              continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
              continuation.resume(response)
            }
          },
      )
    }

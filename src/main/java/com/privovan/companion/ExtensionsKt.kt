/*
 * Coroutine helpers. await suspends on a ListenableFuture and maps its outcome to a value, an
 * exception or cancellation. The other two helpers park a coroutine until it is cancelled and can
 * run cleanup at that point.
 */
package com.privovan.companion

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

suspend fun <T> ListenableFuture<T>.await(): T {
    // fast path
    if (isDone) {
        // The future has already finished, so get() returns without blocking and no listener is
        // needed.
        try {
            return get()
        } catch (e : ExecutionException) {
            throw e.cause!!
        }
    }
    return suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { cancel(false) }
        addListener(Runnable {
            try {
                cont.resume(get())
            } catch (e : ExecutionException) {
                // Unwraps the ExecutionException so the caller sees the future's own failure.
                cont.resumeWithException(e.cause!!)
            } catch (e : InterruptedException) {
                cont.resumeWithException(InterruptedException())
            } catch (e : CancellationException) {
                cont.cancel(e)
            } catch (t : Throwable) {
                cont.resumeWithException(t)
            }
        }, ImmediateExecutor)
    }
}

/**
 * Suspends until the calling coroutine is canceled.
 */
suspend fun delayUntilCanceled(): Nothing = suspendCancellableCoroutine<Nothing> { }

/**
 * Suspends until the calling coroutine is canceled, then runs [onCancel] with the
 * cancellation exception in a non-cancellable context and rethrows that exception.
 */
suspend fun invokeOnCancellation(onCancel: suspend (CancellationException) -> Unit): Nothing {
    try {
        delayUntilCanceled()
    } catch (err: CancellationException) {
        // NonCancellable lets onCancel suspend although the coroutine is already cancelled; the
        // original exception is then rethrown so cancellation still propagates.
        withContext(NonCancellable) {
            onCancel(err)
        }

        throw err
    }
}

/*
 * Coroutine utilities: await turns a Guava ListenableFuture into a suspending call, and two
 * functions suspend until cancellation, one of them running cleanup before it rethrows.
 */
package com.privovan.companion

import com.google.common.util.concurrent.ListenableFuture
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

suspend inline fun <reified T> ListenableFuture<T>.await(): T {
  if (isDone) return get() // no need to do anything fancy if it's done already
  return suspendCancellableCoroutine {
    // Cancelling the awaiting coroutine cancels the future without interrupting a task that is
    // already running.
    it.invokeOnCancellation { cancel(false) }

    // Listeners run only after the future completes, so get() here does not block.
    addListener({ it.resumeWith(runCatching { get() }) }, ImmediateExecutor)
  }
}

/**
 * Suspend the coroutine until the parent coroutine is canceled.
 */
suspend fun delayUntilCanceled(): Nothing = suspendCancellableCoroutine {}

/**
 * Invokes the given suspendable function when the parent coroutine context is canceled before it
 * marks itself completed.
 *
 * @param onCancel runs in a new [NonCancellable] context after the parent had been canceled and
 * receives the cancellation cause
 */
suspend fun invokeOnCancellation(onCancel: suspend (cause: CancellationException) -> Unit) {
  try {
    delayUntilCanceled()
  } catch (cause: CancellationException) {
    // NonCancellable lets onCancel call suspending functions even though this coroutine is already
    // cancelled.
    withContext(NonCancellable) { onCancel(cause) }
    throw cause // rethrow to cancel this scope
  }
}

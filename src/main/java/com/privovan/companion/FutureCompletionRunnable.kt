/*
 * Bridges a blocking future to a suspended coroutine: run blocks its thread in future.get until a
 * value or failure exists, then resumes, fails or cancels the stored continuation.
 */
package com.privovan.companion

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Completes [continuation] with the result of [future].
 *
 * Variant 0 passes failures on as they are and cancels on a [CancellationException];
 * any other variant waits without giving up on interrupts and unwraps [ExecutionException]s.
 */
internal class FutureCompletionRunnable(
    private val future: ListenableFuture<*>,
    private val continuation: CancellableContinuation<Any?>,
    private val variant: Int,
) : Runnable {
    override fun run() {
        when (variant) {
            0 -> {
                val result = runCatching { future.get() }
                // Variant 0 only touches the continuation while it is still active, so a coroutine
                // that was cancelled during the wait is left alone.
                if (continuation.isActive) {
                    if (result.isSuccess) {
                        continuation.resumeWith(result)
                    }
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        // A CancellationException from get cancels the coroutine instead of
                        // failing it with an exception.
                        if (error is CancellationException) {
                            continuation.cancel(error)
                        } else {
                            continuation.resumeWithException(error)
                        }
                    }
                }
            }
            else -> {
                // The other variant checks for cancellation first and cancels the coroutine
                // without ever calling get.
                if (future.isCancelled) {
                    continuation.cancel()
                } else {
                    var interrupted = false
                    var result: Any? = null
                    // An interrupt during get is recorded and the wait is retried, so the result
                    // is still delivered; for example, one interrupt leads to a second get call,
                    // and the thread's flag is set again afterwards.
                    while (true) {
                        try {
                            result = future.get()
                            break
                        } catch (t: InterruptedException) {
                            interrupted = true
                        } catch (t: ExecutionException) {
                            if (interrupted) {
                                Thread.currentThread().interrupt()
                            }
                            // The ExecutionException is unwrapped, so the coroutine sees the
                            // underlying failure.
                            continuation.resumeWithException(t.cause!!)
                            return
                        } catch (t: Throwable) {
                            if (interrupted) {
                                Thread.currentThread().interrupt()
                            }
                            throw t
                        }
                    }
                    // Restore the interrupt flag swallowed while waiting.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                    continuation.resume(result)
                }
            }
        }
    }
}

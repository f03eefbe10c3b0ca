/*
 * Passes the cancellation exception's cause, which may be null, to the supplied suspend callback
 * and returns its result.
 */
package com.privovan.companion

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend inline fun CoroutineScope.cancellationCause(
    crossinline onSelfCancelled: suspend (Throwable?) -> Unit,
    error: CancellationException
) = onSelfCancelled(error.cause)

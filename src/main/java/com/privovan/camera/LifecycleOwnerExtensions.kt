/*
 * Suspends until a lifecycle owner reaches DESTROYED; returns at once if it already has. The
 * observer is added and removed on the main thread, as the lifecycle requires.
 */
package com.privovan.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal suspend fun LifecycleOwner.suspendUntilDestroy() = withContext(Dispatchers.Main.immediate) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@withContext
    suspendCancellableCoroutine { continuation ->
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && continuation.isActive) continuation.resume(Unit)
        }
        lifecycle.addObserver(observer)
        continuation.invokeOnCancellation {
            Dispatchers.Main.immediate.dispatch(continuation.context) { lifecycle.removeObserver(observer) }
        }
    }
}

/*
 * Supplies small predicate and action bodies for recording state, camera switching and Sentry
 * scope setup, picked by kind and cast from subject.
 */
package com.privovan.camera

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.privovan.companion.flutter.MethodCallScope
import io.sentry.Sentry
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch

// Several small coroutine bodies in one class; kind selects which one runs on subject.
class CameraCommandCoroutine(val kind: Int, val subject: Any?) {
    fun execute(): Any = when (kind) {
        // True when the recorder is not mid-recording: idle, completed or failed.
        0 -> (subject as WorkoutVideoRecorder.State).let {
            it is WorkoutVideoRecorder.State.Idle ||
                it is WorkoutVideoRecorder.State.Completed ||
                it is WorkoutVideoRecorder.State.Failed
        }
        1 -> (subject as MethodCallScope).run {
            (activity as LifecycleOwner).lifecycleScope.launch {
                captureHost.toggleCamera()
            }
            Unit
        }
        2 -> (subject as MethodCallScope).run {
            val user = argument<Map<*, *>>("user")
            val tags = argument<Map<*, *>>("tags")
            Sentry.configureScope { scope ->
                user?.let { scope.setContexts("user", it) }
                // Missing user or tags maps are skipped; tag keys and values are stored via
                // toString.
                tags?.forEach { (key, value) -> scope.setTag(key.toString(), value.toString()) }
            }
        }
        3 -> (subject as SharingCommand) != SharingCommand.START
        else -> (subject as r2.s0_2) !is r2.l0_2
    }
}

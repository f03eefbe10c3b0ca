/*
 * Observes the session's camera frame feed until it is cancelled, passing a callback built from
 * the held job and the caller's scope.
 */
package com.privovan.camera

import com.onesignal.core.internal.backend.impl.a_2
import kotlinx.coroutines.CoroutineScope

class CameraScreenFrameCollector(
    private val session: CameraScreenSession,
    private val job: kotlin.jvm.internal.x_2
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        session.cameraVideoFrameFeed.observeUntilCanceled(a_2(job, scope, 7))
    }
}

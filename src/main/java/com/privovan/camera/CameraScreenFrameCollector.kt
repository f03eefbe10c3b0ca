/*
 * Observes the session's camera frame feed until it is cancelled, passing a FrameToJpegCapture
 * built from the held JPEG holder and the caller's scope.
 */
package com.privovan.camera

import kotlinx.coroutines.CoroutineScope

class CameraScreenFrameCollector(
    private val session: CameraScreenSession,
    private val jpegHolder: kotlin.jvm.internal.Ref.ObjectRef<ByteArray?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        session.cameraVideoFrameFeed.observeUntilCanceled(FrameToJpegCapture(jpegHolder, scope) as (CameraFrame) -> Unit)
    }
}

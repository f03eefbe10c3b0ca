/*
 * Feeds camera frames into a FrameToJpegCapture, built with the shared frame holder and scope,
 * until observation is canceled.
 */
package com.privovan.camera

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal suspend fun CameraScreenSession.observeFrames(
    frameHolder: Ref.ObjectRef<ByteArray?>,
    scope: CoroutineScope,
)
{
    cameraVideoFrameFeed.observeUntilCanceled(
            FrameToJpegCapture(frameHolder, scope) as (CameraFrame) -> Unit,
    )
}

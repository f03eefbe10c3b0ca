/*
 * Runs frame observation to completion in the session scope and returns the frame left in the
 * holder, which may be null.
 */
package com.privovan.camera

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

suspend fun CameraScreenSession.launchFrameObserve(): ByteArray?
{
    val frameHolder = Ref.ObjectRef<ByteArray?>()

    coroutineScope.launch {
        observeFrames(frameHolder, this)
    }.join()

    return frameHolder.element
}

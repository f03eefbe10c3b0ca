/*
 * Exposes poses to any number of collectors through one shared flow that runs in this detector's
 * own Default-dispatcher scope.
 */
package com.privovan.camera

import android.content.Context
import com.privovan.posedetection.Pose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.shareIn
import org.webrtc.EglBase
import timber.log.Timber

class PoseDetector(
    internal val context: Context,
    internal val cameraVideoFrameFeed: CameraVideoFrameFeed,
    internal val sharedEglContext: EglBase,
) {
    internal val log = Timber.tag("PoseDetector")
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * With no arguments, WhileSubscribed starts the upstream at the first subscriber and cancels
     * it when the last leaves, with no replay for late subscribers.
     */
    val poses: SharedFlow<Pose> = channelFlow<Pose> {
        with(PoseDetectorSetup(this@PoseDetector)) { invoke() }
    }.shareIn(coroutineScope, SharingStarted.WhileSubscribed())

}

/*
 * Runs one of two long-lived jobs for a connection, chosen by kind.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.invokeOnCancellation

class VideoCaptureJob(
    private val connection: WebRtcPeerConnection,
    private val kind: Int,
) {
    suspend fun run() {
        when (kind) {
            // Kind 0 passes CloseOnFailure.run to invokeOnCancellation.
            0 ->  invokeOnCancellation(CloseOnFailure(connection)::run)
            else -> {
                connection.videoSource.capturerObserver.onCapturerStarted(true)
                // The finally block reports the capturer as stopped even when frame observation
                // ends by cancellation. This keeps every onCapturerStarted call paired with a
                // stop.
                try {
                    connection.cameraVideoFrameFeed.observeUntilCanceled { connection.videoSource.capturerObserver.onFrameCaptured(it.videoFrame) }
                } finally {
                    connection.videoSource.capturerObserver.onCapturerStopped()
                }
            }
        }
    }
}

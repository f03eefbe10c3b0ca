/*
 * Forwards camera frames from the peer connection's feed into its video source, reporting capturer
 * start before the first frame and capturer stop afterwards.
 */
package com.privovan.companion.p2pserver

class CameraFeedCaptureJob(private val peerConnection: WebRtcPeerConnection) {
    suspend fun run() {

        peerConnection.videoSource.capturerObserver.onCapturerStarted(true)
        try {
            val feed = peerConnection.cameraVideoFrameFeed
            feed.observeUntilCanceled { frame ->
                peerConnection.videoSource.capturerObserver.onFrameCaptured(frame.videoFrame)
            }
        } finally {
            // Because this runs in finally, the stop notice is sent even when observation ends by
            // cancellation or by an exception.
            peerConnection.videoSource.capturerObserver.onCapturerStopped()
        }
    }
}

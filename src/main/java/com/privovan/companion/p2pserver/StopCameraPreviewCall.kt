/*
 * Stops camera preview on the current peer connection, or does nothing if there is none.
 */
package com.privovan.companion.p2pserver

suspend fun StopCameraPreviewCall(
	plugin: WebRtcClientPlugin,
) {
	val connection = plugin.peerConnection ?: return
	connection.stopCameraPreview()
}

/*
 * Starts camera preview on the current peer connection with optional downscale and frame-rate
 * arguments. With no connection it returns without reporting anything.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.flutter.MethodCallScope

suspend fun MethodCallScope.StartCameraPreviewCall(
	plugin: WebRtcClientPlugin,
) {
	val connection = plugin.peerConnection ?: return
	// Any numeric type is accepted and converted, and an absent value passes null.
	val videoResolutionDownscaleFactor = argument<Number>("videoResolutionDonwscaleFactor")?.toFloat()
	val videoFps = argument<Number>("videoFps")?.toInt()
	connection.startCameraPreview(
		videoResolutionDonwscaleFactor = videoResolutionDownscaleFactor,
		videoFps = videoFps,
	)
}

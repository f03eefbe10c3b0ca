/*
 * Serves three method calls, chosen by the integer given at construction: creating and applying a
 * local offer, sending a route/headers/body message over the peer connection, and starting the
 * camera preview. Each path reads the plugin's current peer connection only when it is invoked.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.flutter.MethodCallScope

class OfferAndMediaHandler(
    private val constructorMarker: Int,
    private val plugin: WebRtcClientPlugin,
) {

    // The marker selects which method call this handler serves.
    suspend operator fun invoke(scope: MethodCallScope) {
        // Only 0 and 1 pick a fixed call; any other value, negatives included, starts the preview.
        when (constructorMarker) {
            0 -> createOffer(scope)
            1 -> sendMedia(scope)
            else -> startPreview(scope)
        }
    }

    private suspend fun createOffer(scope: MethodCallScope) {
        val peerConnection = plugin.peerConnection
            ?: throw IllegalArgumentException("Peer connection hasn't been initialized yet")
        // runCatching turns a failed offer into an error reply, but a missing connection above
        // still throws.
        runCatching { peerConnection.createAndSetOffer() }
            .onSuccess { scope.reportSuccess(it.description) }
            .onFailure { scope.reportError("createOffer", it.message) }
    }

    private suspend fun sendMedia(scope: MethodCallScope) {
        val peerConnection = plugin.peerConnection
            ?: throw IllegalArgumentException("Peer connection hasn't been initialized yet")
        // requireNotNull throws IllegalArgumentException when route is absent; headers fall back
        // to an empty map and body may stay null.
        val route = requireNotNull(scope.argument<String>("route"))
        val headers = scope.argument<Map<String, String>>("headers") ?: emptyMap()
        val body = scope.argument<ByteArray>("body")
        scope.reportSuccess(
            peerConnection.send(
                P2PServerProtocolMessage(route, headers, body)
            )
        )
    }

    private suspend fun startPreview(scope: MethodCallScope) {
        // With no peer connection the call is skipped. Absent arguments pass through as null, and
        // any Number is narrowed, so a downscale of 2 becomes 2.0f and an fps of 30.0 becomes 30.
        plugin.peerConnection?.startCameraPreview(
            videoResolutionDonwscaleFactor = scope
                .argument<Number>("videoResolutionDonwscaleFactor")
                ?.toFloat(),
            videoFps = scope.argument<Number>("videoFps")?.toInt(),
        )
    }
}

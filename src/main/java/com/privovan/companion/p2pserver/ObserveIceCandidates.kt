/*
 * Forwards each connection ICE candidate to the plugin's iceCandidates emitter, suspending until
 * collection ends.
 */
package com.privovan.companion.p2pserver

suspend fun observeIceCandidates(
    connection: WebRtcPeerConnection,
    plugin: WebRtcClientPlugin
) {
    connection.iceCandidates.collect(plugin.iceCandidates::emit)
}

/*
 * Forwards each connection renegotiation to the plugin's renegotiations emitter, suspending until
 * collection ends.
 */
package com.privovan.companion.p2pserver

suspend fun observeRenegotiations(
    connection: WebRtcPeerConnection, 
    plugin: WebRtcClientPlugin
) {
    connection.renegotiations.collect(plugin.renegotiations::emit)
}

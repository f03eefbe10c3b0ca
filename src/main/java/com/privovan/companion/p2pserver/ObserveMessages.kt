/*
 * Forwards each connection message to the plugin's messages emitter, suspending until collection
 * ends.
 */
package com.privovan.companion.p2pserver

suspend fun observeMessages(
    connection: WebRtcPeerConnection,
    plugin: WebRtcClientPlugin
) {
    connection.messages.collect(plugin.messages::emit)
}

/*
 * Hands each protocol message straight to the WebRTC client plugin's send call.
 */
package com.privovan.companion.p2pserver

class P2PMessageSender(private val webRtcClientPlugin: WebRtcClientPlugin) {
    suspend fun send(message: P2PServerProtocolMessage) {
        webRtcClientPlugin.send(message)
    }
}

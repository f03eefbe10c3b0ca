/*
 * Relays one signalling stream from the connection to the matching plugin flow, chosen by kind: 0
 * is renegotiations, 1 is ICE candidates and anything else is messages. Because run returns
 * Nothing, it can only end by throwing.
 */
package com.privovan.companion.p2pserver

class SignalingRelayJob<T : Any>(
    private val connection: WebRtcPeerConnection,
    private val plugin: WebRtcClientPlugin,
    private val kind: Int,
) {
    suspend fun run(): Nothing {
        when (kind) {
            0 ->  connection.renegotiations.collect(SignalingEmitter(plugin.renegotiations, kind))
            1 ->  connection.iceCandidates.collect(SignalingEmitter(plugin.iceCandidates, kind))
            else -> connection.messages.collect(SignalingEmitter(plugin.messages, kind))
        }
    }
}

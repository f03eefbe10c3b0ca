/*
 * Forwards each plugin message to a Flutter event sink through ProtocolMessageEmitter and never
 * returns normally.
 */
package com.privovan.companion.p2pserver

import io.flutter.plugin.common.EventChannel

class MessageStreamHandler(
    private val plugin: WebRtcClientPlugin,
) {

    suspend operator fun invoke(sink: EventChannel.EventSink): Nothing {
        plugin.messages
            .collect(ProtocolMessageEmitter(sink))
    }
}

/*
 * Relays each item of the plugin's renegotiation flow to a Flutter event sink via
 * RenegotiationCollector, suspending until it is cancelled.
 */
package com.privovan.companion.p2pserver

import io.flutter.plugin.common.EventChannel

class RenegotiationStreamHandler(
    private val plugin: WebRtcClientPlugin,
) {

    suspend operator fun invoke(sink: EventChannel.EventSink): Nothing {
        plugin.renegotiations
            .collect(RenegotiationCollector(sink))
    }
}

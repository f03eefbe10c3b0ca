/*
 * Forwards each of the plugin's ICE candidates to a Flutter event sink. Its Nothing return means
 * it runs until it is cancelled or fails.
 */
package com.privovan.companion.p2pserver

import io.flutter.plugin.common.EventChannel

class IceCandidateStreamHandler(
    private val plugin: WebRtcClientPlugin,
) {

    suspend operator fun invoke(sink: EventChannel.EventSink): Nothing {
        plugin.iceCandidates
            .collect(IceCandidateCollector(sink))
    }
}

/*
 * Forwards every PeerConnectionState change to a Flutter EventChannel sink as one of three strings
 * after logging it through the plugin. Each emit completes at once, reducing each state to
 * "connected", "connectionFailure" or "disconnected".
 */
package com.privovan.companion.p2pserver;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import io.flutter.plugin.common.EventChannel;

import org.webrtc.PeerConnection;

import kotlinx.coroutines.flow.FlowCollector;

public final class PeerConnectionStateCollector implements FlowCollector {
    public final WebRtcClientPlugin plugin;
    public final EventChannel.EventSink sink;

    public PeerConnectionStateCollector(WebRtcClientPlugin webRtcClientPlugin, EventChannel.EventSink eventSink) {
        this.plugin = webRtcClientPlugin;
        this.sink = eventSink;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        PeerConnection.PeerConnectionState peerConnectionState = (PeerConnection.PeerConnectionState) obj;
        // Logs every state before mapping, including those reported as disconnected.
        this.plugin.getLog().d("Webrtc peer connection state change: " + peerConnectionState);
        int ordinal = peerConnectionState.ordinal();
        EventChannel.EventSink eventSink = this.sink;
        // ordinal 2 is CONNECTED, 4 is FAILED
        switch (ordinal) {
            case 2:
                eventSink.success("connected");
                break;
            case 4:
                eventSink.success("connectionFailure");
                break;
            // Every other ordinal, for example 0 or 5, is reported as "disconnected", so the
            // Flutter side cannot tell those states apart.
            default:
                eventSink.success("disconnected");
                break;
        }
        return Unit.INSTANCE;
    }
}

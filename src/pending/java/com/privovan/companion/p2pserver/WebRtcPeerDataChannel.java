/*
 * Wraps the single data channel of a WebRtcPeerConnection. The constructor sets up the state
 * holder (starting at CONNECTING) and its read view, the inbox, and the event stream with its
 * view. It then creates the native channel, registers an observer, and starts OutgoingBufferPump
 * and ShutdownWatcher on the connection's coroutine scope.
 */
package com.privovan.companion.p2pserver;

import org.webrtc.DataChannel;

import tc.X_2;
import tc.Y_2;
import tc.i0_2;

public final class WebRtcPeerDataChannel {
    public final WebRtcPeerConnection connection;
    public final i0_2 state;
    public final tc.S_2 stateView;
    public final sc.g_2 inbox;
    public final X_2 events;
    public final tc.Q_2 eventView;
    public final DataChannel dataChannel;

    public WebRtcPeerDataChannel(WebRtcPeerConnection connection) {
        this.connection = connection;
        this.state = Y_2.c(DataChannel.State.CONNECTING);
        this.stateView = new tc.S_2(this.state);
        this.inbox = D4.i_2.a(-2, 6, null);
        this.events = Y_2.b(64, 5, null);
        this.eventView = new tc.Q_2(this.events);
        // Pre-negotiated channel with a fixed id on both peers
        DataChannel.Init init = new DataChannel.Init();
        init.id = 0;
        init.negotiated = true;
        // The label "data" is the same one given to the observer below, and
        // connection.peerConnection must already exist here.
        DataChannel createDataChannel = connection.peerConnection.createDataChannel("data", init);
        this.dataChannel = createDataChannel;
        // The observer is registered only after dataChannel is assigned, and the two coroutines
        // start last, once every field is set.
        WebRtcPeerDataChannelObserver dataChannelObserver = new WebRtcPeerDataChannelObserver(connection, "data", this);
        this.dataChannel.registerObserver(dataChannelObserver);
        qc.B_2.x(connection.coroutineScope, null, null, (scope, continuation) -> new OutgoingBufferPump(this).pump((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation), 3);
        qc.B_2.x(connection.coroutineScope, null, null, (scope, continuation) -> new ShutdownWatcher(this).watch((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation), 3);
    }
}

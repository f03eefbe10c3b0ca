/*
 * Receives WebRTC callbacks for one WebRtcPeerConnection and routes them into that connection.
 * Most callbacks only write a debug line to connection.getLog(). Three of them act: connection
 * state changes either update the connection's _state or end its scope, new ICE candidates go to
 * _iceCandidates, and renegotiation requests call connection.renegotiate().
 */
package com.privovan.companion.p2pserver;

import java.util.Arrays;
import java.util.concurrent.CancellationException;

import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

import tc.i0_2;

public final class PeerConnectionObserver implements PeerConnection.Observer {
    /**
     * The connection whose log, state, candidate queue and coroutine scope every callback uses.
     */
    public final WebRtcPeerConnection connection;

    public PeerConnectionObserver(WebRtcPeerConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onAddStream(MediaStream stream) {
        connection.getLog().d("onAddStream(" + stream + ")");
    }

    @Override
    public final void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        // Remote tracks are not handled
    }

    @Override
    public final void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        WebRtcPeerConnection connection = this.connection;
        connection.getLog().d("onConnectionChange(" + newState + ")");
        // Only DISCONNECTED, FAILED and CLOSED are treated as terminal; every other state is
        // passed with null to state.k and the scope is left alone.
        if (newState != PeerConnection.PeerConnectionState.DISCONNECTED
                && newState != PeerConnection.PeerConnectionState.FAILED
                && newState != PeerConnection.PeerConnectionState.CLOSED) {
            i0_2 state = (i0_2) connection._state;
            state.k(null, newState);
            return;
        }
        // A lost connection cancels the connection's coroutine scope
        qc.y_2 scope = connection.coroutineScope;
        // The message is the state name; for example, FAILED gives a CancellationException with
        // the message "FAILED".
        CancellationException cause = new CancellationException(newState.name());
        // initCause(null) fixes the cause as null, so any later initCause call on this exception
        // throws IllegalStateException.
        cause.initCause(null);
        qc.B_2.h(scope, cause);
    }

    @Override
    public final void onDataChannel(DataChannel dataChannel) {
        connection.getLog().d("onDataChannel(" + dataChannel + ")");
    }

    @Override
    public final void onIceCandidate(IceCandidate candidate) {
        WebRtcPeerConnection connection = this.connection;
        connection.getLog().d("onIceCandidate(" + candidate + ")");
        // Each candidate is passed to connection._iceCandidates.c right after it is logged.
        connection._iceCandidates.c(candidate);
    }

    @Override
    public final void onIceCandidatesRemoved(IceCandidate[] candidates) {
        bd.b_2 log = connection.getLog();
        // Arrays.toString gives "null" for a null array instead of throwing.
        String str = Arrays.toString(candidates);
        log.d("onIceCandidatesRemoved(" + str + ")");
    }

    @Override
    public final void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        connection.getLog().d("onIceConnectionChange(" + newState + ")");
    }

    @Override
    public final void onIceConnectionReceivingChange(boolean receiving) {
        connection.getLog().d("onIceConnectionReceivingChange(" + receiving + ")");
    }

    @Override
    public final void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        connection.getLog().d("onIceGatheringChange(" + newState + ")");
    }

    @Override
    public final void onRemoveStream(MediaStream stream) {
        connection.getLog().d("onRemoveStream(" + stream + ")");
    }

    @Override
    public final void onRenegotiationNeeded() {
        WebRtcPeerConnection connection = this.connection;
        connection.getLog().d("onRenegotiationNeeded()");
        // Renegotiation is left to the connection; this observer keeps no negotiation state of its
        // own.
        connection.renegotiate();
    }

    @Override
    public final void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        // A null event is ignored without logging, which also keeps the field reads below from
        // throwing.
        if (event == null) {
            return;
        }
        // event.local and event.remote are read directly, so both must be non-null here.
        connection.getLog()
                .d("onSelectedCandidatePairChanged(reason: " + event.reason + ", localSdp: " + event.local.sdp
                + ", remoteSdp: " + event.remote.sdp);
    }

    @Override
    public final void onSignalingChange(PeerConnection.SignalingState newState) {
        connection.getLog().d("onSignalingChange(" + newState + ")");
    }
}

/*
 * Bridges native WebRTC callbacks to a WebRtcPeerConnection. Most callbacks only log.
 * Renegotiation requests, gathered ICE candidates and non-terminal connection states are pushed
 * into the connection. Terminal states instead cancel the connection's coroutineScope, so the
 * final state value is written by cancellation handling such as CloseOnFailure, not here.
 */
package com.privovan.companion.p2pserver

import kotlinx.coroutines.cancel
import org.webrtc.CandidatePairChangeEvent
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnection.IceConnectionState
import org.webrtc.PeerConnection.IceGatheringState
import org.webrtc.PeerConnection.PeerConnectionState
import org.webrtc.PeerConnection.SignalingState
import org.webrtc.RtpReceiver

/**
 * PeerConnection observer that logs the callbacks and forwards connection state,
 * ICE candidates and renegotiation requests to the owning [WebRtcPeerConnection].
 */
class PeerConnectionObserver(private val connection: WebRtcPeerConnection) : PeerConnection.Observer {
    override fun onRenegotiationNeeded() {
        connection.log.d("onRenegotiationNeeded()")
        connection.renegotiate()
    }

    override fun onSignalingChange(newState: SignalingState) {
        connection.log.d("onSignalingChange($newState)")
    }

    override fun onConnectionChange(newState: PeerConnectionState) {
        connection.log.d("onConnectionChange($newState)")
        // DISCONNECTED, FAILED and CLOSED are never stored in _state. For example, FAILED cancels
        // coroutineScope with the message "FAILED", while CONNECTING or CONNECTED is written
        // straight into _state.
        when (newState) {
            PeerConnectionState.DISCONNECTED,
            PeerConnectionState.FAILED,
            PeerConnectionState.CLOSED -> connection.coroutineScope.cancel(newState.name)
            else -> connection._state.value = newState
        }
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        connection.log.d("onIceConnectionReceivingChange($receiving)")
    }

    override fun onIceConnectionChange(newState: IceConnectionState) {
        connection.log.d("onIceConnectionChange($newState)")
    }

    override fun onIceGatheringChange(newState: IceGatheringState) {
        connection.log.d("onIceGatheringChange($newState)")
    }

    override fun onIceCandidate(candidate: IceCandidate) {
        connection.log.d("onIceCandidate($candidate)")
        // Each candidate is handed to _iceCandidates through tryEmit, with no filtering or
        // deduplication here.
        connection._iceCandidates.tryEmit(candidate)
    }

    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {
        connection.log.d("onIceCandidatesRemoved(${candidates.contentToString()})")
    }

    override fun onAddStream(stream: MediaStream) {
        connection.log.d("onAddStream($stream)")
    }

    override fun onRemoveStream(stream: MediaStream) {
        connection.log.d("onRemoveStream($stream)")
    }

    override fun onDataChannel(dataChannel: DataChannel) {
        // Incoming data channels are only logged, and nothing here keeps a reference to them.
        connection.log.d("onDataChannel($dataChannel)")
    }

    override fun onAddTrack(rtpReceiver: RtpReceiver, mediaStreams: Array<out MediaStream>) {
    }

    override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent?) {
        // The event parameter is nullable in this override, so a null event is ignored without
        // logging. Otherwise the reason and both candidates' SDP strings are logged.
        event ?: return
        connection.log.d(
            "onSelectedCandidatePairChanged(reason: ${event.reason}, " +
            "localSdp: ${event.local.sdp}, remoteSdp: ${event.remote.sdp}",
        )
    }
}

/*
 * The start command's second WebRTC peer: the device at the other end of the app's WebRTC client,
 * a peer connection of libwebrtc's stand-in in this process (setting webrtc.peer=echo, or the
 * environment variable WEBRTC_PEER=echo; off by default). Its negotiated data channel (id 0, as
 * the app's) sends every message it receives back unchanged. Dart's side carries the signalling
 * between the two, as the app's Dart code does through its server: the start command hands the
 * peer each createOffer/createAnswer reply of the app and each event of the app's ICE-candidate
 * stream, and a call's JSON arguments take the peer's side where a string value reads
 * "$peer.offer" (the peer makes a new offer), "$peer.answer" (its answer to the app's last offer)
 * or "$peer.candidate" (its ICE candidate, as the map addRemoteIceCandidate reads).
 */
package com.privovan.companion.start

import android.content.Context
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

object WebRtcStartPeer {
    private const val CHANNEL = "com.privovan.mobile/web_rtc_client"
    private var peer: WebRtcEchoPeer? = null

    fun install(context: Context) {
        val mode = System.getProperty("webrtc.peer") ?: System.getenv("WEBRTC_PEER") ?: return
        require(mode == "echo") { "webrtc.peer: only \"echo\" is known, not \"$mode\"" }
        peer = WebRtcEchoPeer(context) { println("peer: echoed a message of $it bytes") }
    }

    /** Dart's side got [result] for [method]: the app's offer or answer goes on to the peer. */
    fun reply(channel: String, method: String, result: Any?) {
        val peer = peer ?: return
        if (channel != CHANNEL || result !is String) return
        when (method) {
            "createOffer" -> peer.takeOffer(result)
            "createAnswer" -> peer.takeAnswer(result)
        }
    }

    /** An event reached Dart's side: the app's ICE candidates go on to the peer. */
    fun event(channel: String, event: Any?) {
        if (channel == CHANNEL + "_ice_candidates" && event is Map<*, *>) peer?.addCandidate(event)
    }

    /** A call's arguments, with the peer's side where they name it. */
    fun fill(value: Any?): Any? {
        val peer = peer ?: return value
        return when (value) {
            "\$peer.offer" -> peer.offer()
            "\$peer.answer" -> peer.answer()
            "\$peer.candidate" -> peer.candidate()
            is Map<*, *> -> value.mapValues { fill(it.value) }
            is List<*> -> value.map { fill(it) }
            else -> value
        }
    }
}

/** A peer connection of the stand-in with one negotiated data channel that echoes what it gets. */
internal class WebRtcEchoPeer(context: Context, private val echoed: (Int) -> Unit = {}) :
    PeerConnection.Observer, DataChannel.Observer {
    private val gathered = CompletableFuture<IceCandidate>()
    private val pendingCandidates = mutableListOf<IceCandidate>()
    private val connection: PeerConnection
    private val channel: DataChannel

    init {
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions())
        val factory = PeerConnectionFactory.builder().createPeerConnectionFactory()
        connection = factory.createPeerConnection(PeerConnection.RTCConfiguration(emptyList()), this)!!
        channel = connection.createDataChannel("data", DataChannel.Init().apply { negotiated = true; id = 0 })
        channel.registerObserver(this)
    }

    fun offer(): String = describe { connection.createOffer(it, MediaConstraints()) }!!.also { apply(it, local = true) }.description

    fun takeOffer(sdp: String) {
        apply(SessionDescription(SessionDescription.Type.OFFER, sdp), local = false)
        apply(describe { connection.createAnswer(it, MediaConstraints()) }!!, local = true)
    }

    fun answer(): String = connection.localDescription?.takeIf { it.type == SessionDescription.Type.ANSWER }?.description
        ?: error("the peer has answered no offer of the app")

    fun takeAnswer(sdp: String) = apply(SessionDescription(SessionDescription.Type.ANSWER, sdp), local = false)

    fun candidate(): Map<String, Any> = gathered.get(10, TimeUnit.SECONDS)
        .let { mapOf("candidate" to it.sdp, "sdpMid" to it.sdpMid, "sdpMLineIndex" to it.sdpMLineIndex) }

    /** As the app's Dart code, the peer keeps candidates that come before the app's description. */
    @Synchronized
    fun addCandidate(candidate: Map<*, *>) {
        pendingCandidates += IceCandidate(candidate["sdpMid"] as String, candidate["sdpMLineIndex"] as Int, candidate["candidate"] as String)
        if (connection.remoteDescription != null) pendingCandidates.removeAll { connection.addIceCandidate(it) }
    }

    private fun apply(sdp: SessionDescription, local: Boolean) {
        describe { if (local) connection.setLocalDescription(it, sdp) else connection.setRemoteDescription(it, sdp) }
        if (!local) addCandidates()
    }

    @Synchronized
    private fun addCandidates() {
        pendingCandidates.removeAll { connection.addIceCandidate(it) }
    }

    /** Runs one step of the offer/answer exchange and waits for its outcome. */
    private fun describe(step: (SdpObserver) -> Unit): SessionDescription? {
        val result = CompletableFuture<SessionDescription?>()
        step(object : SdpObserver {
            override fun onCreateSuccess(sdp: SessionDescription) { result.complete(sdp) }
            override fun onSetSuccess() { result.complete(null) }
            override fun onCreateFailure(error: String) { result.completeExceptionally(IllegalStateException(error)) }
            override fun onSetFailure(error: String) { result.completeExceptionally(IllegalStateException(error)) }
        })
        return result.get(10, TimeUnit.SECONDS)
    }

    override fun onMessage(buffer: DataChannel.Buffer) {
        val size = buffer.data.remaining()
        if (channel.send(buffer)) echoed(size)
    }

    override fun onIceCandidate(candidate: IceCandidate) {
        gathered.complete(candidate)
    }

    override fun onBufferedAmountChange(previousAmount: Long) = Unit
    override fun onStateChange() = Unit
    override fun onSignalingChange(newState: PeerConnection.SignalingState) = Unit
    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) = Unit
    override fun onIceConnectionReceivingChange(receiving: Boolean) = Unit
    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) = Unit
    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) = Unit
    override fun onAddStream(stream: MediaStream) = Unit
    override fun onRemoveStream(stream: MediaStream) = Unit
    override fun onDataChannel(dataChannel: DataChannel) = Unit
    override fun onRenegotiationNeeded() = Unit
}

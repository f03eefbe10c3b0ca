/*
 * Bridges a Flutter method channel to one WebRTC peer connection and returns its events to Flutter
 * as four event streams. createConnection must run first. It builds a fresh coroutine scope and
 * WebRtcPeerConnection, then launches handlers that link the connection to the plugin-wide flows
 * for connection state, renegotiations, ICE candidates and protocol messages. Offer/answer
 * exchange, ICE candidates, camera preview and time sync all go through
 * withInitializedPeerConnection, and they fail until a connection exists. closeConnection cancels
 * the scope and drops the connection, after which createConnection can start over.
 */
package com.privovan.companion.p2pserver

import android.util.Size
import com.privovan.camera.CameraVideoFrameFeed
import com.privovan.camera.TonalVisionConfig
import com.privovan.companion.flutter.TonalFlutterPlugin
import com.privovan.companion.flutter.boolArg
import com.privovan.companion.flutter.doubleArg
import com.privovan.companion.flutter.longArg
import com.privovan.companion.flutter.mapArg
import com.privovan.companion.streamHandler
import com.privovan.companion.timber
import io.flutter.embedding.engine.plugins.FlutterPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory

class WebRtcClientPlugin(
    private val peerConnectionFactory: PeerConnectionFactory,
    private val cameraVideoFrameFeed: CameraVideoFrameFeed,
    private val serverMessageIO: P2PServerMessageIO,
    private val tonalVisionConfig: TonalVisionConfig,
) : TonalFlutterPlugin("com.privovan.mobile/web_rtc_client") {
    val log by timber("WebRtcClientPlugin")

    /**
     * Both fields are null until createConnection runs and again after closeConnection; the scope
     * owns every coroutine launched for the current connection.
     */
    @JvmField internal var peerConnection: WebRtcPeerConnection? = null
    @JvmField internal var peerConnectionScope: CoroutineScope? = null

    /**
     * Starts at DISCONNECTED; as a StateFlow it hands its latest value to each new subscriber, so
     * a Flutter listener learns the current state at once.
     */
    @JvmField internal val connectionState = MutableStateFlow(PeerConnection.PeerConnectionState.DISCONNECTED)
    /**
     * These flows have no replay, so values emitted while nobody collects are lost; the 64 extra
     * slots let emitters run ahead of a slow collector before emit suspends or tryEmit fails.
     */
    internal val renegotiations = MutableSharedFlow<Unit>(extraBufferCapacity = 64)
    internal val iceCandidates = MutableSharedFlow<IceCandidate>(extraBufferCapacity = 64)
    internal val messages = MutableSharedFlow<P2PServerProtocolMessage>(extraBufferCapacity = 64)

    /**
     * Used only when STUN traversal is enabled.
     */
    private val iceServers = listOf(
        PeerConnection.IceServer.builder("stun:stun.l.google.com:19302")
            .createIceServer(),
    )

    init {
        onMethod(
            "createConnection",
            boolArg("disableStunTraversal"),
            doubleArg("cameraStreamingQualityMultiplier"),
        ) { disableStunTraversal, cameraStreamingQualityMultiplier ->
            // A new scope on Dispatchers.Default for each connection, so closeConnection can stop
            // all of that connection's work with one cancel.
            peerConnectionScope?.cancel(WebRtcConnectionCancellationException())
            val connectionScope = CoroutineScope(Dispatchers.Default)
            peerConnectionScope = connectionScope
            peerConnection = startPeerConnection(
                scope = connectionScope,
                disableStunTraversal = disableStunTraversal,
                cameraStreamingQualityMultiplier = cameraStreamingQualityMultiplier,
            )
            reportSuccess(null)
        }

        onMethod("closeConnection") {
            // Cancelling stops the handler coroutines and triggers the data-channel cleanup that
            // PeerDataChannel registers in this scope, and CloseOnFailure closes the peer
            // connection; the cause marks the state DISCONNECTED. Nulling both fields makes later
            // calls fail in withInitializedPeerConnection.
            peerConnectionScope?.cancel(WebRtcConnectionCancellationException())
            peerConnectionScope = null
            peerConnection = null
            reportSuccess(null)
        }

        onMethod(
            "createAnswer",
            mapArg<String, Any>("offer"),
        ) {
            // WebRTC needs the remote offer applied before a local answer can be created; the
            // reply is that answer.
            SetRemoteOfferHandler(this@WebRtcClientPlugin)(this, it)
        }

        onMethod("createOffer") {
            CreateOfferCall(this@WebRtcClientPlugin)
        }

        onMethod(
            "setRemoteAnswer",
            mapArg<String, Any>("answer"),
        ) {
            SetRemoteAnswerCall(it, this@WebRtcClientPlugin)
        }

        onMethod(
            "addRemoteIceCandidate",
            mapArg<String, Any>("candidate"),
        ) {
            AddRemoteIceCandidateCall(it, this@WebRtcClientPlugin)
            reportSuccess(null)
        }

        onMethod("sendMessage") {
            SendMessageCall(this@WebRtcClientPlugin)
        }

        onMethod("startCameraPreview") {
            StartCameraPreviewCall(this@WebRtcClientPlugin)
            reportSuccess(null)
        }

        onMethod("stopCameraPreview") {
            StopCameraPreviewCall(this@WebRtcClientPlugin)
            reportSuccess(null)
        }

        onMethod(
            "setTimeSyncOffset",
            longArg("timeSyncOffset"),
        ) {
            // getAndSet replies with the previous offset; SendMessageCoroutine treats
            // Long.MAX_VALUE as "no offset" and then adds no header.
            reportSuccess(withInitializedPeerConnection { connection -> connection.timeSyncOffset.getAndSet(it) })
        }
    }

    private fun bindConnectionStateStreamHandler(binding: FlutterPlugin.FlutterPluginBinding) {
        binding.streamHandler("com.privovan.mobile/web_rtc_client_connection_state") { sink ->
            // Only settled states are forwarded, transitional ones are skipped
            connectionState.filter {
                it in listOf(
                    PeerConnection.PeerConnectionState.CONNECTED,
                    PeerConnection.PeerConnectionState.DISCONNECTED,
                    PeerConnection.PeerConnectionState.FAILED,
                    PeerConnection.PeerConnectionState.CLOSED,
                )
            }.collect(ConnectionStateEmitter(this@WebRtcClientPlugin, sink))
        }
    }

    private fun bindRenegotiationsStreamHandler(binding: FlutterPlugin.FlutterPluginBinding) {
        binding.streamHandler("com.privovan.mobile/web_rtc_client_renegotiations") { sink ->
            renegotiations.collect { sink.success(null) }
        }
    }

    private fun bindIceCandidatesStreamHandler(binding: FlutterPlugin.FlutterPluginBinding) {
        binding.streamHandler("com.privovan.mobile/web_rtc_client_ice_candidates") { sink ->
            iceCandidates.collect(IceCandidateEmitter(sink))
        }
    }

    private fun bindMessagesStreamHandler(binding: FlutterPlugin.FlutterPluginBinding) {
        binding.streamHandler("com.privovan.mobile/web_rtc_client_messages") { sink ->
            messages.collect(ProtocolMessageEmitter(sink))
        }
    }

    /**
     * Builds the connection with a per-call copy of the vision config, leaving the shared config
     * untouched.
     */
    fun startPeerConnection(
        scope: CoroutineScope,
        disableStunTraversal: Boolean,
        cameraStreamingQualityMultiplier: Double,
    ): WebRtcPeerConnection {
        val webRtcPeerConnection = WebRtcPeerConnection(
            parentScope = scope,
            cameraVideoFrameFeed = cameraVideoFrameFeed,
            factory = peerConnectionFactory,
            iceServers = if (disableStunTraversal) {
                emptyList()
            } else {
                iceServers
            },
            serverMessageIO = serverMessageIO,
            tonalVisionConfig = tonalVisionConfig.copy(
                webrtcVideoStreamResolution = Size(
                    (tonalVisionConfig.webrtcVideoStreamResolution.width * cameraStreamingQualityMultiplier).toInt(),
                    (tonalVisionConfig.webrtcVideoStreamResolution.height * cameraStreamingQualityMultiplier).toInt(),
                ),
                webrtcVideoStreamBitrate = (tonalVisionConfig.webrtcVideoStreamBitrate * cameraStreamingQualityMultiplier).toInt(),
            ),
        )

        // Each handler runs until the scope is cancelled; the flows are plugin fields, so every
        // connection reuses the same flow objects.
        scope.launch { ConnectionStateJob(webRtcPeerConnection, this@WebRtcClientPlugin) }
        scope.launch { observeRenegotiations(webRtcPeerConnection, this@WebRtcClientPlugin) }
        scope.launch { observeIceCandidates(webRtcPeerConnection, this@WebRtcClientPlugin) }
        scope.launch { observeMessages(webRtcPeerConnection, this@WebRtcClientPlugin) }

        return webRtcPeerConnection
    }

    /**
     * Inline so the block may call suspend functions from a suspending caller; requireNotNull
     * throws IllegalArgumentException when createConnection has not run or the connection was
     * closed.
     */
    private inline fun <T> withInitializedPeerConnection(block: (WebRtcPeerConnection) -> T): T {
        return block(
            requireNotNull(peerConnection) {
                "Peer connection hasn't been initialized yet"
            },
        )
    }

    /**
     * Event streams are registered once per engine attachment, independent of any connection, so
     * Flutter can subscribe before createConnection.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        super.onAttachedToEngine(binding)
        bindConnectionStateStreamHandler(binding)
        bindRenegotiationsStreamHandler(binding)
        bindIceCandidatesStreamHandler(binding)
        bindMessagesStreamHandler(binding)
    }

    /**
     * runCatching turns both a missing connection and any failure inside connection.send into
     * false.
     */
    suspend fun send(message: P2PServerProtocolMessage): Boolean {
        return runCatching {
            withInitializedPeerConnection { connection -> connection.send(message) }
        }.getOrDefault(false)
    }
}

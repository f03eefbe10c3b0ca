/*
 * Wraps one WebRTC peer connection that streams camera frames as a video track and exchanges
 * protocol messages over a data channel. The connection, bitrate, video source, track and data
 * channel are set up during construction, in declaration order. Signalling runs through
 * acceptRemoteOffer for the first exchange, then renegotiate and setRemoteAnswer for later offers.
 * Each WebRTC callback is turned into a suspending call with a CompletableDeferred. State, ICE
 * candidates and renegotiation events are exposed as flows, and camera preview is a restartable
 * job that pushes frames into the video source.
 */
package com.privovan.companion.p2pserver

import com.privovan.camera.CameraVideoFrameFeed
import com.privovan.camera.TonalVisionConfig
import com.privovan.companion.TimberLogger
import com.privovan.companion.invokeOnCancellation
import com.privovan.companion.timber
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class WebRtcPeerConnection(
    parentScope: CoroutineScope,
    val cameraVideoFrameFeed: CameraVideoFrameFeed,
    private val factory: PeerConnectionFactory,
    iceServers: List<PeerConnection.IceServer>,
    val serverMessageIO: P2PServerMessageIO,
    private val tonalVisionConfig: TonalVisionConfig
) {

    val log: TimberLogger by timber("WebRtcPeerConnection")
    /**
     * The SupervisorJob's parent is the caller's Job, so cancelling the parent scope cancels this
     * work, while a failure in one launched child does not cancel the others.
     */
    internal val coroutineScope =
        CoroutineScope(
            SupervisorJob(parentScope.coroutineContext[Job]) + Dispatchers.Default
        )

    private val rtcConfiguration =
        PeerConnection.RTCConfiguration(iceServers).apply {
            // CPU overuse detection is turned off, so WebRTC will not reduce resolution or frame
            // rate on its own when encoding is slow.
            enableCpuOveruseDetection = false
            // LOW_COST limits ICE candidate gathering to networks that WebRTC does not mark as
            // high cost.
            candidateNetworkPolicy = PeerConnection.CandidateNetworkPolicy.LOW_COST
        }
    /**
     * A null from the factory aborts construction instead of leaving a connection that cannot be
     * used.
     */
    val peerConnection =
        factory.createPeerConnection(
            /* rtcConfig = */ rtcConfiguration,
            /* observer = */ PeerConnectionObserver(this)
        ) ?: error("createPeerConnection returned null")

    internal val _state = MutableStateFlow(PeerConnection.PeerConnectionState.NEW)
    val state: StateFlow<PeerConnection.PeerConnectionState> = _state

    /**
     * With extraBufferCapacity, tryEmit succeeds without suspending until 64 values wait for slow
     * subscribers; values emitted while there are no subscribers are lost.
     */
    internal val _iceCandidates = MutableSharedFlow<IceCandidate>(extraBufferCapacity = 64)
    val iceCandidates: SharedFlow<IceCandidate> = _iceCandidates

    internal val _renegotiations = MutableSharedFlow<Unit>(extraBufferCapacity = 64)
    val renegotiations = _renegotiations.asSharedFlow()

    /**
     * Stays false until acceptRemoteOffer first succeeds; renegotiate ignores every call before
     * then.
     */
    private val isInitialRenegotiationCompleted = AtomicBoolean()

    /**
     * Long.MAX_VALUE is the initial value until setTimeSyncOffset stores an offset.
     */
    internal val timeSyncOffset = AtomicLong(Long.MAX_VALUE)

    init {
        // Only the maximum bitrate comes from config; minimum and current are left null, so WebRTC
        // keeps its own values.
        peerConnection.setBitrate(null, null, tonalVisionConfig.webrtcVideoStreamBitrate)
    }

    /**
     * Property initializers run top to bottom, so this is created after the peer connection exists
     * and its bitrate is set.
     */
    private val dataChannel = PeerDataChannel(this)

    // video channel construction
    val videoSource: VideoSource =
        factory.createVideoSource(false /*isScreencast*/).apply {
            // Initial output format is the full configured resolution at the capture frame rate;
            // startCameraPreview may lower it later.
            adaptOutputFormat(
                tonalVisionConfig.webrtcVideoStreamResolution.width,
                tonalVisionConfig.webrtcVideoStreamResolution.height,
                tonalVisionConfig.cameraCaptureFps
            )
        }
    /**
     * A random UUID gives each track a unique id, and the track is added to the peer connection
     * under the stream id "CameraPreview".
     */
    private val videoTrack: VideoTrack =
        factory
            .createVideoTrack(UUID.randomUUID().toString(), videoSource)
            .also { track ->
                peerConnection.addTrack(track, listOf("CameraPreview"))
            }

    init {
        // Launched in this connection's own scope: when the scope is cancelled, CloseOnFailure
        // closes the peer connection and records the final state.
        coroutineScope.launch { invokeOnCancellation(CloseOnFailure(this@WebRtcPeerConnection)::run) }
    }

    internal suspend fun PeerConnection.closeSafe() {
        // NonCancellable lets close() run even when the calling coroutine is already being
        // cancelled.
        withContext(Dispatchers.Default + NonCancellable) {
            peerConnection.close()
        }
    }

    /**
     * Suspends until WebRTC returns the answer, then applies it as the local description before
     * returning it to the caller.
     */
    @JvmName("createAndSetAnswer")
    internal suspend fun createAndSetAnswer(): SessionDescription {
        val answer = CompletableDeferred<SessionDescription>()
        peerConnection.createAnswer(
            /* observer = */
            SdpObserverAdapter(
                onCreateSuccess = { answer.complete(it) },
                onCreateFailure = { answer.completeExceptionally(IllegalStateException("createAndSetAnswer: $it")) }
            ),
            /* constraints = */ MediaConstraints()
        )
        return answer.await().also { setLocalDescription(it) }
    }

    /**
     * Returns at once and runs the offer in the background; when it succeeds, a Unit on
     * renegotiations tells collectors that a new local offer is ready to send.
     */
    internal fun renegotiate() {
        if (!isInitialRenegotiationCompleted.get()) {
            log.w("Ignoring renegotiation request, initial regonitation hasn't been completed yet")
            return
        }
        coroutineScope.launch {
            try {
                setLocalDescription(createAndSetOffer())
                _renegotiations.tryEmit(Unit)
            } catch (e: Exception) {
                log.e(e, "Failed to renegotiate, interrupting connection...")
                // Any failure in creating or applying the offer closes the whole connection rather
                // than leaving signalling half done.
                peerConnection.close()
            }
        }
    }

    /**
     * Suspends until the observer reports success, or throws the wrapped IllegalStateException
     * from await on failure.
     */
    private suspend fun setLocalDescription(sdp: SessionDescription) {
        val result = CompletableDeferred<Unit>()
        peerConnection.setLocalDescription(
            /* observer = */
            SdpObserverAdapter(
                onSetSuccess = { result.complete(Unit) },
                onSetFailure = { result.completeExceptionally(IllegalStateException("setLocalDescription: $it")) }
            ),
            /* sdp = */ sdp
        )
        result.await()
    }

    private suspend fun setRemoteDescription(sdp: SessionDescription) {
        val result = CompletableDeferred<Unit>()
        peerConnection.setRemoteDescription(
            /* observer = */
            SdpObserverAdapter(
                onSetSuccess = { result.complete(Unit) },
                onSetFailure = { result.completeExceptionally(IllegalStateException("setRemoteDescription: $it")) }
            ),
            /* sdp = */ sdp
        )
        result.await()
    }

    /**
     * Both a wrong signalling state (IllegalArgumentException from require) and SDP failures come
     * back as a failed Result, not as a thrown exception.
     */
    suspend fun acceptRemoteOffer(offer: SessionDescription): Result<SessionDescription> {
        return runCatching {
            val signallingState = peerConnection.signalingState()
            require(signallingState == PeerConnection.SignalingState.STABLE) {
                "Wrong signalling state, expected: ${PeerConnection.SignalingState.STABLE}, but was: $signallingState"
            }

            setRemoteDescription(offer)
            createAndSetAnswer()
        }
            .onSuccess {
                // Only a fully successful offer/answer exchange permits later renegotiations.
                isInitialRenegotiationCompleted.set(true)
            }
    }

    /**
     * Adds remote candidate
     */
    fun addIceCandidate(candidate: IceCandidate) = peerConnection.addIceCandidate(candidate)

    /**
     * Like createAndSetAnswer, the offer is returned only after it has been applied as the local
     * description.
     */
    suspend fun createAndSetOffer(): SessionDescription {
        val offer = CompletableDeferred<SessionDescription>()
        peerConnection.createOffer(
            /* observer = */
            SdpObserverAdapter(
                onCreateSuccess = { offer.complete(it) },
                onCreateFailure = { offer.completeExceptionally(IllegalStateException("createOffer: $it")) }
            ),
            /* constraints = */
            MediaConstraints()
        )
        return offer.await().also { setLocalDescription(it) }
    }

    val messages get() = dataChannel.bufferFlow

    /**
     * The message, with the time-sync header when an offset is set, is serialised into one binary
     * buffer on the IO dispatcher and queued for the data channel; the result tells whether it was
     * queued.
     */
    suspend fun send(message: P2PServerProtocolMessage) =
        withContext(Dispatchers.IO) {
            SendMessageCoroutine(dataChannel, message, this@WebRtcPeerConnection).run()
        }

    /**
     * Only valid while a local offer from renegotiate is waiting for its answer, i.e. in
     * HAVE_LOCAL_OFFER.
     */
    suspend fun setRemoteAnswer(sdp: SessionDescription): Result<Unit> {
        return runCatching {
            val signallingState = peerConnection.signalingState()
            require(signallingState == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
                "Wrong signalling state, expected: ${PeerConnection.SignalingState.HAVE_LOCAL_OFFER}, but was: $signallingState"
            }

            setRemoteDescription(sdp)
        }
    }

    fun setTimeSyncOffset(timeSyncOffset: Long) {
        this.timeSyncOffset.set(timeSyncOffset)
    }

    private var cameraPreviewJob: Job? = null
    /**
     * Cancels and waits for any running preview before starting a new one, so only one collector
     * ever feeds the video source.
     */
    suspend fun startCameraPreview(videoResolutionDonwscaleFactor: Float?, videoFps: Int?) {
        cameraPreviewJob?.cancelAndJoin()
        // Factors above 1 are capped at 1 and null means 1; for example, a 1280-wide configured
        // resolution with factor 0.5 gives width 640.
        val downscaleFactor = videoResolutionDonwscaleFactor?.let {
            if (it > 1.0f) 1.0f else it
        } ?: 1.0f
        val targetWidth = (tonalVisionConfig.webrtcVideoStreamResolution.width * downscaleFactor).toInt()
        val targetHeight = (tonalVisionConfig.webrtcVideoStreamResolution.height * downscaleFactor).toInt()

        // For example, with a capture rate of 30, a request of 60 becomes 30, 10 becomes 15, and
        // null becomes 30; the range is empty and coerceIn throws if the capture rate is below 15.
        val targetVideoFps = videoFps?.coerceIn(15..tonalVisionConfig.cameraCaptureFps) ?: tonalVisionConfig.cameraCaptureFps

        videoSource.adaptOutputFormat(
            /* width = */
            targetWidth,
            /* height = */
            targetHeight,
            /* fps = */
            targetVideoFps
        )

        // runCatching keeps one failing frame from ending the observation.
        cameraPreviewJob = coroutineScope.launch {
            cameraVideoFrameFeed.observeUntilCanceled { frame ->
                runCatching {
                    videoSource.capturerObserver.onFrameCaptured(frame.videoFrame)
                }
            }
        }
    }

    /**
     * Safe to call when no preview is running; it waits for the collector to finish before
     * clearing the job.
     */
    suspend fun stopCameraPreview() {
        cameraPreviewJob?.cancelAndJoin()
        cameraPreviewJob = null
    }

}

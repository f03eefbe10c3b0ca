/*
 * Drives WebRtcClientPlugin through FlutterHost, on its "web_rtc_client" method channel and its
 * connection state, message, ICE candidate and renegotiation event channels, against a second
 * WebRtcPeerConnection built on the same factory and camera feed. Offers and answers pass between
 * the two as SDP strings. Every test calls createConnection before any other method. Plugin
 * replies and events arrive through the main looper, so awaitUntil idles it while polling. A
 * coroutine collects the other peer's incoming messages into a list, and tearDown cancels that
 * coroutine's scope.
 */
package com.privovan.companion.p2pserver

import android.os.Looper
import android.util.Size
import org.robolectric.RuntimeEnvironment
import com.privovan.camera.CameraVideoFrameFeed
import com.privovan.camera.TonalVisionConfig
import com.privovan.companion.FlutterHost
import com.privovan.companion.FlutterHost.Companion.PREFIX
import com.privovan.companion.start.WebRtcEchoPeer
import com.squareup.moshi.Moshi
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription

/**
 * The WebRTC client through its method and event channels, as Dart drives it, with a second peer
 * in the process: a WebRtcPeerConnection of its own on the same factory, standing for the device at
 * the other end.
 */
@RunWith(RobolectricTestRunner::class)
class WebRtcClientPluginTest {
    private val channel = PREFIX + "web_rtc_client"
    /**
     * The same config goes to the factory, the feed, the plugin and the other peer, so both ends
     * share the small 64x48 stream settings.
     */
    private val config = TonalVisionConfig(
        cameraCaptureResolution = Size(64, 48),
        webrtcVideoStreamResolution = Size(64, 48),
        cameraCaptureFps = 30,
        webrtcVideoStreamBitrate = 1_000_000,
        workoutVideoStorageMaxSizeBytes = 1L shl 20,
        workoutUploadStorageMaxAgeMs = 60_000,
    )
    private val context = RuntimeEnvironment.getApplication()
    private val eglBase = WebRtcModule.provideEglBase()
    /**
     * The factory and the feed share one EglBase; both peers are built on this factory.
     */
    private val factory: PeerConnectionFactory = WebRtcModule.providePeerConnectionFactory(context, eglBase, config)
    private val feed = CameraVideoFrameFeed(context, config, "1", eglBase)
    private val messageIO = P2PServerMessageIOImpl(Moshi.Builder().build())
    /**
     * The plugin and the other peer share one message codec, so each side reads the other's wire
     * format.
     */
    private val plugin = WebRtcClientPlugin(factory, feed, messageIO, config)
    private val host = FlutterHost(plugin)

    /**
     * Under a SupervisorJob, a failing child coroutine doesn't cancel its siblings or the scope.
     */
    private val remoteScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val remote = WebRtcPeerConnection(remoteScope, feed, factory, emptyList(), messageIO, config)
    /**
     * The collector adds from a Default-dispatcher thread while the test thread reads, hence a
     * thread-safe list.
     */
    private val remoteMessages = CopyOnWriteArrayList<P2PServerProtocolMessage>()

    init {
        // Undispatched, so the collector has subscribed before any message can come.
        remoteScope.launch(start = CoroutineStart.UNDISPATCHED) { remote.messages.collect { remoteMessages.add(it) } }
    }

    @After
    fun tearDown() {
        remoteScope.cancel()
    }

    private fun call(method: String, arguments: Any? = null): FlutterHost.Reply = host.call(channel, method, arguments)

    /**
     * Polls every 5 ms and idles the main looper before each check, returning the first non-null
     * value. Callers map "not yet" to null with takeIf. Past the timeout, fail throws an
     * AssertionError, which ends the loop.
     */
    private fun <T> awaitUntil(what: String, timeoutMs: Long = 10_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            if (System.currentTimeMillis() > end) fail("no $what within $timeoutMs ms")
            Thread.sleep(5)
        }
    }

    /**
     * The data channel opens on its own thread, just after the connected state (as libwebrtc's
     * opens once its transport is up): a message is sent once the channel takes it.
     */
    private fun sendOnceOpen(message: Map<String, Any>) {
        // sendMessage replies false before the channel opens (see the last sending test). takeIf
        // turns that false into null, so awaitUntil keeps calling until a reply of true.
        awaitUntil("an open data channel") { call("sendMessage", message).value.takeIf { it == true } }
    }

    private fun connectByLocalOffer(states: List<Any?>) {
        call("createConnection", mapOf("disableStunTraversal" to true, "cameraStreamingQualityMultiplier" to 0.5))
        val offer = call("createOffer").value as String
        // acceptRemoteOffer returns a Result; getOrThrow fails the test with its error. The
        // answer's description is the SDP text.
        val answer = runBlocking { remote.acceptRemoteOffer(SessionDescription(SessionDescription.Type.OFFER, offer)) }
            .getOrThrow()
        // A null error means the plugin accepted the answer. Only "sdp" is passed, and a later
        // test shows that leaving it out is an error.
        assertNull(call("setRemoteAnswer", mapOf("answer" to mapOf("sdp" to answer.description))).error)
        awaitUntil("connected state") { states.takeIf { "connected" in it } }
    }

    @Test
    fun `an offer answered by the other peer connects, and messages go both ways`() {
        // listen returns a list that the channel's events are added to; the test reads it as they
        // come.
        val states = host.listen(PREFIX + "web_rtc_client_connection_state")
        val messages = host.listen(PREFIX + "web_rtc_client_messages")
        connectByLocalOffer(states)

        sendOnceOpen(mapOf("route" to "/workout/set", "headers" to mapOf("encoding" to "json"), "body" to "{}".toByteArray()))
        val received = awaitUntil("message at the other peer") { remoteMessages.firstOrNull() }
        assertEquals("/workout/set", received.route)
        assertEquals("json", received.headers["encoding"])
        assertArrayEquals("{}".toByteArray(), received.body)

        // the other peer answers on the same channel; the answer arrives on the messages stream
        val ack = P2PServerProtocolMessage(route = "/workout/set/ack", body = received.body)
        // send returns true once the other peer has queued the message on the open channel.
        assertEquals(true, runBlocking { remote.send(ack) })
        @Suppress("UNCHECKED_CAST")
        val event = awaitUntil("message event") { messages.firstOrNull() } as Map<String, Any?>
        assertEquals("/workout/set/ack", event["route"])
        assertArrayEquals("{}".toByteArray(), event["body"] as ByteArray)
        // The plugin's event carries the timestamp header that reading stamps on, though the other
        // peer's ack set no headers.
        assertTrue((event["headers"] as Map<*, *>).containsKey(P2PServerProtocolMessage.TimestampHeaderKey))
    }

    @Test
    fun `an offer from the other peer is answered, and the connection state follows`() {
        val states = host.listen(PREFIX + "web_rtc_client_connection_state")
        // Here the roles are reversed: the other peer makes the offer and the plugin answers it.
        call("createConnection", mapOf("disableStunTraversal" to false, "cameraStreamingQualityMultiplier" to 1.0))
        val offer = runBlocking { remote.createAndSetOffer() }

        val answer = call("createAnswer", mapOf("offer" to mapOf("sdp" to offer.description))).value as String
        assertTrue(runBlocking { remote.setRemoteAnswer(SessionDescription(SessionDescription.Type.ANSWER, answer)) }.isSuccess)
        awaitUntil("connected state") { states.takeIf { "connected" in it } }

        call("closeConnection")
        // Only a disconnected state after the first connected one counts. For example, with
        // ["connecting", "connected", "disconnected"], 2 > 1 holds.
        awaitUntil("disconnected state") { states.takeIf { it.lastIndexOf("disconnected") > it.indexOf("connected") } }
    }

    @Test
    fun `a second offer can't be answered while the first is pending`() {
        call("createConnection", mapOf("disableStunTraversal" to true, "cameraStreamingQualityMultiplier" to 1.0))
        // createOffer leaves the plugin holding a local offer, so answering a remote offer fails.
        // The error code is the method's name.
        call("createOffer")
        val offer = runBlocking { remote.createAndSetOffer() }

        val reply = call("createAnswer", mapOf("offer" to mapOf("sdp" to offer.description)))
        assertEquals("createAnswer", reply.error!!.code)
        assertTrue(reply.error!!.message!!.startsWith("Wrong signalling state"))
    }

    @Test
    fun `ICE candidates go out on their stream and come in through addRemoteIceCandidate`() {
        val candidates = host.listen(PREFIX + "web_rtc_client_ice_candidates")
        call("createConnection", mapOf("disableStunTraversal" to true, "cameraStreamingQualityMultiplier" to 1.0))
        call("createOffer")
        // The first local candidate belongs to the first media section, sdpMid "0" at index 0.
        val candidate = awaitUntil("local candidate") { candidates.firstOrNull() } as Map<*, *>
        assertEquals("0", candidate["sdpMid"])
        assertEquals(0, candidate["sdpMLineIndex"])
        assertTrue((candidate["candidate"] as String).startsWith("candidate:"))

        // A hand-written host candidate on loopback, in the map form that addRemoteIceCandidate
        // takes.
        val remoteCandidate = mapOf("candidate" to "candidate:1 1 udp 1 127.0.0.1 5000 typ host", "sdpMid" to "0", "sdpMLineIndex" to 0)
        assertNull(call("addRemoteIceCandidate", mapOf("candidate" to remoteCandidate)).error)

        // Minus on the map drops sdpMid, and the plugin rejects a candidate without one.
        val reply = call("addRemoteIceCandidate", mapOf("candidate" to remoteCandidate - "sdpMid"))
        assertEquals("addRemoteIceCandidate", reply.error!!.code)
        assertEquals("Failed to resolve sdpMid from ice candidate", reply.error!!.message)
    }

    @Test
    fun `setTimeSyncOffset returns the old offset and stamps the messages sent after it`() {
        connectByLocalOffer(host.listen(PREFIX + "web_rtc_client_connection_state"))
        // The call returns the previous offset, so the first one shows the initial Long.MAX_VALUE
        // and the second shows -42.
        assertEquals(Long.MAX_VALUE, call("setTimeSyncOffset", mapOf("timeSyncOffset" to -42L)).value)
        assertEquals(-42L, call("setTimeSyncOffset", mapOf("timeSyncOffset" to 7L)).value)

        sendOnceOpen(mapOf("route" to "/time"))
        val received = awaitUntil("message at the other peer") { remoteMessages.firstOrNull() }
        // Only the latest offset, 7, is stamped, as a decimal string.
        assertEquals("7", received.headers[P2PServerProtocolMessage.TimeSyncOffsetHeaderKey])
        // A sendMessage without a "body" argument arrives with a null body.
        assertNull(received.body)
    }

    @Test
    fun `setRemoteAnswer or createAnswer without an sdp is an error of that method`() {
        call("createConnection", mapOf("disableStunTraversal" to true, "cameraStreamingQualityMultiplier" to 1.0))
        // An answer map without "sdp" is refused with the method's name as the code, as is an
        // offer map without it.
        val reply = call("setRemoteAnswer", mapOf("answer" to mapOf("type" to "answer")))
        assertEquals("setRemoteAnswer", reply.error!!.code)
        assertEquals("Failed to resolve sdp from answer", reply.error!!.message)
        val offerReply = call("createAnswer", mapOf("offer" to mapOf("type" to "offer")))
        assertEquals("createAnswer", offerReply.error!!.code)
        assertEquals("Failed to resolve sdp from offer", offerReply.error!!.message)
    }

    @Test
    fun `a message can't be sent before the data channel opens`() {
        call("createConnection", mapOf("disableStunTraversal" to true, "cameraStreamingQualityMultiplier" to 1.0))
        // Before the channel opens, the reply is a value of false, not an error.
        assertEquals(false, call("sendMessage", mapOf("route" to "/early")).value)
    }

    @Test
    fun `the camera preview streams to the peer until stopped`() {
        call("createConnection", mapOf("disableStunTraversal" to true, "cameraStreamingQualityMultiplier" to 1.0))
        // Only that neither call errors is checked; no frames at the other peer are inspected.
        assertNull(call("startCameraPreview", mapOf("videoResolutionDonwscaleFactor" to 0.5, "videoFps" to 15)).error)
        assertNull(call("stopCameraPreview").error)
    }

    @Test
    fun `an offer with no video section is answered, then the app renegotiates to send its camera`() {
        val renegotiations = host.listen(PREFIX + "web_rtc_client_renegotiations")
        val states = host.listen(PREFIX + "web_rtc_client_connection_state")
        val peer = WebRtcEchoPeer(context)
        call("createConnection", mapOf("disableStunTraversal" to true, "cameraStreamingQualityMultiplier" to 1.0))
        // The plugin answers the echo peer's offer, and the echo peer takes that answer.
        peer.takeAnswer(call("createAnswer", mapOf("offer" to mapOf("sdp" to peer.offer()))).value as String)
        awaitUntil("connected state") { states.takeIf { "connected" in it } }

        // After connecting, the plugin announces a renegotiation on its event stream, and only
        // then offers anew.
        awaitUntil("renegotiation") { renegotiations.takeIf { it.isNotEmpty() } }
        peer.takeOffer(call("createOffer").value as String)
        // The new offer gets the echo peer's answer, which the plugin accepts without error.
        assertNull(call("setRemoteAnswer", mapOf("answer" to mapOf("sdp" to peer.answer()))).error)
    }
}

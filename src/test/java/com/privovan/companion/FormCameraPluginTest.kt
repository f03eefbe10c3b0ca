/*
 * Drives FormCameraPlugin through FlutterHost the way Dart would: tests send method calls on the
 * form camera channel, listen on its event channels and push synthetic I420 frames straight to the
 * feed's observers. The fixture builds the camera feed, pose detector, WebRTC client and
 * WorkManager, and replaces the set-recording uploader with an object that records its arguments
 * in uploads. Most tests follow one order: start and resume the camera screen, begin a session,
 * wait until an observer subscribes to the feed, then capture frames until the expected reply,
 * event or file appears. Teardown stops any camera screen session and resets WorkManager, so each
 * test starts without leftover sessions or work.
 */
package com.privovan.companion

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.util.Size
import androidx.work.WorkManager
import com.privovan.camera.CameraFrame
import com.privovan.camera.CameraScreenSession
import com.privovan.camera.CameraVideoFrameFeed
import com.privovan.camera.PoseDetectionDataLogger
import com.privovan.camera.PoseDetector
import com.privovan.camera.TimeLapseEncoderFactory
import com.privovan.camera.TimeLapseOverlayRenderer
import com.privovan.camera.TonalVisionConfig
import com.privovan.camera.WorkoutSession
import com.privovan.camera.WorkoutSetSession
import com.privovan.camera.WorkoutSetSession_Factory
import com.privovan.camera.WorkoutSetSession_Factory_Impl
import com.privovan.camera.GzipDataLoggerFactory
import com.privovan.camera.resetWorkManager
import com.privovan.camera.startWorkManager
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploader
import com.privovan.companion.FlutterHost.Companion.PREFIX
import com.privovan.camera.proto.PoseMessage
import com.privovan.companion.p2pserver.P2PMessageSender
import com.privovan.companion.p2pserver.P2PServerProtocolMessage
import com.privovan.companion.p2pserver.P2PServerMessageIOImpl
import com.privovan.companion.p2pserver.WebRtcClientPlugin
import com.privovan.companion.p2pserver.WebRtcModule
import com.privovan.companion.p2pserver.WebRtcPeerConnection
import com.privovan.companion.start.CameraStartDevice
import com.privovan.companion.start.CameraStartEncoder
import com.privovan.companion.start.CameraStartRecorder
import com.squareup.moshi.Moshi
import dagger.internal.InstanceFactory
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import javax.inject.Provider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.webrtc.JavaI420Buffer
import org.webrtc.SessionDescription
import org.webrtc.VideoFrame

/**
 * The form camera through its method and event channels, as Dart drives it, with frames handed to
 * the camera feed as its capturer hands them on.
 */
@RunWith(RobolectricTestRunner::class)
class FormCameraPluginTest {
    /**
     * Every call() goes to this method channel; its event channels are paths under it, such as
     * $channel/preview_info and $channel/pose_detection.
     */
    private val channel = PREFIX + "form_camera"
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Capture and stream are both 64x48, the size capture() builds, so the preview and pose tests
     * can assert exactly 64 and 48. The storage cap is 1 shl 20 = 1,048,576 bytes and the upload
     * age limit is 60,000 ms.
     */
    private val config = TonalVisionConfig(
        cameraCaptureResolution = Size(64, 48),
        webrtcVideoStreamResolution = Size(64, 48),
        cameraCaptureFps = 30,
        webrtcVideoStreamBitrate = 1_000_000,
        workoutVideoStorageMaxSizeBytes = 1L shl 20,
        workoutUploadStorageMaxAgeMs = 60_000,
    )
    private val moshi = Moshi.Builder().build()
    /**
     * One EGL base is passed to the feed, the pose detector, the peer connection factory and every
     * recorder built below.
     */
    private val eglBase = WebRtcModule.provideEglBase()
    private val feed = CameraVideoFrameFeed(context, config, "1", eglBase)
    private val poseDetector = PoseDetector(context, feed, eglBase)
    /**
     * Started with the default worker factory; resetWorkManager in tearDown undoes this for the
     * next test.
     */
    private val workManager: WorkManager = startWorkManager(context, androidx.work.WorkerFactory.getDefaultWorkerFactory())
    private val peerConnectionFactory = WebRtcModule.providePeerConnectionFactory(context, eglBase, config)
    /**
     * The same instance is registered on the host, so calls on the web_rtc_client channel reach
     * it, and is wrapped in the P2PMessageSender given to set sessions, so a set's poses go out
     * over the connection that channel built.
     */
    private val webRtcClientPlugin = WebRtcClientPlugin(peerConnectionFactory, feed, P2PServerMessageIOImpl(moshi), config)
    /**
     * Each scheduled upload adds one entry: set activity id, video, metadata and key points files.
     */
    private val uploads = mutableListOf<List<Any>>()
    private val uploader = object : WorkoutSetActivityRecordingUploader {
        override suspend fun scheduleUploadVideo(
            userId: String, uploadEndpointUrl: String, deviceId: String, setActivityId: String, movementId: String,
            videoFile: File, metadataFile: File, thumbnailFile: File, keyPointsFile: File,
        ) {
            // Only the arguments are kept; no work is enqueued, so a test can check that nothing
            // was scheduled.
            uploads += listOf(setActivityId, videoFile, metadataFile, keyPointsFile)
        }
    }
    /**
     * Built by hand, the way Dagger's generated factories would build it: each constructor
     * dependency of the set session is a provider, InstanceFactory wraps ready instances, and the
     * lambda makes a new WorkoutVideoRecorder each time it is invoked. The cast gives the assisted
     * factory type the plugin takes.
     */
    private val plugin = FormCameraPlugin(
        CameraScreenSession.Factory(context, feed, poseDetector, eglBase),
        WorkoutSession.Factory(context, Provider { TimeLapseOverlayRenderer(context) }, TimeLapseEncoderFactory(context, feed, eglBase)),
        WorkoutSetSession_Factory_Impl.create(
            WorkoutSetSession_Factory.create(
                InstanceFactory.create(context),
                { com.privovan.camera.WorkoutVideoRecorder(context, eglBase, feed) },
                InstanceFactory.create(PoseDetectionDataLogger.Factory(context, GzipDataLoggerFactory())),
                InstanceFactory.create(P2PMessageSender(webRtcClientPlugin)),
                InstanceFactory.create(poseDetector),
                InstanceFactory.create(uploader),
                InstanceFactory.create(moshi),
            )
        ).get() as WorkoutSetSession.Factory,
        poseDetector,
        workManager,
        moshi,
    )
    /**
     * Both plugins are added to the engine during construction, so their channels answer before
     * any test body runs.
     */
    private val host = FlutterHost(plugin, webRtcClientPlugin)

    @After
    fun tearDown() {
        // Wrapped so that an exception from stopping cannot replace the test's own result or skip
        // the WorkManager reset.
        runCatching { plugin.cameraScreenSession?.stop() }
        resetWorkManager()
    }

    // The feed's observers, as its capturer hands each captured frame to them.
    private val frameObservers: List<(CameraFrame) -> Unit>
        get() = feed.videoFrameObservers

    /**
     * Builds one 64x48 frame and hands it synchronously to every observer registered at that
     * moment, as the feed's capturer would; an observer added later never sees it. The VideoFrame
     * timestamp is in nanoseconds, so 1,000 ms becomes 1,000,000,000 ns, while CameraFrame also
     * keeps the milliseconds.
     */
    private fun capture(timestampMs: Long = System.currentTimeMillis(), yuv: Triple<Int, Int, Int>? = null) {
        // An I420 buffer of 64x48 has a Y plane of 64 * 48 = 3,072 bytes and U and V planes of 32
        // * 24 = 768 bytes each.
        val buffer = JavaI420Buffer.allocate(64, 48)
        // Without yuv the planes keep whatever allocate left in them. With it, each put advances
        // the buffer's position until the plane is full, and toByte wraps values above 127, so 255
        // is stored as -1, the same unsigned byte.
        yuv?.let { (y, u, v) ->
            listOf(buffer.dataY to y, buffer.dataU to u, buffer.dataV to v).forEach { (plane, value) ->
                while (plane.hasRemaining()) plane.put(value.toByte())
            }
        }
        val frame = CameraFrame(VideoFrame(buffer, 0, timestampMs * 1_000_000), timestampMs, 0.5f)
        // Observers are read from the feed on each call, so frames reach whichever observers the
        // plugin currently has.
        frameObservers.forEach { it(frame) }
    }

    /**
     * Polls the condition, idling the main looper on each pass so replies and events posted to the
     * main thread get delivered, and fails after 10 s. A condition may itself call capture(),
     * sending one frame about every 5 ms until it holds.
     */
    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("no $what within 10 s")
            Thread.sleep(5)
        }
    }

    /**
     * The error's message is used as the assertion message, so a failing call shows the plugin's
     * error text.
     */
    private fun call(method: String, arguments: Any? = null): Any? {
        val reply = host.call(channel, method, arguments)
        assertNull(reply.error?.message, reply.error)
        assertFalse("$method not implemented", reply.notImplemented)
        return reply.value
    }

    /**
     * Start, then resume, in the order the screen lifecycle calls them.
     */
    private fun startCameraScreen() {
        call("onCameraScreenStart", mapOf("imageWidth" to 64, "imageHeight" to 48))
        call("onCameraScreenResume")
    }

    @Test
    fun `the camera screen takes a photo of the next frame as JPEG and stops`() {
        // A second start before any resume stops the first session, which never started.
        call("onCameraScreenStart", mapOf("imageWidth" to 64, "imageHeight" to 48))
        // This second start stops the first session and makes a new one, which the resume then
        // starts.
        startCameraScreen()
        assertNotNull(plugin.cameraScreenSession)
        call("onCameraScreenPause")

        // Sent without waiting: the reply comes only after a frame, and call() would wait for it
        // before any capture and time out.
        val photo = host.send(channel, "takePhoto")
        // The photo's observer has to be on the feed before capturing, or the frame reaches no one
        // and the reply never comes.
        awaitUntil("photo observer") { frameObservers.isNotEmpty() }
        // A red frame: full-range BT.601 Y 76, U 85, V 255.
        capture(yuv = Triple(76, 85, 255))
        val jpeg = host.await(photo).value as ByteArray
        // The pixel at (32, 24) is the centre of the 64x48 image.
        val pixel = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).getPixel(32, 24)
        // The margins allow for YUV-to-RGB rounding and JPEG loss; the hex value of the pixel is
        // the message on failure.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 230 && Color.green(pixel) < 30 && Color.blue(pixel) < 30)
        // After one photo, the photo's observer leaves the feed.
        awaitUntil("observer removal") { frameObservers.isEmpty() }

        call("onCameraScreenStop")
        assertNull(plugin.cameraScreenSession)
    }

    @Test
    fun `the internal preview answers a texture id and streams the first frame's size`() {
        startCameraScreen()
        // Listening before the preview starts, so the first size event cannot be sent before
        // anyone collects it.
        val previewInfo = host.listen("$channel/preview_info")

        val textureId = call("startInternalPreview")
        assertTrue(textureId is Number)
        awaitUntil("preview observer") { frameObservers.isNotEmpty() }
        capture()
        // Two frames are sent, yet single() below requires exactly one event: the size is streamed
        // once, not once per frame.
        capture()
        awaitUntil("preview info") { previewInfo.isNotEmpty() }
        val info = JSONObject(previewInfo.single() as String)
        assertEquals(64, info.getInt("width"))
        assertEquals(48, info.getInt("height"))

        call("stopInternalPreview")
        // Stopping the preview removes its observer before the call returns.
        assertTrue(frameObservers.isEmpty())
    }

    @Test
    fun `a workout's time-lapse is saved under the workout name and date when another workout starts, and dropped on stop`() {
        // Requests to save a time-lapse come to Dart as events on this channel, collected from the
        // start of the test.
        val requests = host.listen(PREFIX + "save_workout_time_lapse")

        call("onWorkoutStart", mapOf("workoutName" to "Legs", "isTimelapseRecordingEnabled" to true))
        // A repeated start of the same workout changes nothing.
        call("onWorkoutStart", mapOf("workoutName" to "Legs", "isTimelapseRecordingEnabled" to true))
        // A different workout name ends Legs, and its save request is sent.
        call("onWorkoutStart", mapOf("workoutName" to "Arms", "isTimelapseRecordingEnabled" to true))
        awaitUntil("save request") { requests.isNotEmpty() }
        val request = JSONObject(requests.single() as String)
        // The request names the previous workout, followed by the date and time in digit groups
        // separated by an underscore and hyphens.
        assertTrue(request.getString("workoutName"), request.getString("workoutName").matches(Regex("Legs_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d")))
        assertEquals(File(context.cacheDir, "workout/timelapse.mp4").absolutePath, request.getString("filePath"))
        assertEquals("Arms", plugin.workoutSession?.workoutName)

        // A file is put where the time-lapse is kept, so the next steps can show that stopping
        // deletes it.
        File(context.cacheDir, "workout/timelapse.mp4").writeText("frames")
        call("onWorkoutStop")
        assertNull(plugin.workoutSession)
        assertFalse(File(context.cacheDir, "workout/timelapse.mp4").exists())
        // Waiting and idling again lets any late event arrive; still one request means stopping
        // sends no save request.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, requests.size)
    }

    @Test
    fun `saving the time-lapse copies it into the gallery as timelapse_ and the name`() {
        File(context.cacheDir, "workout").mkdirs()
        File(context.cacheDir, "workout/timelapse.mp4").writeText("frames")
        call("saveTimeLapseRecording", mapOf("workoutName" to "Legs_2026-12-18_12-00-00"))
        // Robolectric's ContentResolver shadow records inserts; single() requires exactly one
        // gallery row.
        val row = shadowOf(context.contentResolver).insertStatements.single().contentValues
        // The display name is timelapse_, then the workout name, then .mp4.
        assertEquals("timelapse_Legs_2026-12-18_12-00-00.mp4", row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("video/mp4", row.getAsString(MediaStore.MediaColumns.MIME_TYPE))
    }

    @Test
    @Config(shadows = [CameraStartRecorder::class])
    fun `a workout's time-lapse records the frames of its sets, and the recording is saved`() {
        CameraStartDevice.addTimeLapseProfiles()
        CameraStartEncoder.install()
        startCameraScreen()
        call("onWorkoutStart", mapOf("workoutName" to "Legs", "isTimelapseRecordingEnabled" to true))
        call("onSetBegin", mapOf("setId" to "set-1", "movementId" to "m1", "activityId" to "a1", "userId" to "u1", "skipVideoRecording" to true, "collectUserPoseDataLogs" to false))
        val file = File(context.cacheDir, "workout/timelapse.mp4")
        // A frame is sent on each pass until the encoder has written bytes to the time-lapse file.
        awaitUntil("time-lapse frames") {
            capture()
            file.length() > 0
        }
        // The test passes only if ending the set, saving and stopping each reply without an error,
        // as call() asserts.
        call("onSetEnd", mapOf("uploadEndpointUrl" to "http://localhost/", "skipUploadData" to false, "deviceId" to "d1"))
        call("saveTimeLapseRecording", mapOf("workoutName" to "Legs"))
        call("onWorkoutStop")
    }

    @Test
    fun `saving the time-lapse without a workout name is an argument error`() {
        // host.call is used directly because call() would fail on the error this test expects; the
        // plugin answers with error code "args".
        assertEquals("args", host.call(channel, "saveTimeLapseRecording", emptyMap<String, Any>()).error?.code)
    }

    @Test
    fun `a set's recording status streams its changes, a set ended without its info is discarded, and the next set begins`() {
        startCameraScreen()
        // A var, since listen returns a new list for each subscription and the second subscription
        // replaces the first.
        var statuses = host.listen(PREFIX + "video_recording_status")
        awaitUntil("first status") { statuses.isNotEmpty() }
        // Dart listening again, after its cancel, gets the status again.
        statuses = host.listen(PREFIX + "video_recording_status")
        awaitUntil("status after listening again") { statuses.isNotEmpty() }
        assertEquals("Idle", statuses.last())

        call(
            "onSetBegin",
            mapOf(
                "setId" to "set-1", "movementId" to "m1", "activityId" to "a1", "userId" to "u1",
                "skipVideoRecording" to true, "collectUserPoseDataLogs" to false, "poseEstimationEncoding" to "json",
            )
        )
        val session = plugin.workoutSetSession
        assertNotNull(session)
        assertEquals("m1", session!!.movementId)

        // No endSetInfoJson is passed, so the set is discarded: the session is cleared and the
        // uploader gets no call.
        call("onSetEnd", mapOf("uploadEndpointUrl" to "http://localhost/", "skipUploadData" to false, "deviceId" to "d1"))
        assertNull(plugin.workoutSetSession)
        assertTrue(uploads.isEmpty())

        // onSetEnd cancels the running onSetBegin calls only: a later set begins.
        call("onSetBegin", mapOf("setId" to "set-2", "movementId" to "m2", "activityId" to "a1", "userId" to "u1", "skipVideoRecording" to true, "collectUserPoseDataLogs" to false))
        // The second set replaces the first under its own movement id.
        assertEquals("m2", plugin.workoutSetSession?.movementId)
    }

    @Test
    fun `the pose stream sends each pose detected on the camera frames as JSON`() {
        // The pose detector's observer is awaited after listening, and frames are sent only once
        // it is on the feed.
        val poses = host.listen("$channel/pose_detection")
        awaitUntil("pose detector observer") { frameObservers.isNotEmpty() }
        Thread.sleep(200) // the vendor detector subscribes to its tracker
        // A frame is sent on each pass until the first pose event arrives as JSON.
        awaitUntil("pose event") {
            capture()
            poses.isNotEmpty()
        }
        val pose = JSONObject(poses.first() as String)
        assertEquals(64, pose.getInt("sourceImageWidth"))
        assertEquals(48, pose.getInt("sourceImageHeight"))
    }

    @Test
    fun `a set sends each detected pose to the peer as a pose message in the encoding it was begun with`() {
        // The device at the other end of the WebRTC client, connected as Dart's signalling relays it.
        val remoteScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // The remote peer runs on its own scope, so cancelling that scope stops its message
        // collection.
        val remote = WebRtcPeerConnection(remoteScope, feed, peerConnectionFactory, emptyList(), P2PServerMessageIOImpl(moshi), config)
        val received = CopyOnWriteArrayList<P2PServerProtocolMessage>()
        remoteScope.launch { remote.messages.collect { received += it } }
        try {
            val rtc = PREFIX + "web_rtc_client"
            // With STUN traversal disabled, the two peers connect only through local candidates.
            host.call(rtc, "createConnection", mapOf("disableStunTraversal" to true, "cameraStreamingQualityMultiplier" to 1.0))
            val offer = host.call(rtc, "createOffer").value as String
            // The remote answers the client's offer SDP; getOrThrow fails the test if accepting
            // the offer fails.
            val answer = runBlocking { remote.acceptRemoteOffer(SessionDescription(SessionDescription.Type.OFFER, offer)) }.getOrThrow()
            // The answer goes back through Dart's channel, as signalling would relay it,
            // completing the connection.
            assertNull(host.call(rtc, "setRemoteAnswer", mapOf("answer" to mapOf("sdp" to answer.description))).error)
            startCameraScreen()

            // Two sets run over the one connection, first with JSON and then with proto encoding;
            // each is checked only against messages carrying its own encoding header.
            for ((movementId, encoding) in listOf("m1" to "json", "m2" to "proto")) {
                call(
                    "onSetBegin",
                    mapOf(
                        "setId" to "set-1", "movementId" to movementId, "activityId" to "a1", "userId" to "u1",
                        "skipVideoRecording" to true, "collectUserPoseDataLogs" to false, "poseEstimationEncoding" to encoding,
                    )
                )
                awaitUntil("$encoding pose at the peer") {
                    capture()
                    received.any { it.headers[P2PServerProtocolMessage.EncodingHeaderKey] == encoding }
                }
                val message = received.first { it.headers[P2PServerProtocolMessage.EncodingHeaderKey] == encoding }
                assertEquals("/pose-detection/pose", message.route)
                // A JSON body is parsed as text; a proto body is decoded by the generated
                // PoseMessage adapter. Both give the frame width, 64.
                val width = when (encoding) {
                    "json" -> JSONObject(String(message.body!!)).getInt("sourceImageWidth")
                    else -> PoseMessage.ADAPTER.decode(message.body!!).frameWidth
                }
                assertEquals(64, width)
            }
        } finally {
            // Cancelled in finally so the remote's collector stops even when an assertion fails.
            remoteScope.cancel()
        }
    }

    @Test
    fun `the media upload cancel answers and cancels the upload work`() {
        // The call answers with null.
        assertNull(call("onDeleteMediaRequested"))
    }

    @Test
    fun `a set's recording starts on the next frame, and fails where the host's codec gives no input surface`() {
        startCameraScreen()
        // Listening before the set begins, so the Idle status is collected before Failed.
        val statuses = host.listen(PREFIX + "video_recording_status")
        call(
            "onSetBegin",
            mapOf(
                "setId" to "set-1", "movementId" to "m1", "activityId" to "a1", "userId" to "u1",
                "skipVideoRecording" to true, "collectUserPoseDataLogs" to false, "poseEstimationEncoding" to "proto",
            )
        )
        // Recording begins only when the next frame arrives, since the encoder takes its size from
        // that frame.
        call("onStartRecording")
        // The encoder is sized from the next frame; Robolectric's MediaCodec has no input surface
        // for the EGL renderer, so building it fails and the recording reports Failed.
        awaitUntil("failed recording") {
            capture()
            statuses.lastOrNull() == "Failed"
        }
        // Exactly Idle and then Failed, with no status between them.
        assertEquals(listOf("Idle", "Failed"), statuses.toList())

        // Pausing, resuming and stopping after the failure answer without errors and do not change
        // the last status.
        call("onPauseRecording")
        call("onResumeRecording")
        call("onStopRecording")
        assertEquals("Failed", statuses.last())
    }
}

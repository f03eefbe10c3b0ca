/*
 * Runs a set's end through the real recording uploader and its upload worker on WorkManager, with
 * MockWebServer standing in for the upload endpoint, and checks the requests that reach it. The
 * first test puts a finished recording, a thumbnail frame and a pose log where the set session
 * expects them, ends the set with its info, waits for the tagged work to succeed and then reads
 * the five requests in order. The second test enqueues delayed work with the plugin's media upload
 * tag and shows that onDeleteMediaRequested cancels it.
 */
package com.privovan.companion

import android.graphics.Bitmap
import android.util.Size
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import com.privovan.camera.CameraScreenSession
import com.privovan.camera.CameraVideoFrameFeed
import com.privovan.camera.GzipDataLoggerFactory
import com.privovan.camera.PoseDetectionDataLogger
import com.privovan.camera.PoseDetector
import com.privovan.camera.TimeLapseEncoderFactory
import com.privovan.camera.TimeLapseOverlayRenderer
import com.privovan.camera.TonalVisionConfig
import com.privovan.camera.UploadWorkoutMediaWorker
import com.privovan.camera.VideoRecording
import com.privovan.camera.WorkoutSession
import com.privovan.camera.WorkoutSetSession
import com.privovan.camera.WorkoutSetSession_Factory
import com.privovan.camera.WorkoutSetSession_Factory_Impl
import com.privovan.camera.WorkoutVideoRecorder
import com.privovan.camera.awaitWork
import com.privovan.camera.resetWorkManager
import com.privovan.camera.startWorkManager
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploadWorker
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploaderImpl
import com.privovan.companion.FlutterHost.Companion.PREFIX
import com.privovan.companion.p2pserver.P2PMessageSender
import com.privovan.companion.p2pserver.P2PServerMessageIOImpl
import com.privovan.companion.p2pserver.WebRtcClientPlugin
import com.privovan.companion.p2pserver.WebRtcModule
import dagger.internal.InstanceFactory
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** Form camera's upload calls, with the app's uploader and upload worker on WorkManager. */
@RunWith(RobolectricTestRunner::class)
class FormCameraUploadTest {
    private val channel = PREFIX + "form_camera"
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The same values as the other test's named config, given positionally: both sizes 64x48, 30
     * fps, 1,000,000 bit/s, 1,048,576 bytes and 60,000 ms.
     */
    private val config = TonalVisionConfig(Size(64, 48), Size(64, 48), 30, 1_000_000, 1L shl 20, 60_000)
    /**
     * The app's Moshi, passed to the worker factory, the uploader and the plugin alike.
     */
    private val moshi = NetworkModule.provideMoshi()
    private val eglBase = WebRtcModule.provideEglBase()
    private val feed = CameraVideoFrameFeed(context, config, "1", eglBase)
    private val poseDetector = PoseDetector(context, feed, eglBase)
    /**
     * The registry maps only the upload worker class to its factory, which gets a plain
     * OkHttpClient and the shared Moshi.
     */
    private val workManager = startWorkManager(
        context,
        TonalWorkerFactoryRegistry(
            mapOf(WorkoutSetActivityRecordingUploadWorker::class.java to WorkoutSetActivityRecordingUploadWorker.Factory(OkHttpClient(), moshi))
        ),
    )
    /**
     * Built as in FormCameraPluginTest, except that the uploader is
     * WorkoutSetActivityRecordingUploaderImpl on this WorkManager.
     */
    private val plugin = FormCameraPlugin(
        CameraScreenSession.Factory(context, feed, poseDetector, eglBase),
        WorkoutSession.Factory(context, Provider { TimeLapseOverlayRenderer(context) }, TimeLapseEncoderFactory(context, feed, eglBase)),
        WorkoutSetSession_Factory_Impl.create(
            WorkoutSetSession_Factory.create(
                InstanceFactory.create(context),
                { WorkoutVideoRecorder(context, eglBase, feed) },
                InstanceFactory.create(PoseDetectionDataLogger.Factory(context, GzipDataLoggerFactory())),
                InstanceFactory.create(P2PMessageSender(WebRtcClientPlugin(WebRtcModule.providePeerConnectionFactory(context, eglBase, config), feed, P2PServerMessageIOImpl(moshi), config))),
                InstanceFactory.create(poseDetector),
                InstanceFactory.create(WorkoutSetActivityRecordingUploaderImpl(context, workManager, config, moshi)),
                InstanceFactory.create(moshi),
            )
        ).get() as WorkoutSetSession.Factory,
        poseDetector,
        workManager,
        moshi,
    )
    private val host = FlutterHost(plugin)
    /**
     * Every request from the worker goes to this server; tearDown shuts it down.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        runCatching { plugin.cameraScreenSession?.stop() }
        server.shutdown()
        resetWorkManager()
    }

    /**
     * Asserts that there is no error and returns the reply's value.
     */
    private fun call(method: String, arguments: Any? = null) =
        host.call(channel, method, arguments).also { assertEquals(null, it.error) }.value

    @Test
    fun `a set ended with its info uploads the recording, pose log, metadata and thumbnail`() {
        call("onCameraScreenStart", mapOf("imageWidth" to 64, "imageHeight" to 48))
        call(
            "onSetBegin",
            mapOf(
                "setId" to "set-1", "movementId" to "m1", "activityId" to "a1", "userId" to "u1",
                "skipVideoRecording" to true, "collectUserPoseDataLogs" to false, "poseEstimationEncoding" to "json",
            )
        )
        // The host's codec records nothing (README), so the set's recording and pose log are staged
        // as the recorder and the logger leave them.
        val session: WorkoutSetSession = plugin.workoutSetSession!!
        // A one-byte video, "V", which is what the video upload later carries.
        val video = File(context.cacheDir, "vision/set-1.mp4").apply { parentFile!!.mkdirs(); writeText("V") }
        // The shadow gives a 4x4 bitmap for the frame at 1 s (1,000,000 µs), from which the
        // thumbnail is made.
        ShadowMediaMetadataRetriever.addFrame(video.absolutePath, TimeUnit.SECONDS.toMicros(1), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        // Marks the recording Completed with one segment spanning 1,000 to 3,000 ms of set time.
        session.workoutVideoRecorder.recodingState.value = WorkoutVideoRecorder.State.Completed(VideoRecording(video, listOf(1_000L..3_000L)))
        session.poseDetectionDataLogger = PoseDetectionDataLogger.Factory(context, GzipDataLoggerFactory()).startLogging("set-1", emptyFlow())
        // The first response gives upload id up-1, which appears in the paths of the four later
        // requests.
        server.enqueue(MockResponse().setBody("""{"id":"up-1"}"""))
        // One empty response for each of the four file uploads.
        repeat(4) { server.enqueue(MockResponse()) }
        // The set id sa-1 and the user u1 make up the work tag; the rep runs from 500 to 2,500 ms,
        // with its midpoint at 2,000 ms.
        val endSetInfo = """{"blockNumber":1,"setNumber":2,"setId":"sa-1","movementId":"m1","movementName":"Squat",
            "workoutActivityId":"a1","volume":10.0,"beginTimestampMs":1500,"endTimestampTimeMs":2500,"durationMs":1000,
            "timeSyncOffsetMs":0,"reps":[{"number":1,"beginTimestampMs":500,"midTimestampMs":2000,"endTimestampMs":2500,"volume":10.0}],"formFeedbacks":[]}"""

        call(
            "onSetEnd",
            mapOf("uploadEndpointUrl" to server.url("/api").toString(), "skipUploadData" to false, "deviceId" to "d1", "endSetInfoJson" to endSetInfo)
        )

        // The tag is built the same way the uploader builds it, so awaitWork finds this set's
        // work.
        val tag = WorkoutSetActivityRecordingUploadWorker.createUploadWorkerRequestTag("u1", "sa-1")
        // Waits until the work reaches a finished state, then requires that state to be SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.awaitWork(tag) { it.state.isFinished }.state)
        // takeRequest returns null after 5 s without a request, and !! then fails the test.
        val requests = List(5) { server.takeRequest(5, TimeUnit.SECONDS)!! }
        // Paths after /api/users/u1/: first the upload is created for the movement, then video,
        // keypoints, thumbnail and metadata are sent, in that order.
        assertEquals(
            listOf("workout-set-activities/sa-1/uploads?movementId=m1") +
                listOf("video", "keypoints", "thumbnail", "form-feedback-metadata").map { "workout-set-activity-uploads/up-1/$it" },
            requests.map { it.path!!.removePrefix("/api/users/u1/") },
        )
        // All five requests carry the device id d1 in the DeviceId header.
        assertEquals(List(5) { "d1" }, requests.map { it.getHeader("DeviceId") })
        assertEquals("V", requests[1].body.readUtf8())
        val metadata = JSONObject(requests[4].body.readUtf8())
        // The rep's midpoint at 2,000 ms is mapped into the segment that starts at 1,000 ms: 2,000
        // - 1,000 = 1,000 ms.
        assertEquals(1_000L, metadata.getJSONArray("reps").getJSONObject(0).getLong("presentationMidTimeMs"))
        // The rep began before the recording did, so it starts at the video's start.
        assertEquals(0L, metadata.getJSONArray("reps").getJSONObject(0).getLong("presentationStartTimeMs"))
    }

    @Test
    fun `deleting media cancels the work tagged for media uploads`() {
        // A one-hour delay keeps the work enqueued and not yet run when the delete arrives.
        val request = OneTimeWorkRequestBuilder<UploadWorkoutMediaWorker>()
            .setInitialDelay(1, TimeUnit.HOURS).addTag(FormCameraPlugin.TonalVisionUploadMediaWorkerTag).build()
        // result.get() waits until the work is actually enqueued.
        workManager.enqueue(request).result.get()

        call("onDeleteMediaRequested")

        // Only the plugin's tag ties this work to the delete call, and its state is now CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(request.id).get()!!.state)
    }
}

/*
 * Drives the two upload workers through WorkManager against a MockWebServer. WorkManager is
 * started with a TonalWorkerFactoryRegistry that maps each worker class to its factory, and both
 * factories share one OkHttpClient. Each test queues canned responses, enqueues a tagged request
 * through run, waits on its WorkInfo, and then checks what the server received. Together the tests
 * pin the URL paths, the DeviceId header and the output upload id. They also pin the outcome for
 * each status: 5xx leaves the work enqueued for a retry and 4xx fails it. The media file is
 * deleted on success or a client error and kept on a server error.
 */
package com.privovan.camera

import android.app.Application
import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.privovan.companion.TonalWorkerFactoryRegistry
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadWorkoutMediaWorkersTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun setUp() {
        val client = OkHttpClient()
        // Workers are built by these factories, so both worker types use the same client.
        startWorkManager(
            context,
            TonalWorkerFactoryRegistry(
                mapOf(
                    UploadWorkoutMediaInitializeWorker::class.java to UploadWorkoutMediaInitializeWorker.Factory(client),
                    UploadWorkoutMediaWorker::class.java to UploadWorkoutMediaWorker.Factory(client),
                ),
            ),
        )
    }

    @After
    fun tearDown() {
        server.shutdown()
        resetWorkManager()
    }

    @Test
    fun `the initialize worker opens an upload and outputs its id`() {
        // The id in this body is what the worker must return as workout_media_upload_id.
        server.enqueue(MockResponse().setBody("""{"id":"up-3"}"""))

        val info = run(
            OneTimeWorkRequest.Builder(UploadWorkoutMediaInitializeWorker::class.java).setInputData(
                workDataOf(
                    "upload_endpoint_url" to server.url("/api").toString(),
                    "upload_user_id" to "u1",
                    "upload_workout_set_activity_id" to "s1",
                    "upload_workout_movement_id" to "m1",
                    "device_id" to "d1",
                ),
            ),
        )

        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        assertEquals("up-3", info.outputData.getString("workout_media_upload_id"))
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        // Built from the inputs: the /api endpoint + /users/u1/workout-set-activities/s1/uploads,
        // with movement m1 as a query parameter.
        assertEquals("/api/users/u1/workout-set-activities/s1/uploads?movementId=m1", request.path)
        assertEquals("d1", request.getHeader("DeviceId"))
    }

    @Test
    fun `opening an upload retries on a server error and fails on a client error`() {
        // MockWebServer serves queued responses in order, so the first run gets 500 and the second
        // gets 403.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(403))
        fun request() = OneTimeWorkRequest.Builder(UploadWorkoutMediaInitializeWorker::class.java).setInputData(
            workDataOf(
                "upload_endpoint_url" to server.url("/api").toString(),
                "upload_user_id" to "u1",
                "upload_workout_set_activity_id" to "s1",
                "upload_workout_movement_id" to "m1",
                "device_id" to "d1",
            ),
        )

        // A retried work goes back to ENQUEUED rather than finishing, so the wait stops at the
        // first re-enqueue after one attempt.
        val retried = run(request()) { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 }
        assertEquals(WorkInfo.State.ENQUEUED, retried.state)
        // Cancelling the retrying work stops it from taking the 403 that is meant for the second
        // request.
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG)
        assertEquals(WorkInfo.State.FAILED, run(request()).state)
    }

    @Test
    fun `the media worker posts the file to its type's path and deletes it`() {
        // A default MockResponse is a 200 with an empty body.
        server.enqueue(MockResponse())
        val thumbnail = File(context.cacheDir, "thumb.png").apply { writeText("P") }

        val info = run(mediaRequest(thumbnail))

        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        // The path is built from user u1 and upload id up-3 and ends in the media type's segment.
        assertEquals("/api/users/u1/workout-set-activity-uploads/up-3/thumbnail", request.path)
        assertEquals("image/png", request.getHeader("Content-Type"))
        assertEquals("d1", request.getHeader("DeviceId"))
        assertEquals("P", request.body.readUtf8())
        assertFalse(thumbnail.exists())
    }

    @Test
    fun `the media worker keeps the file for a retry on a server error and deletes it on a client error`() {
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setResponseCode(404))
        val video = File(context.cacheDir, "video.mp4").apply { writeText("V") }

        // The 503 leaves the work waiting to retry, and the file must still be on disk for that
        // retry.
        assertEquals(WorkInfo.State.ENQUEUED, run(mediaRequest(video, "Video")) { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 }.state)
        assertTrue(video.exists())
        // Cancelled so the retry does not use up the 404 that is queued for the next run.
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG)

        assertEquals(WorkInfo.State.FAILED, run(mediaRequest(video, "Video")).state)
        assertFalse(video.exists())
    }

    /**
     * The type defaults to Thumbnail; the video test passes Video.
     */
    private fun mediaRequest(file: File, type: String = "Thumbnail") =
        OneTimeWorkRequest.Builder(UploadWorkoutMediaWorker::class.java).setInputData(
            workDataOf(
                "upload_endpoint_url" to server.url("/api").toString(),
                "upload_user_id" to "u1",
                "upload_id" to "up-3",
                "upload_media_file" to file.absolutePath,
                "upload_media_type" to type,
                "device_id" to "d1",
            ),
        )

    /** Enqueues the request under the test's tag and waits for it to end (or for [until]). */
    private fun run(
        builder: OneTimeWorkRequest.Builder,
        until: (WorkInfo) -> Boolean = { it.state.isFinished },
    ): WorkInfo {
        // Tagging lets the tests cancel retrying work by TAG and lets awaitWork find it.
        val request = builder.addTag(TAG).build()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request)
        // Every request shares TAG, so matching the id stops an earlier cancelled request from
        // ending this wait.
        return workManager.awaitWork(TAG) { it.id == request.id && until(it) }
    }

    private companion object {
        const val TAG = "media-upload-test"
    }
}

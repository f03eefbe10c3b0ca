/*
 * Exercises the set-activity upload path against a MockWebServer. scheduleUploadVideo copies a
 * set's four files into a per-user folder under vision/uploads, next to a JSON .upload record, and
 * enqueues work tagged by user and set. The worker reads that record, opens an upload with one
 * POST, and then posts each file under the returned id, deleting files as the outcome allows.
 * initialize is run against hand-staged folders to check the clean-up by age, size and
 * consistency. Each test starts a fresh WorkManager with the worker's factory, and teardown resets
 * it and shuts the server down.
 */
package com.privovan.camera.upload

import android.app.Application
import android.content.Context
import android.util.Size
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.privovan.camera.TonalVisionConfig
import com.privovan.camera.awaitWork
import com.privovan.camera.resetWorkManager
import com.privovan.camera.startWorkManager
import com.privovan.companion.NetworkModule
import com.privovan.companion.TonalWorkerFactoryRegistry
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkoutSetActivityRecordingUploadTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val moshi = NetworkModule.provideMoshi()
    private val server = MockWebServer()
    /**
     * Every upload for user u1 lands in this folder. The tests list it to see which files were
     * kept and which were deleted.
     */
    private val userFolder = File(context.cacheDir, "vision/uploads/u1")
    /**
     * awaitWork looks work up by this tag. It is built from the u1 and s1 ids that every
     * scheduling test uses.
     */
    private val tag = WorkoutSetActivityRecordingUploadWorker.createUploadWorkerRequestTag("u1", "s1")

    @After
    fun tearDown() {
        server.shutdown()
        // Clears WorkManager's static instance, so the next test's startWorkManager can initialize
        // it again.
        resetWorkManager()
    }

    @Test
    fun `scheduleUploadVideo copies the set's files beside an upload record and enqueues its upload`() = runBlocking {
        startWorkManager()

        // This endpoint is never called: awaitWork below passes runWork false, so the job stays
        // queued.
        uploader().scheduleUploadVideo(
            "u1", "https://uploads.invalid/api", "d1", "s1", "m1",
            source("video.mp4", "V"), source("metadata.json", "{}"), source("thumb.png", "P"), source("pose.csv.gz", "K"),
        )

        val record = readRecord()
        assertEquals("u1", record.userId)
        assertEquals("https://uploads.invalid/api", record.uploadEndpointUrl)
        assertEquals("d1", record.deviceId)
        assertEquals("s1", record.setActivityId)
        assertEquals("m1", record.movementId)
        // No upload has been opened yet, so the record holds no id.
        assertNull(record.uploadId)
        // Each file is renamed to the set id with its extension kept. The record lists them as
        // video, keypoints, thumbnail, metadata, which differs from the argument order of video,
        // metadata, thumb, pose.
        assertEquals(
            listOf("s1.mp4" to "video", "s1.csv.gz" to "keypoints", "s1.png" to "thumbnail", "s1.json" to "form-feedback-metadata"),
            record.files.map { File(it.path).name to it.type },
        )
        // The content is copied, not only the name: the pose file's text is found under its new
        // name.
        assertEquals("K", File(userFolder, "s1.csv.gz").readText())
        // With runWork false the main looper is never idled, so the job is found queued and
        // unfinished.
        assertFalse(awaitWork(runWork = false) { true }.state.isFinished)
    }

    @Test
    fun `the worker opens an upload, posts each file with the DeviceId header, then deletes the set`() = runBlocking {
        startWorkManager()
        // The first response answers the create call. Its id, up-7, becomes part of every file URL
        // that follows.
        server.enqueue(MockResponse().setBody("""{"id":"up-7"}"""))
        // One empty 200 response for each of the four file posts.
        repeat(4) { server.enqueue(MockResponse()) }
        val endpoint = server.url("/api").toString()

        uploader().scheduleUploadVideo(
            "u1", endpoint, "d1", "s1", "m1",
            source("video.mp4", "V"), source("metadata.json", "{}"), source("thumb.png", "P"), source("pose.csv.gz", "K"),
        )

        // The looper is idled while waiting, so the worker actually runs to completion.
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork { it.state.isFinished }.state)
        val create = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", create.method)
        // The create POST goes to users/u1/workout-set-activities/s1/uploads under the given
        // endpoint, with the movement id as a query parameter.
        assertEquals("/api/users/u1/workout-set-activities/s1/uploads?movementId=m1", create.path)
        assertEquals("d1", create.getHeader("DeviceId"))
        // MockWebServer hands requests back in arrival order, so this also checks the order in
        // which files are posted.
        val posts = List(4) { server.takeRequest(5, TimeUnit.SECONDS)!! }
        assertEquals(
            listOf(
                "/api/users/u1/workout-set-activity-uploads/up-7/video" to "video/mp4",
                "/api/users/u1/workout-set-activity-uploads/up-7/keypoints" to "application/gzip",
                "/api/users/u1/workout-set-activity-uploads/up-7/thumbnail" to "image/png",
                "/api/users/u1/workout-set-activity-uploads/up-7/form-feedback-metadata" to "application/json",
            ),
            posts.map { it.path to it.getHeader("Content-Type")!!.substringBefore(';') },
        )
        // The bodies equal the source texts, so each file was sent unchanged.
        assertEquals(listOf("V", "K", "P", "{}"), posts.map { it.body.readUtf8() })
        assertTrue(posts.all { it.getHeader("DeviceId") == "d1" })
        // On success every file of the set is deleted, the record included.
        assertEquals(emptyList<String>(), userFolder.list()!!.toList())
    }

    @Test
    fun `a server error keeps the unsent files and the upload id for the retry`() = runBlocking {
        startWorkManager()
        // The id comes as a JSON number rather than a string.
        server.enqueue(MockResponse().setBody("""{"id":42}"""))
        server.enqueue(MockResponse())
        // Responses are matched in order: create, video 200, keypoints 503, thumbnail 200,
        // metadata 200. Only the keypoints file gets the server error.
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse())
        server.enqueue(MockResponse())

        uploader().scheduleUploadVideo(
            "u1", server.url("/api").toString(), "d1", "s1", "m1",
            source("video.mp4", "V"), source("metadata.json", "{}"), source("thumb.png", "P"), source("pose.csv.gz", "K"),
        )

        // Being ENQUEUED again after one attempt means the worker asked for a retry.
        val info = awaitWork { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 }
        assertEquals(WorkInfo.State.ENQUEUED, info.state)
        // Moshi reads the untyped number as a Double
        assertEquals("42.0", readRecord().uploadId)
        // Sent files are deleted as they go. What remains is the record, now holding the id, and
        // the file that got the 503.
        assertEquals(setOf("s1.upload", "s1.csv.gz"), userFolder.list()!!.toSet())
    }

    @Test
    fun `a client error ends the upload and deletes the set's files`() = runBlocking {
        startWorkManager()
        // The 404 answers the create call itself.
        server.enqueue(MockResponse().setResponseCode(404))

        uploader().scheduleUploadVideo(
            "u1", server.url("/api").toString(), "d1", "s1", "m1",
            source("video.mp4", "V"), source("metadata.json", "{}"), source("thumb.png", "P"), source("pose.csv.gz", "K"),
        )

        assertEquals(WorkInfo.State.FAILED, awaitWork { it.state.isFinished }.state)
        // Only the create request was made, and no file was posted.
        assertEquals(1, server.requestCount)
        // Failing for good also removes every file of the set.
        assertEquals(emptyList<String>(), userFolder.list()!!.toList())
    }

    @Test
    fun `the eleventh attempt deletes the set's files and fails without a request`() = runBlocking {
        startWorkManager()
        stage("u1", "s1", createdAt = System.currentTimeMillis())
        // These input keys are the ones the worker reads. The working folder is the uploads
        // folder, the parent of u1's folder.
        val input = workDataOf("UserId" to "u1", "SetActivityId" to "s1", "UploadWorkingFolder" to userFolder.parent)
        // The fifth argument, 10, is the run attempt count, which makes this the worker's eleventh
        // run. The two updater lambdas throw if the worker tries to report progress or go to the
        // foreground.
        val params = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 10, 0, Executors.newSingleThreadExecutor(),
            WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") },
        )

        // The worker is built directly and doWork runs on this thread, with no scheduling. No
        // server is involved, so any request would fail.
        val result = WorkoutSetActivityRecordingUploadWorker(context, params, OkHttpClient(), moshi).doWork()

        assertEquals(ListenableWorker.Result.failure(), result)
        assertEquals(emptyList<String>(), userFolder.list()!!.toList())
    }

    @Test
    fun `initialize drops stale, dangling and unreadable uploads, then re-enqueues the rest`() = runBlocking {
        startWorkManager()
        val now = System.currentTimeMillis()
        // s1 is fresh and complete, and old is eight days old against a seven-day limit. gone
        // keeps its record but loses all four files, left.mp4 has no record, and bad.upload is not
        // valid JSON. The workouts and empty folders lie outside uploads.
        stage("u1", "s1", createdAt = now)
        stage("u1", "old", createdAt = now - TimeUnit.DAYS.toMillis(8))
        stage("u2", "gone", createdAt = now)
        File(context.cacheDir, "vision/uploads/u2/gone.mp4").delete()
        File(context.cacheDir, "vision/uploads/u2/gone.png").delete()
        File(context.cacheDir, "vision/uploads/u2/gone.json").delete()
        File(context.cacheDir, "vision/uploads/u2/gone.csv.gz").delete()
        File(context.cacheDir, "vision/uploads/u2/left.mp4").writeText("no record")
        File(context.cacheDir, "vision/uploads/u2/bad.upload").writeText("{not json")
        File(context.cacheDir, "vision/uploads/u2/bad.mp4").writeText("V")
        File(context.cacheDir, "vision/workouts/w1").apply { mkdirs() }.resolve("timelapse.mp4").writeText("T")
        File(context.cacheDir, "vision/empty").mkdirs()

        uploader(maxAgeMs = TimeUnit.DAYS.toMillis(7)).initialize()

        // Only the fresh, complete set survives, with all five of its files.
        assertEquals(setOf("s1.upload", "s1.mp4", "s1.json", "s1.png", "s1.csv.gz"), userFolder.list()!!.toSet())
        // Everything inside u2's folder is deleted, but the folder itself stays.
        assertEquals(emptyList<String>(), File(context.cacheDir, "vision/uploads/u2").list()!!.toList())
        // Folders beside uploads under vision are removed whole.
        assertFalse(File(context.cacheDir, "vision/workouts").exists())
        assertFalse(File(context.cacheDir, "vision/empty").exists())
        // The surviving set was enqueued again.
        assertFalse(awaitWork(runWork = false) { true }.state.isFinished)
        val workManager = WorkManager.getInstance(context)
        val oldTag = WorkoutSetActivityRecordingUploadWorker.createUploadWorkerRequestTag("u1", "old")
        // The stale set was not enqueued.
        assertEquals(emptyList<WorkInfo>(), workManager.getWorkInfosByTag(oldTag).get())
    }

    @Test
    fun `the size limit removes the oldest uploads until the folder fits`() = runBlocking {
        startWorkManager()
        val now = System.currentTimeMillis()
        // Each file of a set gets the time now − 60 s × (3 − index), plus one second per position
        // in mp4, csv.gz, png, json, upload. So set-1 spans now−180 s to now−176 s, set-2 starts
        // at now−120 s and set-3 at now−60 s.
        for ((index, id) in listOf("set-1", "set-2", "set-3").withIndex()) {
            // staged in this order, so the video is each set's oldest file
            stage("u1", id, createdAt = now, size = 1000)
            for ((order, extension) in listOf("mp4", "csv.gz", "png", "json", "upload").withIndex()) {
                File(userFolder, "$id.$extension").setLastModified(now - 60_000L * (3 - index) + order * 1000L)
            }
        }
        // That is twelve data files of 1000 bytes each, plus the three records' JSON lengths.
        val total = userFolder.listFiles()!!.sumOf { it.length() }

        // The limit is one byte under the total, so removing the oldest set, set-1, is enough to
        // fit.
        uploader(maxSizeBytes = total - 1).initialize()

        // A removed set loses all its files, not only its oldest one.
        assertEquals(setOf("set-2", "set-3"), userFolder.listFiles()!!.map { it.name.substringBefore('.') }.toSet())
    }

    @Test
    fun `no limit configured leaves every upload in place`() = runBlocking {
        startWorkManager()
        // A createdAt of 0 makes this set as old as it can be.
        stage("u1", "old", createdAt = 0L)

        // Zero for both limits turns both checks off, so even the set from time 0 stays.
        uploader(maxAgeMs = 0L, maxSizeBytes = 0L).initialize()

        // The four data files plus the record.
        assertEquals(5, userFolder.list()!!.size)
    }

    private fun startWorkManager() {
        val factory = WorkoutSetActivityRecordingUploadWorker.Factory(OkHttpClient(), moshi)
        // The factory is keyed by the worker class, so WorkManager builds this worker through it
        // with the given client and Moshi.
        startWorkManager(context, TonalWorkerFactoryRegistry(mapOf(WorkoutSetActivityRecordingUploadWorker::class.java to factory)))
    }

    /**
     * The defaults are seven days and 500 × 1024 × 1024 = 524,288,000 bytes.
     */
    private fun uploader(
        maxAgeMs: Long = TimeUnit.DAYS.toMillis(7),
        maxSizeBytes: Long = 500L * 1024 * 1024,
    ) = WorkoutSetActivityRecordingUploaderImpl(
        context,
        WorkManager.getInstance(context),
        TonalVisionConfig(Size(640, 480), Size(640, 480), 30, 1_000_000, maxSizeBytes, maxAgeMs),
        moshi,
    )

    /**
     * Source files sit directly in vision/, outside the uploads folder the uploader copies into.
     */
    private fun source(name: String, text: String) =
        File(context.cacheDir, "vision/$name").apply { parentFile!!.mkdirs(); writeText(text) }

    /** Writes a staged upload as stageUpload leaves it: four files and the record, written last. */
    private fun stage(userId: String, setActivityId: String, createdAt: Long, size: Int = 1) {
        val folder = File(context.cacheDir, "vision/uploads/$userId").apply { mkdirs() }
        // Each file is named after the set id plus its extension and holds size copies of "x", so
        // size is each data file's length in bytes.
        val files = listOf("mp4" to "video", "csv.gz" to "keypoints", "png" to "thumbnail", "json" to "form-feedback-metadata")
            .map { (extension, type) ->
                val file = File(folder, "$setActivityId.$extension").apply { writeText("x".repeat(size)) }
                WorkoutSetActivityRecordingUpload.UploadFile(file.absolutePath, type)
            }
        // uploadId is null, as right after scheduling. createdAt is the time the age limit is
        // measured against.
        val record = WorkoutSetActivityRecordingUpload(userId, "https://uploads.invalid", "d1", setActivityId, "m1", null, createdAt, files)
        File(folder, "$setActivityId.upload").writeText(moshi.adapter(WorkoutSetActivityRecordingUpload::class.java).toJson(record))
    }

    private fun readRecord(): WorkoutSetActivityRecordingUpload =
        moshi.adapter(WorkoutSetActivityRecordingUpload::class.java).fromJson(File(userFolder, "s1.upload").readText())!!

    private fun awaitWork(runWork: Boolean = true, predicate: (WorkInfo) -> Boolean): WorkInfo =
        WorkManager.getInstance(context).awaitWork(tag, runWork, predicate)
}

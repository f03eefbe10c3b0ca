/*
 * The media upload backend of a start run, on this machine: with the setting upload.server=PORT
 * (or UPLOAD_SERVER) an HTTP server listens on 127.0.0.1:PORT and prints each request it gets
 * (method, path, DeviceId header, content type, body size). A POST that opens an upload
 * (".../uploads") is answered {"id":"upload-N"}, any other with an empty 200; the setting
 * upload.server.replies=CODE,... (or UPLOAD_SERVER_REPLIES) answers the first requests with those
 * status codes instead. The device is online (a validated network, which upload work waits for),
 * its media retriever gives the set recording's thumbnail frame, and each change of the app's
 * WorkManager work is printed with the files left in cache/vision/uploads. Point onSetEnd's uploadEndpointUrl at http://127.0.0.1:PORT/api.
 *
 * upload.pending=USER/SET_ACTIVITY (or UPLOAD_PENDING) puts on the device an upload that an
 * earlier run staged and did not send: the set's four files and its record, for this server.
 * Robolectric gives each run a new data folder only once the app has started, so the uploader's
 * start-up restore is then run over it as the next app start runs it.
 */
package com.privovan.companion.start

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.privovan.camera.upload.WorkoutSetActivityRecordingUpload
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploaderImpl
import com.privovan.companion.TonalApplication
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowNetworkCapabilities

object UploadStartServer {

    fun install(context: Context) {
        val port = startSetting("upload.server", "UPLOAD_SERVER")?.toInt() ?: return
        val app = context.applicationContext
        val replies = ArrayDeque(startSetting("upload.server.replies", "UPLOAD_SERVER_REPLIES").orEmpty()
            .split(',').mapNotNull { it.trim().toIntOrNull() })
        val uploads = AtomicInteger()
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val code = synchronized(replies) { replies.removeFirstOrNull() } ?: 200
                println(
                    "upload server: ${request.method} ${request.path} DeviceId=${request.getHeader("DeviceId")} " +
                        "Content-Type=${request.getHeader("Content-Type")} ${request.bodySize} bytes -> $code"
                )
                val opensUpload = request.requestUrl?.encodedPath?.endsWith("/uploads") == true
                return MockResponse().setResponseCode(code)
                    .apply { if (code in 200..299 && opensUpload) setBody("""{"id":"upload-${uploads.incrementAndGet()}"}""") }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        println("upload server: listening on http://127.0.0.1:$port/api")

        val connectivityManager = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivityManager).setNetworkCapabilities(network, capabilities)

        // The host decodes no video: the set's recording (cache/vision/workout.mp4) gives its
        // thumbnail this frame at 1 s, the time the set session asks for.
        ShadowMediaMetadataRetriever.addFrame(
            File(app.cacheDir, "vision/workout.mp4").absolutePath, TimeUnit.SECONDS.toMicros(1), Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888),
        )

        val uploadsFolder = File(app.cacheDir, "vision/uploads")
        val printed = HashMap<java.util.UUID, String>()
        WorkManager.getInstance(app).getWorkInfosLiveData(WorkQuery.fromStates(*WorkInfo.State.values()))
            .observeForever { infos ->
                for (info in infos) {
                    val line = "${info.tags.sorted()} ${info.state} attempt ${info.runAttemptCount}"
                    if (printed.put(info.id, line) == line) continue
                    val files = uploadsFolder.walkTopDown().filter { it.isFile }.map { it.relativeTo(uploadsFolder).path }.sorted()
                    println("upload work: $line; cache/vision/uploads: ${files.toList()}")
                }
            }

        val pending = startSetting("upload.pending", "UPLOAD_PENDING") ?: return
        val (userId, setActivityId) = pending.split('/', limit = 2)
        val uploader = (app as TonalApplication).initializers.get()
            .filterIsInstance<WorkoutSetActivityRecordingUploaderImpl>().single()
        val folder = File(uploader.uploadWorkingFolder, userId).apply { mkdirs() }
        val files = listOf("mp4" to "video", "csv.gz" to "keypoints", "png" to "thumbnail", "json" to "form-feedback-metadata")
            .map { (extension, type) ->
                val file = File(folder, "$setActivityId.$extension").apply { writeText("$type of $setActivityId") }
                WorkoutSetActivityRecordingUpload.UploadFile(file.absolutePath, type)
            }
        val record = WorkoutSetActivityRecordingUpload(
            userId, "http://127.0.0.1:$port/api", "start-device", setActivityId, "m1", null, System.currentTimeMillis(), files,
        )
        File(folder, "$setActivityId.upload").writeText(uploader.workoutFileUploadJsonAdapter.toJson(record))
        println("upload pending: $userId/$setActivityId staged; the uploader restores it as at app start")
        runBlocking { uploader.initialize() }
    }
}

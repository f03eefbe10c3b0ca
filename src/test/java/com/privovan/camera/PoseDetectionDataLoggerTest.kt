/*
 * Exercises PoseDetectionDataLogger end to end: poses pushed into a MutableSharedFlow are written
 * by the factory's logger as gzip CSV to vision/pose_detection.csv under the cache directory. The
 * main test drives pause and resume around poses and moves Robolectric's system clock, then checks
 * which poses became rows and how their timestamps shifted. The other two tests check that close
 * reports failure when the folder is missing and that discard removes the file. Tests wait for the
 * logger to subscribe before emitting, since a shared flow with no subscriber drops what is
 * emitted.
 */
package com.privovan.camera

import android.content.Context
import android.os.SystemClock
import com.privovan.posedetection.DeviceInfo
import com.privovan.posedetection.Pose
import com.privovan.posedetection.PoseLandmark
import com.privovan.posedetection.PoseLandmarkType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class PoseDetectionDataLoggerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * No replay and no buffer: emit suspends until the subscriber has taken the pose, which the
     * send helper relies on.
     */
    private val poses = MutableSharedFlow<Pose>()

    init {
        // the set's video recorder makes the working folder before the logger writes into it
        File(context.cacheDir, "vision").mkdirs()
    }

    @Test
    fun `resumed poses become gzip CSV rows, with pause gaps taken out of their timestamps`() = runBlocking {
        val logger = PoseDetectionDataLogger.Factory(context, GzipDataLoggerFactory()).startLogging("set-1", poses)
        // A pose emitted before the logger subscribes would be lost, so the test spins until the
        // subscription count is nonzero.
        while (poses.subscriptionCount.value == 0) Thread.sleep(5)

        send(pose(frameId = 1, timestamp = 1_000)) // logging starts paused
        logger.resume(videoRecordingStartTimeMs = 900)
        send(pose(frameId = 2, timestamp = 1_100))
        send(pose(frameId = 3, timestamp = 1_200, landmarks = emptyMap())) // no landmarks: no row
        logger.pause()
        send(pose(frameId = 4, timestamp = 2_000))
        // The 3,000 ms the clock moves while paused is the gap that frame 5 loses from its
        // timestamp: 5,100 − 3,000 = 2,100.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3_000))
        logger.resume(videoRecordingStartTimeMs = 900)
        send(pose(frameId = 5, timestamp = 5_100))

        // close returns a Result holding the written file; withTimeout makes a close that never
        // returns fail the test instead of blocking it.
        val file = withTimeout(10_000) { logger.close() }.getOrThrow()

        assertEquals(File(context.cacheDir, "vision/pose_detection.csv"), file)
        val lines = GZIPInputStream(file.inputStream()).bufferedReader().readLines()
        val header = lines.first().split(",")
        // Each data row is zipped against the header into a map from column name to value, so the
        // checks can read fields by name.
        val rows = lines.drop(1).map { line -> header.zip(line.split(",")).toMap() }
        // Frame 1 (before the first resume), frame 3 (no landmarks), frame 4 (paused) and the −1
        // markers all produce no row.
        assertEquals(listOf("2", "5"), rows.map { it["frame_id"] })
        // the rows are written on their own coroutine, which reads the pause total when it writes
        assertEquals("2100", rows[1]["timestamp"])
        // presentationTimeMs is the raw timestamp less the 900 ms recording start, with no pause
        // gap taken out: 1,100 → 200 and 5,100 → 4,200.
        assertEquals(listOf("200", "4200"), rows.map { it["presentationTimeMs"] })
        assertEquals("set-1", rows[0]["setId"])
        assertEquals("0.5", rows[0]["NOSE_x"])
        assertEquals("null", rows[0]["LEFT_ANKLE_x"])
        // The header holds eight columns for each landmark type plus 17 others; a landmark type
        // missing from a pose is written as the text null.
        assertEquals(8 * PoseLandmarkType.values().size + 17, header.size)
    }

    @Test
    fun `a log file that cannot be made fails close instead of hanging`() = runBlocking {
        // Deleting the folder that init made leaves the logger nowhere to create its file.
        File(context.cacheDir, "vision").deleteRecursively()
        val logger = PoseDetectionDataLogger.Factory(context, GzipDataLoggerFactory()).startLogging("set-1", poses)

        assertTrue(withTimeout(10_000) { logger.close() }.isFailure)
    }

    @Test
    fun `discard deletes the log file`() = runBlocking {
        val logger = PoseDetectionDataLogger.Factory(context, GzipDataLoggerFactory()).startLogging("set-1", poses)

        withTimeout(10_000) { logger.discard() }

        assertFalse(File(context.cacheDir, "vision/pose_detection.csv").exists())
    }

    /**
     * The flow hands a pose on only once the previous one has been logged, so a pose without
     * landmarks after each one makes sure it went through before the test goes on.
     */
    private suspend fun send(pose: Pose) {
        poses.emit(pose)
        // The marker has frameId −1 and no landmarks, so it never becomes a row in the CSV.
        poses.emit(pose(frameId = -1, timestamp = 0, landmarks = emptyMap()))
    }

    private fun pose(
        frameId: Long,
        timestamp: Long,
        landmarks: Map<PoseLandmarkType, PoseLandmark> = mapOf(
            PoseLandmarkType.NOSE to PoseLandmark(PoseLandmarkType.NOSE, 0.5f, 0.25f, 0f, 0.9f, 0.1f, 0.2f, 0.3f, 0.8f),
        ),
    ) = Pose(
        frameId = frameId,
        timestamp = timestamp,
        landmarks = landmarks,
        frameWidth = 640,
        frameHeight = 480,
        isFrameMirrored = true,
        deviceInfo = DeviceInfo("Pixel", "15", 80),
        modelComplexity = 1,
        estimationDuration = 12,
        sourceAppVersion = "1.0",
        frameBrightnessLevel = null,
        sourceBuildNumber = "100",
    )
}

/*
 * Writes a stream of poses to a CSV file in the app cache directory. Poses from the flow are
 * collected on an IO scope, dropped while paused, and passed to an actor. The actor opens the
 * file, writes a header row and then one row per pose until its channel closes, and then completes
 * logFile. Logging starts paused, so nothing is written until resume is called. close stops
 * collection, waits for queued rows to be written and returns the file.
 */
package com.privovan.camera

import android.content.Context
import android.os.SystemClock
import com.privovan.companion.timber
import com.privovan.posedetection.Pose
import com.privovan.posedetection.PoseLandmarkType
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * SRP: logs a stream of [Pose] to a [DataLogger]
 */
class PoseDetectionDataLogger private constructor(
    val setId: String,
    private val context: Context,
    private val poses: Flow<Pose>,
    private val dataLoggerFactory: DataLoggerFactory
) {

    /**
     * Starts true, so poses collected before the first resume are dropped.
     */
    private val isPaused = AtomicBoolean(true)
    val videoRecordingStartTimeMs = AtomicLong(0)
    /**
     * Sum of all pause gaps measured with elapsedRealtime, subtracted from every timestamp column
     * value; e.g. pausing at 10000 and resuming at 13000 adds 3000.
     */
    val totalPauseDurationMs = AtomicLong(0)
    private val lastPausedTimestampMs = AtomicLong(0)
    private val log by timber("PoseDetectionDataLogger")
    private val scope = CoroutineScope(Dispatchers.IO)

    @JvmField
    val logFile = CompletableDeferred<File>()

    /**
     * mutableMapOf keeps insertion order, which fixes the column order: base columns, then eight
     * columns per landmark type, then the two trailing metadata columns.
     */
    private val columnValueSerializers: Map<String, (Pose) -> Any?> = run {
        val columns = mutableMapOf<String, (Pose) -> Any?>(
            // Base columns
            "timestamp" to { it.timestamp - totalPauseDurationMs.get() },
            "setId" to { setId },
            "device_os_version" to { it.deviceInfo.osVersion },
            "device_model" to { it.deviceInfo.model },
            "device_battery_level" to { it.deviceInfo.batteryLevel },
            "device_cpu_temperature" to { null },
            "device_cpu_utilization" to { null },
            "frame_id" to { it.frameId },
            "frame_width" to { it.frameWidth },
            "frame_height" to { it.frameHeight },
            "frame_mirrored" to { it.isFrameMirrored },
            "model_complexity" to { it.modelComplexity },
            "estimation_duration" to { it.estimationDuration },
            "source_app_version" to { it.sourceAppVersion },
            "frame_brightness_level" to { it.frameBrightnessLevel },
        )

        // Pose landmark columns
        PoseLandmarkType.values().forEach { landmarkType ->
            val fieldId = landmarkType.name.uppercase()
            // A landmark missing from the pose gives null, which joinToString writes as the text
            // "null".
            columns["${fieldId}_x"] = { pose -> pose.landmarks[landmarkType]?.let { it.x } }
            columns["${fieldId}_y"] = { pose -> pose.landmarks[landmarkType]?.let { it.y } }
            columns["${fieldId}_z"] = { pose -> pose.landmarks[landmarkType]?.let { it.z } }
            columns["${fieldId}_visibility"] = { pose ->
                pose.landmarks[landmarkType]?.let { it.visibility }
            }
            columns["WORLD_${fieldId}_x"] = { pose -> pose.landmarks[landmarkType]?.let { it.worldX } }
            columns["WORLD_${fieldId}_y"] = { pose -> pose.landmarks[landmarkType]?.let { it.worldY } }
            columns["WORLD_${fieldId}_z"] = { pose -> pose.landmarks[landmarkType]?.let { it.worldZ } }
            columns["WORLD_${fieldId}_visibility"] = { pose ->
                pose.landmarks[landmarkType]?.let { it.worldVisibility }
            }
        }

        // More metadata
        columns += mapOf(
            "presentationTimeMs" to { pose -> pose.timestamp - videoRecordingStartTimeMs.get() },
            "source_build_number" to { pose -> pose.sourceBuildNumber}
        )

        columns
    }

    /**
     * Iterates in the same order as the values used in logSafe, so each header lines up with its
     * row value.
     */
    private val columnHeaders = columnValueSerializers.keys

    /**
     * Collection starts as soon as the object is built, but log drops every pose until resume
     * clears isPaused.
     */
    private val logJob = poses.onEach {
        log(it)
    }.launchIn(scope)

    // Writes queued poses to the csv and completes logFile once the channel is closed
    @OptIn(ObsoleteCoroutinesApi::class)
    private val logChannel = scope.actor<Pose>(capacity = Channel.BUFFERED) {
        // The file is only created once the actor coroutine starts on the IO dispatcher.
        val dataLogger = try {
            initDataLogger()
        } catch (e: Throwable) {
            logFile.completeExceptionally(e)
            return@actor
        }
        for (pose in channel) {
            dataLogger.logSafe(pose)
        }
        // Runs only after the channel is closed and every buffered pose has been written.
        dataLogger.close()
        logFile.complete(dataLogger.outputFile)
    }

    @JvmName("log")
    internal fun log(pose: Pose) {
        if (isPaused.get()) return
        // trySend never suspends: when the buffer is full or the channel is closed, the pose is
        // dropped and the result is ignored.
        logChannel.trySend(pose)
    }

    fun DataLogger.logSafe(pose: Pose) {
        // Poses without landmarks are skipped
        if (pose.landmarks.isEmpty()) return
        try {
            // Calls every serializer in map order, producing one value per header column.
            val values = columnValueSerializers.values.map { it(pose) }
            writeCsvLine(values)
        } catch (e: Exception) {
            // A failure on one pose is logged, and the actor goes on with the next pose.
            log.w(e, "Failed to log pose")
        }
    }

    @Throws(FileNotFoundException::class)
    suspend fun initDataLogger(): DataLogger {
        val file = File(context.cacheDir, "/vision/pose_detection.csv")
        return dataLoggerFactory.create(file).also { it.writeCsvLine(columnHeaders) }
    }

    /**
     * Stops logging to the csv.
     * @return Whether the file was closed successfully
     */
    suspend fun close(): Result<File> = runCatching {
        // Cancelling collection first stops new poses from being sent after the channel is closed.
        logJob.cancel()
        // This ensures all events in logChannel are processed
        logChannel.close()
        // Suspends until the actor has drained the channel and closed the file.
        logFile.await()
    }

    suspend fun discard() {
        // The file is deleted only when close succeeded and produced it.
        close().onSuccess {
            withContext(Dispatchers.IO) {
                it.delete()
            }
        }
    }

    fun pause() {
        isPaused.set(true)
        lastPausedTimestampMs.set(SystemClock.elapsedRealtime())
    }

    fun resume(videoRecordingStartTimeMs: Long) {
        this.videoRecordingStartTimeMs.set(videoRecordingStartTimeMs)
        // Resetting to 0 means a repeated resume without a pause adds no gap, and the first
        // resume, when no pause has been recorded, adds nothing.
        val pauseStartTimeMs = lastPausedTimestampMs.getAndSet(0)
        if (pauseStartTimeMs > 0) {
            totalPauseDurationMs.addAndGet(SystemClock.elapsedRealtime() - pauseStartTimeMs)
        }
        isPaused.set(false)
    }

    /**
     * Joins the columns and writes a line to the csv file.
     */
    private fun DataLogger.writeCsvLine(columns: Collection<Any?>) =
        write(columns.joinToString(separator = ",", postfix = "\n"))

    class Factory(
        private val context: Context,
        private val dataLoggerFactory: DataLoggerFactory
    ) {
        // Passes the application context, so the logger never holds the caller's own context.
        fun startLogging(setId: String, poses: Flow<Pose>) = PoseDetectionDataLogger(
            setId,
            context.applicationContext,
            poses,
            dataLoggerFactory
        )
    }
}

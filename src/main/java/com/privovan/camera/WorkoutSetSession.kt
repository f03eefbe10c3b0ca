/*
 * Records one workout set. While the session is alive, it sends each detected pose to a peer as a
 * P2P message. Once a data logger exists, it also writes each pose to that logger, and it passes
 * the video recorder's status to a callback. Recording starts from init or from startRecording.
 * The session ends with stopAndDiscard or stopAndUpload, and both cancel its coroutine scope, so
 * nothing launched here runs after either call. stopAndUpload gathers four files and hands them to
 * the uploader: the video, the pose file, a JSON metadata file with rep and feedback times mapped
 * onto video time, and a thumbnail.
 */
package com.privovan.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploader
import com.privovan.camera.upload.WorkoutSetFormFeedbackMetadata
import com.privovan.camera.upload.WorkoutSetRepMetadata
import com.privovan.camera.upload.WorkoutSetVideoMetadata
import com.privovan.companion.deleteQuetly
import com.privovan.companion.p2pserver.P2PMessageSender
import com.privovan.companion.p2pserver.P2PServerProtocolMessage
import com.privovan.companion.timber
import com.privovan.posedetection.Pose
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalStdlibApi::class)
class WorkoutSetSession @AssistedInject constructor(
    context: Context,
    @Assisted
    val setId: String,
    @Assisted
    val movementId: String,
    @Assisted
    val workoutActivityId: String,
    @Assisted
    private val userId: String,
    @Assisted
    automaticallyStartVideoRecording: Boolean,
    @Assisted
    poseEstimationEncoding: String,
    @Assisted
    lifecycleOwner: LifecycleOwner,
    @Assisted
    onVideoRecordingStatusChange: (VideoRecordingStatus) -> Unit,
    internal val workoutVideoRecorder: WorkoutVideoRecorder,
    internal val poseDetectionDataLoggerFactory: PoseDetectionDataLogger.Factory,
    messageSender: P2PMessageSender,
    internal val poseDetector: PoseDetector,
    private val setActivityRecordingUploader: WorkoutSetActivityRecordingUploader,
    private val moshi: Moshi,
) {

    internal val log by timber("WorkoutSetSession")

    /**
     * The SupervisorJob is a child of the lifecycle scope's job, so destroying the lifecycle
     * cancels every collector and launch here. Because it is a supervisor, one failing child does
     * not cancel the others. Work starts on Main.
     */
    internal val coroutineScope = CoroutineScope(SupervisorJob(lifecycleOwner.lifecycle.coroutineScope.coroutineContext.job) + Dispatchers.Main)

    private val poseJsonAdapter = moshi.adapter<Pose>()

    private val workouSetMetadataJsonAdapter = moshi.adapter<WorkoutSetVideoMetadata>()

    /**
     * Every session uses this same folder and the fixed names metadata.json and thumb.png. That is
     * why each file is deleted before it is written again.
     */
    @get:JvmName("getWorkingFolder")
    internal val workingFolder = File(context.cacheDir, "/vision")

    /**
     * An encoding string that matches no Encoding raw value falls back to Json instead of failing.
     */
    private val poseEstimationEncoding = P2PServerProtocolMessage.Encoding.values()
        .firstOrNull { it.raw == poseEstimationEncoding } ?: P2PServerProtocolMessage.Encoding.Json

    /**
     * This stays null until startRecording's coroutine runs, and stopAndDiscard sets it back to
     * null. While it is null, poses are not logged and stopAndUpload returns before building any
     * upload.
     */
    @get:JvmName("getPoseDetectionDataLogger")
    internal var poseDetectionDataLogger: PoseDetectionDataLogger? = null

    init {
        if (automaticallyStartVideoRecording) {
            startRecording()
        }
        poseDetector.poses
            .onEach { pose ->
                // The data logger collects the poses itself.
                // A pose that fails to serialize yields a failed Result, which is already logged
                // in toServerMessage, so that pose is skipped and later poses still go out.
                toServerMessage(pose).getOrNull()?.let { message -> messageSender.send(message) }
            }
            .launchIn(coroutineScope)

        // If the upstream status flow throws, the callback gets Idle once and this collection then
        // ends.
        workoutVideoRecorder.status
            .onEach { status -> onVideoRecordingStatusChange(status) }
            .catch { onVideoRecordingStatusChange(VideoRecordingStatus.Idle) }
            .launchIn(coroutineScope)

        // This second collector of the same flow only logs. It is independent of the callback
        // collector above.
        workoutVideoRecorder.status
            .onEach { status ->
                log.d("Video recording status for $setId changed to $status")
                RecordingStatusLambda(this@WorkoutSetSession).invoke(status)
            }
            .launchIn(coroutineScope)
    }

    fun pauseRecording() {
        log.d("Pause recording workout for $setId")
        workoutVideoRecorder.pause()
    }

    fun resumeRecording() {
        log.d("Resume recording workout for $setId")
        workoutVideoRecorder.resume()
    }

    /**
     * This is launched rather than run directly. Calling it after either stop method does nothing,
     * because the scope is already cancelled.
     */
    fun startRecording() {
        coroutineScope.launch {
            startWorkoutRecording()
        }
    }

    /**
     * The recording is cancelled and the pose data discarded. Nothing is written to the working
     * folder.
     */
    suspend fun stopAndDiscard() {
        log.d("Stop and discarding recording for $setId")
        workoutVideoRecorder.cancel()
        poseDetectionDataLogger?.discard()
        poseDetectionDataLogger = null
        coroutineScope.cancel()
    }

    @SuppressLint("BinaryOperationInTimber")
    suspend fun stopAndUpload(uploadEndpointUrl: String, workoutEndSetInfo: WorkoutEndSetInfo, skipUploadMedia: Boolean, deviceId: String) {
        if (skipUploadMedia) {
            log.d("Stop and discarding recording for $setId")
        } else {
            log.d("Stop and uploading recording for $setId")
        }
        try {
            // runCatching also catches CancellationException, which is logged only at debug level.
            // The pose log is discarded on any failure, and getOrElse returns from the whole
            // function, while finally still cancels the scope.
            val videoRecordingResult = runCatching { workoutVideoRecorder.stop() }.onFailure { exception ->
                poseDetectionDataLogger?.discard()
                when (exception) {
                    is CancellationException -> log.d(exception, "Failed to stop and fetch video recording, cancel uploading collected workout data")
                    else -> log.e(exception, "Failed to stop and fetch video recording, cancel uploading collected workout data")
                }
            }.getOrElse { return }
            // A null logger means recording never started, so there is no pose data and nothing to
            // upload.
            val poseDetectionDataLogger = poseDetectionDataLogger ?: return
            val poseFetchingResult = poseDetectionDataLogger.close().onFailure { exception ->
                when (exception) {
                    is CancellationException -> log.d(exception, "Failed to stop and fetch pose detection, cancel uploading collected workout data")
                    else -> log.e(exception, "Failed to stop and fetch pose detection, cancel uploading collected workout data")
                }
            }
            val posesFile = poseFetchingResult.getOrNull() ?: return

            val metadataFile = File(workingFolder, "metadata.json")
            // Failures writing metadata or the thumbnail are only logged. The upload is still
            // scheduled with these paths even when a file could not be written.
            runCatching {
                metadataFile.deleteQuetly()
                saveVideoRecordingMetadata(workoutEndSetInfo, metadataFile, videoRecordingResult.recordingIntervals)
            }.onFailure { log.e(it, "Failed to save workout set metadata") }

            val thumbnailFile = File(workingFolder, "thumb.png")
            runCatching {
                thumbnailFile.deleteQuetly()
                videoThumbnail(videoRecordingResult.file)?.run {
                    saveTo(thumbnailFile)
                    recycle()
                }
            }.onFailure { log.e(it, "Failed to save video thumbnail") }

            // With skipUploadMedia the recording is still stopped and the pose log closed.
            // Metadata and thumbnail are written to the working folder, and the function returns
            // before scheduling.
            if (skipUploadMedia) {
                return
            }

            log.d(
                "Schedule uploading workout media for \n\tsetId: `%s` \n\tmovementId: `%s` \n\tvideoFile: `%s` \n\tkeyPointsFile: `%s` \n\tlmetadataFile: `%s` \n\tthumbnailFile: `%s`",
                workoutEndSetInfo.setActivityId, movementId, videoRecordingResult, posesFile, metadataFile, thumbnailFile
            )
            setActivityRecordingUploader.scheduleUploadVideo(
                userId,
                uploadEndpointUrl,
                deviceId,
                workoutEndSetInfo.setActivityId,
                movementId, videoRecordingResult.file, metadataFile, thumbnailFile, posesFile
            )
        } finally {
            coroutineScope.cancel()
        }
    }

    /**
     * This only stops the recorder and ignores its result. The pose logger and the scope stay as
     * they are.
     */
    fun stopRecording() {
        coroutineScope.launch {
            log.d("Stop recording workout for $setId")
            workoutVideoRecorder.stop()
        }
    }

    /**
     * The function maps a wall-clock timestamp onto time within a video that holds only the
     * recorded intervals. It adds up the length of each interval that ends before the timestamp,
     * then adds the offset into the first interval that does not end before it, or 0 when the
     * timestamp falls before that interval starts. With intervals 1000..3000 and 5000..8000, a
     * timestamp of 6000 gives 2000 + (6000 − 5000) = 3000, one of 4000 gives 2000, and one of
     * 9000 gives the full sum, 2000 + 3000 = 5000.
     */
    private fun calculatePresentationTimeMs(currentTimestampMs: Long, videoRecordingIntervals: List<LongRange>): Long {
        var duration = 0L
        videoRecordingIntervals.forEach { range ->
            if (currentTimestampMs <= range.last) {
                return duration + (currentTimestampMs - range.first).coerceAtLeast(0L)
            }
            duration += range.last - range.first
        }
        return duration
    }

    /**
     * PNG is lossless, so the quality argument of 100 does not change the output. The stream is
     * closed by use even if compress throws.
     */
    private fun Bitmap.saveTo(destination: File) {
        destination.deleteQuetly()
        FileOutputStream(destination).use { out ->
            this.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
    }

    /**
     * An empty interval list makes first() throw NoSuchElementException here. The runCatching in
     * stopAndUpload logs it, and the metadata file is left deleted.
     */
    private fun saveVideoRecordingMetadata(stats: WorkoutEndSetInfo, destination: File, videoRecordingIntervals: List<LongRange>) {
        val metadata = WorkoutSetVideoMetadata(
            blockNumber = stats.blockNumber,
            setNumber = stats.setNumber,
            movementName = stats.movementName,
            movementId = stats.movementId,
            volume = stats.volume,
            beginTimestampMs = stats.beginTimestampMs,
            endTimestampMs = stats.endTimestampMs,
            durationMs = stats.durationMs,
            timeSyncOffsetMs = stats.timeSyncOffsetMs,
            videoRecordingStartTimeMs = videoRecordingIntervals.first().first,
            reps = stats.reps.map { stats ->
                WorkoutSetRepMetadata(
                    number = stats.number,
                    presentationStartTimeMs = calculatePresentationTimeMs(stats.beginTimestampMs, videoRecordingIntervals),
                    presentationMidTimeMs = calculatePresentationTimeMs(stats.midTimestampMs, videoRecordingIntervals),
                    presentationEndTimeMs = calculatePresentationTimeMs(stats.endTimestampMs, videoRecordingIntervals),
                )
            },
            formFeedbacks = stats.formFeedbacks.map {
                val presentationTimestampMs = calculatePresentationTimeMs(it.timestampMs, videoRecordingIntervals)
                WorkoutSetFormFeedbackMetadata(it.repNumber, it.feedback, presentationTimestampMs)
            }
        )
        destination.deleteQuetly()
        val serializedMetadata = workouSetMetadataJsonAdapter.toJson(metadata)
        destination.writeText(serializedMetadata)
    }

    /**
     * Serialization runs on Dispatchers.Default, not on the Main dispatcher that the pose
     * collector uses.
     */
    internal suspend fun toServerMessage(pose: Pose): Result<P2PServerProtocolMessage> = withContext(Dispatchers.Default) {
        runCatching {
            P2PServerProtocolMessage(
                route = "/pose-detection/pose",
                headers = mapOf(P2PServerProtocolMessage.EncodingHeaderKey to poseEstimationEncoding.raw),
                body = when (poseEstimationEncoding) {
                    P2PServerProtocolMessage.Encoding.Json -> poseJsonAdapter.toJson(pose).toByteArray(Charsets.UTF_8)
                    P2PServerProtocolMessage.Encoding.Proto -> pose.toPoseProtoMessage().encode()
                }
            )
        }
    }.onFailure { error ->
        log.e(error, "Failed to serialize pose message")
    }

    /**
     * The function returns null both when getFrameAtTime finds no frame and when any step throws,
     * and the throw is logged. The caller saves the bitmap, then recycles it.
     */
    private fun videoThumbnail(videoFile: File): Bitmap? {
        return runCatching {
            MediaMetadataRetriever().use { ret ->
                ret.setDataSource(videoFile.absolutePath)
                // OPTION_CLOSEST_SYNC picks the sync frame nearest the requested time, so the
                // frame may not be exactly at that time.
                ret.getFrameAtTime(
                    TimeUnit.SECONDS.toMicros(1),
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                    MediaMetadataRetriever.BitmapParams().apply {
                        preferredConfig = Bitmap.Config.ARGB_8888
                    })
            }
        }.onFailure {
            log.e(it, "Failed to extract video thumbnail from: $videoFile")
        }.getOrNull()
    }

    @AssistedFactory
    interface Factory {

        fun create(
            setId: String,
            movementId: String,
            workoutActivityId: String,
            userId: String,
            automaticallyStartVideoRecording: Boolean,
            poseEstimationEncoding: String,
            lifecycleOwner: LifecycleOwner,
            onVideoRecordingStatusChange: (VideoRecordingStatus) -> Unit
        ): WorkoutSetSession

    }
}

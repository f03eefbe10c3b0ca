/*
 * Connects a Flutter form-camera screen to native camera, workout and set sessions. The init block
 * registers method-channel handlers, each built with this plugin. The suspend methods below
 * create, replace or tear down at most one workout session and one set session, which are held in
 * mutable fields. A set can only begin after cameraScreenSession has been assigned, because its
 * lifecycle owner is dereferenced with !!. Results go back to Flutter through shared flows for
 * time-lapse save requests and preview info, and through a state flow for recording status. Each
 * flow is exposed as an event stream once the plugin is attached to the engine.
 */
package com.privovan.companion

import androidx.work.WorkManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.privovan.camera.CameraPreviewInfo
import com.privovan.camera.CameraScreenSession
import com.privovan.camera.PoseDetector
import com.privovan.camera.VideoRecordingStatus
import com.privovan.camera.WorkoutEndSetInfo
import com.privovan.camera.WorkoutSession
import com.privovan.camera.WorkoutSetSession
import com.privovan.companion.flutter.Method
import com.privovan.companion.flutter.MethodCallScope
import com.privovan.companion.flutter.TonalFlutterPlugin
import com.privovan.companion.flutter.boolArg
import com.privovan.companion.flutter.stringArg
import com.privovan.posedetection.Pose
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

@OptIn(ExperimentalStdlibApi::class)
class FormCameraPlugin(
    val cameraScreenSessionFactory: CameraScreenSession.Factory,
    private val workoutSessionFactory: WorkoutSession.Factory,
    private val workoutSetSessionFactory: WorkoutSetSession.Factory,
    val poseDetector: PoseDetector,
    val workManager: WorkManager,
    moshi: Moshi
) : TonalFlutterPlugin("com.privovan.mobile/form_camera") {

    /**
     * Logger tagged with the plugin name; warnings mark requests that are ignored or whose data is
     * discarded.
     */
    private val log by timber(
        "FormCameraPlugin"
    )
    /**
     * At most one of each session is live at a time, and the on* methods below replace them or set
     * them back to null.
     */
    var cameraScreenSession: CameraScreenSession? = null
    var workoutSession: WorkoutSession? = null
    var workoutSetSession: WorkoutSetSession? = null

    /**
     * Adapters are built once from the injected Moshi instance and reused for every serialisation.
     */
    val poseJsonAdapter: JsonAdapter<Pose> = moshi.adapter<Pose>()
    val workoutEndSetInfoJsonAdapter: JsonAdapter<WorkoutEndSetInfo> =
        moshi.adapter<WorkoutEndSetInfo>()

    /**
     * Wrapped in a ThreadLocal because SimpleDateFormat is not thread-safe, so each thread formats
     * with its own instance.
     */
    private val timeLapseRecordingFileDateFormat: ThreadLocal<SimpleDateFormat> =
        TimeLapseRecordingFileDateFormat()
    val saveTimeLapseRequestAdapter: JsonAdapter<SaveWorkoutTimeLapseRequest> =
        moshi.adapter<SaveWorkoutTimeLapseRequest>()
    /**
     * replay = 1 hands the latest request to a stream listener that subscribes late. DROP_OLDEST
     * means tryEmit always succeeds, and an unread request is overwritten by a newer one rather
     * than blocking the emitter.
     */
    val saveWorkoutTimeLapseRequest = MutableSharedFlow<SaveWorkoutTimeLapseRequest>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val cameraPreviewInfoAdapter: JsonAdapter<CameraPreviewInfo> =
        moshi.adapter<CameraPreviewInfo>()
    /**
     * Same buffering as the time-lapse flow: only the most recent preview info is kept for new
     * listeners.
     */
    val cameraPreviewInfo = MutableSharedFlow<CameraPreviewInfo>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Starts as Idle; each set session's callback in onSetBegin overwrites it with that set's
     * status.
     */
    val videoRecordingStatus = MutableStateFlow<VideoRecordingStatus>(VideoRecordingStatus.Idle)

    /**
     * Handlers are registered at construction, so they exist before the engine attaches and the
     * stream handlers are bound.
     */
    init {
        onMethod("onCameraScreenStart") { StartCameraSessionHandler(this@FormCameraPlugin).handle(this); reportSuccess() }
        onMethod("onCameraScreenStop") { StopWorkoutSessionsHandler(this@FormCameraPlugin).handle(this); reportSuccess() }
        onMethod(Method("onCameraScreenResume", CameraLifecycleStartHandler(this, null).asMethodCallback()))
        onMethod(Method("onCameraScreenPause", CameraLifecycleStopHandler(this, null).asMethodCallback()))

        // Workout start and stop are registered together; start takes a name and a time-lapse flag
        // read from the call arguments.
        onMethod(
            Method.invoke(
                "onWorkoutStart",
                stringArg("workoutName"),
                boolArg("isTimelapseRecordingEnabled")
            ) { workoutName, isTimelapseRecordingEnabled ->
                OnWorkoutStartSuspend(this@FormCameraPlugin)(this, workoutName, isTimelapseRecordingEnabled)
                reportSuccess()
            },
            Method.invoke("onWorkoutStop") { FormCameraWorkoutStopCoroutine(this@FormCameraPlugin)(this); reportSuccess() }
        )
        // Set begin and end are registered as a pair, each reading its named string and boolean
        // arguments before invoking its coroutine handler.
        onMethod(
            Method.invoke(
                "onSetBegin",
                stringArg("movementId"),
                stringArg("activityId"),
                stringArg("userId"),
                boolArg("skipVideoRecording"),
                boolArg("collectUserPoseDataLogs")
            ) { movementId, activityId, userId, skipVideoRecording, collectUserPoseDataLogs ->
                FormCameraSetBeginCoroutine(this@FormCameraPlugin)
                    .handle(this, movementId, activityId, userId, skipVideoRecording, collectUserPoseDataLogs)
                reportSuccess()
            },
            Method.invoke(
                "onSetEnd",
                stringArg("uploadEndpointUrl"),
                boolArg("skipUploadData"),
                stringArg("deviceId")
            ) { uploadEndpointUrl, skipUploadData, deviceId ->
                SetEndCallHandler(this@FormCameraPlugin)(this, uploadEndpointUrl, skipUploadData, deviceId)
                reportSuccess()
            }
        )
        onMethod(Method("onStartRecording", StartRecordingLambda(this, null).asMethodCallback()))
        onMethod(Method("onPauseRecording", PauseRecordingHandler(this, null).asMethodCallback()))
        onMethod(Method("onResumeRecording", ResumeRecordingHandler(this, null).asMethodCallback()))
        onMethod(Method("onStopRecording", StopRecordingHandler(this, null).asMethodCallback()))
        @Suppress("UNCHECKED_CAST")
        onMethod(
            Method.invoke(
                "saveTimeLapseRecording",
                stringArg("workoutName"),
                SaveTimeLapseHandler(this, null) as suspend MethodCallScope.(String) -> Unit
            )
        )
        onMethod(
            Method.invoke("startInternalPreview") { StartLocalCameraPreviewHandler(this@FormCameraPlugin).handle(this) },
            Method.invoke("stopInternalPreview") { StopLocalCameraPreviewHandler(this@FormCameraPlugin).handle(this); reportSuccess() }
        )
        onMethod(Method.invoke("takePhoto") { TakePhotoHandler(this@FormCameraPlugin).handle(this) })
        onMethod("onDeleteMediaRequested") { CancelUploadWorkHandler(this@FormCameraPlugin).handle(this); reportSuccess() }
    }

    /**
     * The Java suspend lambdas of the handlers take the call's scope as their one argument; the
     * call is answered once the handler returns.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Any.asMethodCallback(): suspend MethodCallScope.() -> Unit {
        val handler = this as suspend MethodCallScope.() -> Unit
        return { handler(); reportSuccess() }
    }

    /**
     * Each bind method exposes one flow or callback source on its own event-channel name under the
     * binding.
     */
    private fun bindCameraPreviewInfoStreamHandler(binding: FlutterPluginBinding) {
        binding.streamHandler(
            "com.privovan.mobile/form_camera/preview_info",
            CameraPreviewStreamLambda(this)
        )
    }

    private fun bindPoseDetectionStreamHandler(binding: FlutterPluginBinding) {
        binding.streamHandler(
            "com.privovan.mobile/form_camera/pose_detection",
            PoseStreamLambda(this)
        )
    }

    private fun bindSaveWorkoutTimelapseStreamHandler(binding: FlutterPluginBinding) {
        binding.streamHandler(
            "com.privovan.mobile/save_workout_time_lapse",
            TimeLapseStreamLambda(this)
        )
    }

    private fun bindVideoRecordingStateStreamHandler(binding: FlutterPluginBinding) {
        binding.streamHandler(
            "com.privovan.mobile/video_recording_status",
            VideoRecordingStatusCollector(this)::collect
        )
    }

    suspend fun onSetBegin(
        setId: String,
        movementId: String,
        workoutActivityId: String,
        userId: String,
        poseEstimationEncoding: String,
        automaticallyStartVideoRecording: Boolean
    ) {
        // Ignores a repeated begin for the same movementId and workoutActivityId. When no set is
        // active, both sides compare null with a non-null string, so a new set is always created.
        // Example: the active set is ("m1","a1") and a call arrives for ("m1","a2"); the IDs
        // differ, so the old set is discarded and replaced.
        if (workoutSetSession?.movementId == movementId && workoutSetSession?.workoutActivityId == workoutActivityId) {
            log.w("Workout set has been already started, ignoring request")
            return
        }

        log.d("Workout set has been started, movementId: ${movementId}, workoutActivityId: ${workoutActivityId}, automaticallyStartVideoRecording: ${automaticallyStartVideoRecording}")
        // A set that is still running when a new one begins is discarded, not uploaded.
        workoutSetSession?.stopAndDiscard()
        // Throws a NullPointerException if onCameraScreenStart has not yet set
        // cameraScreenSession.
        workoutSetSession = workoutSetSessionFactory.create(
            setId = setId,
            movementId = movementId,
            workoutActivityId = workoutActivityId,
            userId = userId,
            automaticallyStartVideoRecording = automaticallyStartVideoRecording,
            poseEstimationEncoding = poseEstimationEncoding,
            lifecycleOwner = cameraScreenSession!!.lifecycleOwner
        ) {
            // Publish the set's recording status to the Flutter side
            videoRecordingStatus.value = it
        }

        // Resumes the workout time-lapse that onSetEnd paused, so it records only while a set is
        // in progress.
        workoutSession?.resumeTimelapseRecording()
    }

    suspend fun onSetEnd(
        uploadEndpointUrl: String,
        workoutEndSetInfo: WorkoutEndSetInfo?,
        skipUploadMedia: Boolean,
        deviceId: String
    ) {
        // Time-lapse recording is paused between sets; onSetBegin resumes it.
        workoutSession?.pauseTimelapseRecording()

        // Three outcomes follow. Null end info means the set was canceled and its data is
        // discarded. A movementId that differs from the active set's also discards the data. Only
        // a match reaches stopAndUpload.
        if (workoutEndSetInfo == null) {
            log.d("Workout set has been canceled")
            workoutSetSession?.stopAndDiscard()
        } else if (workoutSetSession?.movementId != workoutEndSetInfo.movementId) {
            log.w(
                "Discarding captured workout set data (video, pose logs). MovementId mismatch, expected:  `%s` but was `%s`",
                workoutEndSetInfo.movementId, workoutSetSession?.movementId
            )
            workoutSetSession?.stopAndDiscard()
        } else {
            log.d("Workout set has been completed, movementId: ${workoutEndSetInfo.movementId}, setId: ${workoutEndSetInfo.setActivityId}")
            if (skipUploadMedia) {
                log.w(
                    "Captured workout set data (video, pose logs) for \n\tsetId: `%s` \n\tmovementId: `%s` WON'T be uploded",
                    workoutEndSetInfo.setActivityId, workoutEndSetInfo.movementId
                )
            }
            // skipUploadMedia is passed through here as well; the branch above only logs a
            // warning.
            workoutSetSession?.stopAndUpload(
                uploadEndpointUrl = uploadEndpointUrl,
                workoutEndSetInfo = workoutEndSetInfo,
                skipUploadMedia = skipUploadMedia,
                deviceId = deviceId
            )
        }
        // Cleared in every branch, so the next onSetBegin never treats the ended set as a
        // duplicate.
        workoutSetSession = null
    }

    suspend fun onWorkoutStart(
        workoutName: String,
        isTimelapseRecordingEnabled: Boolean
    ) {
        // A repeated start with the same workout name is ignored; a different name stops the
        // current workout and starts a new one.
        if (workoutSession?.workoutName == workoutName) {
            log.w("Workout has been already started, ignoring request")
            return
        }
        log.d("Workout has been started, workoutName: $workoutName")
        // Starting a different workout saves the previous time-lapse, whereas onWorkoutStop passes
        // false.
        workoutSession?.stop(discardTimelapseVideo = false)
        // The callback builds the saved name as workoutName + "_" + the formatted current time.
        // For a workout "Legs", that gives "Legs_" followed by the date string. It emits the name
        // and the file's absolute path as a save request on the shared flow.
        workoutSession = workoutSessionFactory.create(
            isTimelapseRecordingEnabled = isTimelapseRecordingEnabled,
            workoutName = workoutName,
            onSaveTimelapseRecording = { timelapseVideoFile: File ->
                // Saved name is the workout name suffixed with the current date
                val fileName = workoutName + "_" + timeLapseRecordingFileDateFormat.get().format(Date())
                saveWorkoutTimeLapseRequest.tryEmit(
                    SaveWorkoutTimeLapseRequest(fileName, timelapseVideoFile.absolutePath)
                )
            }
        )
    }

    suspend fun onWorkoutStop() {
        log.d("Workout has been stopped")
        // The set is discarded before the workout stops, and the workout's time-lapse is not
        // saved.
        workoutSetSession?.stopAndDiscard()
        workoutSetSession = null
        workoutSession?.stop(discardTimelapseVideo = true)
        workoutSession = null
    }

    /**
     * Copies the fixed cache file workout/timelapse.mp4 to the gallery. For a name "Legs", the
     * gallery file is "timelapse_Legs.mp4". Any exception is logged and reported to Flutter with
     * error code "save" and the exception message; success is reported otherwise.
     */
    fun MethodCallScope.saveTimeLapseRecording(
        timelapseVideoFileName: String
    ) {
        val outputFile = File(activity.cacheDir, "/workout/timelapse.mp4")
        try {
            outputFile.saveVideoToGallery(
                activity,
                "timelapse_${timelapseVideoFileName}.mp4"
            )
            reportSuccess()
        } catch (ex: Exception) {
            log.e(ex, "Failed to save workout time lapse video")
            reportError("save", "Failed to save workout time lapse video due to `${ex.message}`")
        }
    }

    /**
     * super runs first so the base plugin's method channel is set up, then the four event streams
     * are bound.
     */
    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        super.onAttachedToEngine(binding)
        bindSaveWorkoutTimelapseStreamHandler(binding)
        bindVideoRecordingStateStreamHandler(binding)
        bindCameraPreviewInfoStreamHandler(binding)
        bindPoseDetectionStreamHandler(binding)
    }

    companion object {
        /**
         * Tag string kept on the companion object so it can be referenced without a plugin
         * instance.
         */
        const val TonalVisionUploadMediaWorkerTag = "TonalVisionUploadMedia"
    }
}

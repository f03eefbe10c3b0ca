/*
 * Assembles WorkoutSetSession objects by combining values that vary per call with dependencies
 * drawn from seven held dagger.internal.Provider sources. create stores the sources. get takes the eight per-call
 * values, reads every source again and casts each result to its expected type. It then forwards
 * all fifteen values to newInstance, which calls the WorkoutSetSession constructor in the same
 * order. The class implements no interface, so callers hold it directly or reach it through
 * WorkoutSetSession_Factory_Impl.
 */
package com.privovan.camera;

import android.content.Context;

import com.privovan.camera.upload.WorkoutSetActivityRecordingUploader;
import com.privovan.companion.p2pserver.P2PMessageSender;

import kotlin.jvm.functions.Function1;

public final class WorkoutSetSession_Factory {
  private final dagger.internal.Provider contextProvider;

  private final dagger.internal.Provider workoutVideoRecorderProvider;

  private final dagger.internal.Provider poseDetectionDataLoggerFactoryProvider;

  private final dagger.internal.Provider messageSenderProvider;

  private final dagger.internal.Provider poseDetectorProvider;

  private final dagger.internal.Provider setActivityRecordingUploaderProvider;

  private final dagger.internal.Provider moshiProvider;

  /**
   * The constructor is private, so instances only come from create. None of the sources is read or
   * checked for null here.
   */
  private WorkoutSetSession_Factory(dagger.internal.Provider contextProvider,
      dagger.internal.Provider workoutVideoRecorderProvider,
      dagger.internal.Provider poseDetectionDataLoggerFactoryProvider,
      dagger.internal.Provider messageSenderProvider,
      dagger.internal.Provider poseDetectorProvider,
      dagger.internal.Provider setActivityRecordingUploaderProvider,
      dagger.internal.Provider moshiProvider) {
    this.contextProvider = contextProvider;
    this.workoutVideoRecorderProvider = workoutVideoRecorderProvider;
    this.poseDetectionDataLoggerFactoryProvider = poseDetectionDataLoggerFactoryProvider;
    this.messageSenderProvider = messageSenderProvider;
    this.poseDetectorProvider = poseDetectorProvider;
    this.setActivityRecordingUploaderProvider = setActivityRecordingUploaderProvider;
    this.moshiProvider = moshiProvider;
  }

  /**
   * Every source is read again on each call, so two sessions share a dependency only if that
   * source returns the same object each time. The eight leading parameters arrive unchanged from
   * WorkoutSetSession_Factory_Impl.create.
   */
  public WorkoutSetSession get(String workoutId, String setId, String cameraName,
      String orderedDeviceLabelsPipeDelimited, boolean deviceCrop, String saveFolderName,
      androidx.lifecycle.LifecycleOwner owner, Function1 onStopComplete) {
    // Arguments are positional: the caller's eight values come first, then the seven source
    // results in field order. Any reordering here has to match newInstance and the constructor, or
    // values land in the wrong slots.
    return newInstance((Context) contextProvider.get(), workoutId, setId, cameraName, orderedDeviceLabelsPipeDelimited, deviceCrop, saveFolderName, owner, onStopComplete, (WorkoutVideoRecorder) workoutVideoRecorderProvider.get(), (PoseDetectionDataLogger.Factory) poseDetectionDataLoggerFactoryProvider.get(), (P2PMessageSender) messageSenderProvider.get(), (PoseDetector) poseDetectorProvider.get(), (WorkoutSetActivityRecordingUploader) setActivityRecordingUploaderProvider.get(), (com.squareup.moshi.Moshi) moshiProvider.get());
  }

  public static WorkoutSetSession_Factory create(dagger.internal.Provider contextProvider,
      dagger.internal.Provider workoutVideoRecorderProvider,
      dagger.internal.Provider poseDetectionDataLoggerFactoryProvider,
      dagger.internal.Provider messageSenderProvider,
      dagger.internal.Provider poseDetectorProvider,
      dagger.internal.Provider setActivityRecordingUploaderProvider,
      dagger.internal.Provider moshiProvider) {
    return new WorkoutSetSession_Factory(contextProvider, workoutVideoRecorderProvider, poseDetectionDataLoggerFactoryProvider, messageSenderProvider, poseDetectorProvider, setActivityRecordingUploaderProvider, moshiProvider);
  }

  public static WorkoutSetSession newInstance(Context context, String workoutId, String setId,
      String cameraName, String orderedDeviceLabelsPipeDelimited, boolean deviceCrop,
      String saveFolderName, androidx.lifecycle.LifecycleOwner owner,
      Function1 onStopComplete,
      WorkoutVideoRecorder workoutVideoRecorder, PoseDetectionDataLogger.Factory poseDetectionDataLoggerFactory,
      P2PMessageSender messageSender, PoseDetector poseDetector,
      WorkoutSetActivityRecordingUploader setActivityRecordingUploader, com.squareup.moshi.Moshi moshi) {
    return new WorkoutSetSession(context, workoutId, setId, cameraName, orderedDeviceLabelsPipeDelimited, deviceCrop, saveFolderName, owner, onStopComplete, workoutVideoRecorder, poseDetectionDataLoggerFactory, messageSender, poseDetector, setActivityRecordingUploader, moshi);
  }
}

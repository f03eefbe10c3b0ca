/*
 * Assembles WorkoutSetSession objects by combining values that vary per call with dependencies
 * drawn from seven held rp.f_2 sources. create stores the sources. get takes the eight per-call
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
  private final rp.f_2 contextProvider;

  private final rp.f_2 workoutVideoRecorderProvider;

  private final rp.f_2 poseDetectionDataLoggerFactoryProvider;

  private final rp.f_2 messageSenderProvider;

  private final rp.f_2 poseDetectorProvider;

  private final rp.f_2 setActivityRecordingUploaderProvider;

  private final rp.f_2 moshiProvider;

  /**
   * The constructor is private, so instances only come from create. None of the sources is read or
   * checked for null here.
   */
  private WorkoutSetSession_Factory(rp.f_2 contextProvider,
      rp.f_2 workoutVideoRecorderProvider,
      rp.f_2 poseDetectionDataLoggerFactoryProvider,
      rp.f_2 messageSenderProvider,
      rp.f_2 poseDetectorProvider,
      rp.f_2 setActivityRecordingUploaderProvider,
      rp.f_2 moshiProvider) {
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
      h4.s owner, Function1 onStopComplete) {
    // Arguments are positional: the caller's eight values come first, then the seven source
    // results in field order. Any reordering here has to match newInstance and the constructor, or
    // values land in the wrong slots.
    return newInstance((Context) contextProvider.get(), workoutId, setId, cameraName, orderedDeviceLabelsPipeDelimited, deviceCrop, saveFolderName, owner, onStopComplete, (WorkoutVideoRecorder) workoutVideoRecorderProvider.get(), (PoseDetectionDataLogger.Factory) poseDetectionDataLoggerFactoryProvider.get(), (P2PMessageSender) messageSenderProvider.get(), (PoseDetector) poseDetectorProvider.get(), (WorkoutSetActivityRecordingUploader) setActivityRecordingUploaderProvider.get(), (zo.j0_2) moshiProvider.get());
  }

  public static WorkoutSetSession_Factory create(rp.f_2 contextProvider,
      rp.f_2 workoutVideoRecorderProvider,
      rp.f_2 poseDetectionDataLoggerFactoryProvider,
      rp.f_2 messageSenderProvider,
      rp.f_2 poseDetectorProvider,
      rp.f_2 setActivityRecordingUploaderProvider,
      rp.f_2 moshiProvider) {
    return new WorkoutSetSession_Factory(contextProvider, workoutVideoRecorderProvider, poseDetectionDataLoggerFactoryProvider, messageSenderProvider, poseDetectorProvider, setActivityRecordingUploaderProvider, moshiProvider);
  }

  public static WorkoutSetSession newInstance(Context context, String workoutId, String setId,
      String cameraName, String orderedDeviceLabelsPipeDelimited, boolean deviceCrop,
      String saveFolderName, h4.s owner,
      Function1 onStopComplete,
      WorkoutVideoRecorder workoutVideoRecorder, PoseDetectionDataLogger.Factory poseDetectionDataLoggerFactory,
      P2PMessageSender messageSender, PoseDetector poseDetector,
      WorkoutSetActivityRecordingUploader setActivityRecordingUploader, zo.j0_2 moshi) {
    return new WorkoutSetSession(context, workoutId, setId, cameraName, orderedDeviceLabelsPipeDelimited, deviceCrop, saveFolderName, owner, onStopComplete, workoutVideoRecorder, poseDetectionDataLoggerFactory, messageSender, poseDetector, setActivityRecordingUploader, moshi);
  }
}

/*
 * Keeps the session's PoseDetectionDataLogger in step with video recording: InProgress resumes the
 * logger with the recording's start time, Paused pauses it, and any other status leaves it
 * untouched. create stores the incoming status on a fresh instance and invoke runs that instance
 * at once, ignoring its result.
 */
package com.privovan.camera;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingStatusLogger extends SuspendLambda implements Function2<Object, Object, Object> {
  public final WorkoutSetSession session;

  public Object status;

  public RecordingStatusLogger(WorkoutSetSession session, Continuation completion) {
    super(2, completion);
    this.session = session;
  }

  @Override
public final Continuation create(Object obj, Continuation completion) {
    RecordingStatusLogger recordingStatusLogger = new RecordingStatusLogger(this.session, completion);
    recordingStatusLogger.status = obj;
    return recordingStatusLogger;
  }

  @Override
public final Object invoke(Object obj, Object obj2) {
    RecordingStatusLogger recordingStatusLogger = (RecordingStatusLogger) create((VideoRecordingStatus) obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    recordingStatusLogger.invokeSuspend(unit);
    return unit;
  }

  @Override
public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure(obj);
    VideoRecordingStatus status = (VideoRecordingStatus) this.status;
    if (status instanceof VideoRecordingStatus.InProgress) {
      // The logger is read from the session for each status rather than cached, so a logger set or
      // cleared later takes effect; when it is null the status is dropped. For example, InProgress
      // with startTimeMs 1500 calls resume(1500).
      PoseDetectionDataLogger poseDetectionDataLogger = this.session.getPoseDetectionDataLogger();
      if (poseDetectionDataLogger != null) {
        poseDetectionDataLogger.resume(((VideoRecordingStatus.InProgress) status).getStartTimeMs());
      }
    } else if (Intrinsics.areEqual(status, VideoRecordingStatus.Paused.INSTANCE)) {
      PoseDetectionDataLogger poseDetectionDataLogger2 = this.session.getPoseDetectionDataLogger();
      if (poseDetectionDataLogger2 != null) {
        poseDetectionDataLogger2.pause();
      }
    }
    return Unit.INSTANCE;
  }
}

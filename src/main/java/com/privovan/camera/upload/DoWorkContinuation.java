/*
 * Resumes the worker's doWork: invokeSuspend stores the incoming result, sets the top bit of state
 * without clearing its low bits, and re-enters doWork passing this object.
 */
package com.privovan.camera.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DoWorkContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public final WorkoutSetActivityRecordingUploadWorker worker;

   public DoWorkContinuation(WorkoutSetActivityRecordingUploadWorker worker, Continuation completion) {
      super(completion);
      this.worker = worker;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return this.worker.doWork(this);
   }
}

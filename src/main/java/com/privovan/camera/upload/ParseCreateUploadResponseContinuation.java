/*
 * Resumes the worker's parseCreateUploadResponse: invokeSuspend saves the incoming result, sets
 * the sign bit of state, and calls that method again with a null first argument and this object as
 * the last.
 */
package com.privovan.camera.upload;

public final class ParseCreateUploadResponseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object result;
   public int state;
   public final WorkoutSetActivityRecordingUploadWorker worker;

   public ParseCreateUploadResponseContinuation(WorkoutSetActivityRecordingUploadWorker worker, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.worker = worker;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return this.worker.parseCreateUploadResponse(null, this);
   }
}

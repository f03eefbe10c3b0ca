/*
 * Resumes the worker's createUpload: invokeSuspend records the incoming result, marks state and
 * calls createUpload again with this object as its only non-null argument.
 */
package com.privovan.camera.upload;

import java.io.File;

public final class CreateUploadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public WorkoutSetActivityRecordingUpload uploadRequest;
   public File file;
   public Object result;
   public int state;
   public final WorkoutSetActivityRecordingUploadWorker worker;

   public CreateUploadContinuation(WorkoutSetActivityRecordingUploadWorker worker, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.worker = worker;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The OR sets the top bit and keeps the lower bits, e.g. a state of 2 becomes 0x80000002.
      this.state |= Integer.MIN_VALUE;
      return this.worker.createUpload(null, null, null, null, this);
   }
}

/*
 * Paired with the worker's seven-argument upload; the two upload overloads differ in arity, so the
 * six nulls plus this object decide which one is re-entered. file, mimeType and name sit in public
 * fields.
 */
package com.privovan.camera.upload;

import java.io.File;

public final class UploadFileContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public File file;
   public String mimeType;
   public String name;
   public Object result;
   public int state;
   public final WorkoutSetActivityRecordingUploadWorker worker;

   public UploadFileContinuation(WorkoutSetActivityRecordingUploadWorker worker, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.worker = worker;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return this.worker.upload(null, null, null, null, null, null, this);
   }
}

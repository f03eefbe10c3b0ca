/*
 * Keeps the upload, its URL, the file iterator, the current file and a hasNext flag in public
 * fields for the worker's three-argument upload. invokeSuspend saves the incoming result, sets the
 * top bit of state and re-enters that upload with two nulls and this object.
 */
package com.privovan.camera.upload;

import java.util.Iterator;

public final class UploadFilesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public WorkoutSetActivityRecordingUpload upload;
   public String uploadUrl;
   public Iterator fileIterator;
   public WorkoutSetActivityRecordingUpload.UploadFile currentFile;
   public boolean hasNext;
   public Object result;
   public int state;
   public final WorkoutSetActivityRecordingUploadWorker worker;

   public UploadFilesContinuation(WorkoutSetActivityRecordingUploadWorker worker, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.worker = worker;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return this.worker.upload(null, null, this);
   }
}

/*
 * Holds the suspended state of UploadWorkoutMediaWorker.upload: label marks the suspension point,
 * result the resumed value and file a value kept across the suspension. invokeSuspend stores the
 * value and calls upload again with this object.
 */
package com.privovan.camera;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadWorkerUploadContinuation extends ContinuationImpl {
  public Object result;

  public int label;

  public final UploadWorkoutMediaWorker worker;

  public File file;

  public UploadWorkerUploadContinuation(UploadWorkoutMediaWorker worker,
      Continuation completion) {
    super(completion);
    this.worker = worker;
  }

  @Override
public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sign bit marks the call as a resumption.
    this.label |= Integer.MIN_VALUE;
    return this.worker.upload(null, null, null, null, this);
  }
}

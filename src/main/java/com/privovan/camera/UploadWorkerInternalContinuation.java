/*
 * Holds the suspended state of UploadWorkoutMediaWorker.doWorkInternal; besides label and result,
 * file and name keep values the method still needs after a suspension. invokeSuspend saves the
 * resumed value and re-enters doWorkInternal with this same object.
 */
package com.privovan.camera;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadWorkerInternalContinuation extends ContinuationImpl {
  public Object result;

  public File file;

  public String name;

  public int label;

  public final UploadWorkoutMediaWorker worker;

  public UploadWorkerInternalContinuation(UploadWorkoutMediaWorker worker,
      Continuation completion) {
    super(completion);
    this.worker = worker;
  }

  @Override
public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sign bit marks the call as a resumption.
    this.label |= Integer.MIN_VALUE;
    return this.worker.doWorkInternal(this);
  }
}

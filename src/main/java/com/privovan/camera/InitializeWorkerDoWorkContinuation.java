/*
 * Holds the suspended state of UploadWorkoutMediaInitializeWorker.doWorkInternal: label records
 * the suspension point reached and result the value it resumes with. invokeSuspend saves that
 * value and re-enters doWorkInternal with this same object, so the method continues from its saved
 * point.
 */
package com.privovan.camera;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InitializeWorkerDoWorkContinuation extends ContinuationImpl {
  public Object result;

  public int label;

  public final UploadWorkoutMediaInitializeWorker worker;

  public InitializeWorkerDoWorkContinuation(UploadWorkoutMediaInitializeWorker worker,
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

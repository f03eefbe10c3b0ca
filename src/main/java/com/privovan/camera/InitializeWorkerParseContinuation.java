/*
 * Holds the suspended state of UploadWorkoutMediaInitializeWorker.parse: label marks where parse
 * stopped and result keeps the value it resumes with. On resumption invokeSuspend stores the value
 * and calls parse again with this object, so parse continues from that point.
 */
package com.privovan.camera;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InitializeWorkerParseContinuation extends ContinuationImpl {
  public Object result;

  public int label;

  public final UploadWorkoutMediaInitializeWorker worker;

  public InitializeWorkerParseContinuation(UploadWorkoutMediaInitializeWorker worker,
      Continuation completion) {
    super(completion);
    this.worker = worker;
  }

  @Override
public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sign bit marks the call as a resumption.
    this.label |= Integer.MIN_VALUE;
    return this.worker.parse(null, this);
  }
}

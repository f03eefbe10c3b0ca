/*
 * invokeSuspend stores the result and sets the sign bit of labelState. It then re-enters
 * UploadWorkoutMediaWorker.doWork with this object and returns that call's result.
 */
package com.privovan.camera;

public final class UploadWorkerDoWorkContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final UploadWorkoutMediaWorker worker;
    public Object result;
    public int labelState;

    public UploadWorkerDoWorkContinuation(UploadWorkoutMediaWorker worker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}

/*
 * invokeSuspend stores the result and sets the sign bit of labelState. It then re-enters
 * UploadWorkoutMediaInitializeWorker.doWorkInternal with this object, returning what that call
 * returns.
 */
package com.privovan.camera;

public final class UploadDoWorkInternalContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final UploadWorkoutMediaInitializeWorker worker;
    public Object result;
    public int labelState;

    public UploadDoWorkInternalContinuation(UploadWorkoutMediaInitializeWorker worker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return worker.doWorkInternal(this);
    }
}

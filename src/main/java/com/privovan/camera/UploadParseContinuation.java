/*
 * invokeSuspend records the result and sets the sign bit of labelState. It then re-enters
 * UploadWorkoutMediaInitializeWorker.parse, always with a null first argument and this object.
 */
package com.privovan.camera;

public final class UploadParseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final UploadWorkoutMediaInitializeWorker worker;
    public Object result;
    public int labelState;

    public UploadParseContinuation(UploadWorkoutMediaInitializeWorker worker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return worker.parse(null, this);
    }
}

/*
 * Lets UploadWorkoutMediaWorker.doWorkInternal be resumed after it suspends. invokeSuspend stores
 * the value it is resumed with, sets the resume flag in labelState and calls doWorkInternal again
 * with this object as its only argument.
 */
package com.privovan.camera;

import java.io.File;

public final class DoWorkContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public File file;
    public Object result;
    public int labelState;
    public final UploadWorkoutMediaWorker worker;
    public String fileName;

    public DoWorkContinuation(UploadWorkoutMediaWorker worker, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        return worker.doWorkInternal(this);
    }
}

/*
 * Resumes UploadWorkoutMediaWorker.upload after a suspension. It records the resumed value, flags
 * labelState and calls upload again with null for all four leading parameters, so this object is
 * the only real input the call receives.
 */
package com.privovan.camera;

import java.io.File;

public final class UploadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final UploadWorkoutMediaWorker worker;
    public File file;

    public UploadContinuation(UploadWorkoutMediaWorker worker, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        return worker.upload(null, null, null, null, this);
    }
}

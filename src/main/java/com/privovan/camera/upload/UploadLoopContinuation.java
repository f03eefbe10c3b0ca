/*
 * Resume state for the worker's two-argument upload method. Besides result and label it holds
 * slots for the upload, its uploadId, an Iterator, the current UploadFile and a failed flag. The
 * resumed call can read these fields, since it receives both of its arguments as null.
 */
package com.privovan.camera.upload;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadLoopContinuation extends ContinuationImpl {
    public boolean failed;
    public Iterator file;
    public WorkoutSetActivityRecordingUpload.UploadFile it;
    public int label;
    public Object result;
    public final WorkoutSetActivityRecordingUploadWorker worker;
    public WorkoutSetActivityRecordingUpload upload;
    public String uploadId;

    public UploadLoopContinuation(WorkoutSetActivityRecordingUploadWorker workoutSetActivityRecordingUploadWorker, Continuation continuation) {
        super(continuation);
        this.worker = workoutSetActivityRecordingUploadWorker;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return this.worker.upload(null, null, this);
    }
}

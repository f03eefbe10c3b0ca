/*
 * invokeSuspend stores the result and sets the sign bit of labelState. It then re-enters
 * WorkoutVideoRecorder.stopAndAwaitCompletion with this object; any Throwable from that call
 * propagates.
 */
package com.privovan.camera;

public final class StopAndAwaitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final WorkoutVideoRecorder recorder;
    public Object result;
    public int labelState;

    public StopAndAwaitContinuation(WorkoutVideoRecorder recorder, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.recorder = recorder;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return recorder.stopAndAwaitCompletion(this);
    }
}

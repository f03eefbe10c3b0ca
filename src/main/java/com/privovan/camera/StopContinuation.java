/*
 * invokeSuspend stores the result it is given and sets the sign bit of labelState. It then calls
 * WorkoutVideoRecorder.stop again with this object and returns whatever stop returns.
 */
package com.privovan.camera;

public final class StopContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final WorkoutVideoRecorder recorder;
    public Object result;
    public int labelState;

    public StopContinuation(WorkoutVideoRecorder recorder, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.recorder = recorder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return recorder.stop(this);
    }
}

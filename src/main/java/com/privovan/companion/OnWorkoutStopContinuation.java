/*
 * Resume frame for FormCameraPlugin.onWorkoutStop, which takes no other arguments. When resumed,
 * it stores the result, sets the sign bit of label and calls onWorkoutStop with this frame.
 */
package com.privovan.companion;

public final class OnWorkoutStopContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final FormCameraPlugin this$0;

    public OnWorkoutStopContinuation(FormCameraPlugin formCameraPlugin, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = formCameraPlugin;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.onWorkoutStop(this);
    }
}

/*
 * Resume frame for FormCameraPlugin.onWorkoutStart, with room for one object and one boolean
 * across a suspension. When resumed, it stores the result and sets the sign bit of label. It then
 * re-enters onWorkoutStart with placeholder arguments.
 */
package com.privovan.companion;

public final class OnWorkoutStartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean Z$0;
    public Object L$0;
    public Object result;
    public int label;
    public final FormCameraPlugin this$0;

    public OnWorkoutStartContinuation(FormCameraPlugin formCameraPlugin, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = formCameraPlugin;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.onWorkoutStart(null, false, this);
    }
}

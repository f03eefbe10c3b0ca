/*
 * Resume frame for PoseEventEmitter.emitPose. When resumed, it records the result and flags label
 * with its sign bit. It then calls emitPose again, passing null and this frame.
 */
package com.privovan.companion;

public final class SuspendFlowContinuation extends Pa.c_2 {
    public Object result;
    public int label;
    public final PoseEventEmitter this$0;

    public SuspendFlowContinuation(PoseEventEmitter poseEventEmitter, Na.f_2 continuation) {
        super(continuation);
        this.this$0 = poseEventEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emitPose(null, this);
    }
}

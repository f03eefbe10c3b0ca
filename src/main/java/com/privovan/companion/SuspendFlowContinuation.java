/*
 * Resume frame for PoseEventEmitter.emitPose. When resumed, it records the result and flags label
 * with its sign bit. It then calls emitPose again, passing null and this frame.
 */
package com.privovan.companion;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendFlowContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PoseEventEmitter this$0;

    public SuspendFlowContinuation(PoseEventEmitter poseEventEmitter, Continuation continuation) {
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

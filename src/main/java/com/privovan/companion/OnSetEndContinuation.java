/*
 * Resume frame for FormCameraPlugin.onSetEnd. When resumed, it records the result and marks label
 * with its sign bit. It then calls onSetEnd again with null and false placeholders plus this
 * frame.
 */
package com.privovan.companion;

public final class OnSetEndContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final FormCameraPlugin this$0;

    public OnSetEndContinuation(FormCameraPlugin formCameraPlugin, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = formCameraPlugin;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.onSetEnd(null, null, false, null, this);
    }
}

/*
 * Resume frame for FormCameraPlugin.onSetBegin, holding a boolean and five strings across a
 * suspension. When resumed, it stores the result and sets the sign bit of label. It then re-enters
 * onSetBegin with null and false placeholders for the arguments kept in this frame.
 */
package com.privovan.companion;

public final class OnSetBeginContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean Z$0;
    public String L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public String L$4;
    public Object result;
    public int label;
    public final FormCameraPlugin this$0;

    public OnSetBeginContinuation(FormCameraPlugin formCameraPlugin, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = formCameraPlugin;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.onSetBegin(null, null, null, null, null, false, this);
    }
}

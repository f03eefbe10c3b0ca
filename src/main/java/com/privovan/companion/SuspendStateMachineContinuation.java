/*
 * Resume frame for CameraPreviewCollector.emit. When resumed, it stores the result and
 * sets the sign bit of label to mark a resume. It then re-enters emit, passing this
 * frame in place of the real argument.
 */
package com.privovan.companion;

public final class SuspendStateMachineContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final CameraPreviewCollector this$0;

    public SuspendStateMachineContinuation(CameraPreviewCollector previewInfoCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = previewInfoCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}

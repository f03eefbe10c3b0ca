/*
 * Resume frame for PreviewInfoCollector.sendPreviewInfo. When resumed, it stores the result and
 * sets the sign bit of label to mark a resume. It then re-enters sendPreviewInfo, passing this
 * frame in place of the real argument.
 */
package com.privovan.companion;

public final class SuspendStateMachineContinuation extends Pa.c_2 {
    public Object result;
    public int label;
    public final PreviewInfoCollector this$0;

    public SuspendStateMachineContinuation(PreviewInfoCollector previewInfoCollector, Na.f_2 continuation) {
        super(continuation);
        this.this$0 = previewInfoCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendPreviewInfo(null, this);
    }
}

/*
 * Holds the resume state for ExtensionsKt.delayUntilCanceled; on resume it stores the delivered
 * value in result and calls that function again with itself.
 */
package com.privovan.companion;

public final class DelayUntilCanceledContinuation extends Pa.c_2 {
    public Object result;
    public int label;

    public DelayUntilCanceledContinuation(Na.f_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return ExtensionsKt.delayUntilCanceled(this);
    }
}

/*
 * Holds the resume state for ExtensionsKt.invokeOnCancellation; on resume it stores the delivered
 * value and calls that function again with null and itself as the continuation.
 */
package com.privovan.companion;

public final class InvokeOnCancellationContinuation extends Pa.c_2 {
    public Object savedState;
    public Object result;
    public int label;

    public InvokeOnCancellationContinuation(Na.f_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return ExtensionsKt.invokeOnCancellation(null, this);
    }
}

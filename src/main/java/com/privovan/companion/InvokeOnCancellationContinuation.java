/*
 * Holds the resume state for ExtensionsKt.invokeOnCancellation; on resume it stores the delivered
 * value and calls that function again with null and itself as the continuation.
 */
package com.privovan.companion;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InvokeOnCancellationContinuation extends ContinuationImpl {
    public Object savedState;
    public Object result;
    public int label;

    public InvokeOnCancellationContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return ExtensionsKtKt.invokeOnCancellation(null, this);
    }
}

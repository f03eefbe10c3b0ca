/*
 * Holds the resume state for ExtensionsKt.delayUntilCanceled; on resume it stores the delivered
 * value in result and calls that function again with itself.
 */
package com.privovan.companion;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelayUntilCanceledContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public DelayUntilCanceledContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return ExtensionsKtKt.delayUntilCanceled(this);
    }
}

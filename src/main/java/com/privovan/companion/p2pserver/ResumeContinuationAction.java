/*
 * A no-argument callback that passes Unit to continuation.M and returns Unit when invoked.
 */
package com.privovan.companion.p2pserver;

import kotlin.Unit;

public final class ResumeContinuationAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Selects a branch in invoke, but every value, 0 or any other, leads to the same call.
     */
    public final int kind;
    public final kotlinx.coroutines.CancellableContinuation continuation;

    public ResumeContinuationAction(kotlinx.coroutines.CancellableContinuation continuation, int kind) {
        super(0);
        this.kind = kind;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    Unit unit = Unit.INSTANCE;
                    continuation.resumeWith(unit);
                    return unit;
                }
            default:
                {
                    Unit unit = Unit.INSTANCE;
                    continuation.resumeWith(unit);
                    return unit;
                }
        }
    }
}

/*
 * Cancels a ListenableFuture whenever it is called, whatever argument it receives; both kind
 * branches do the same thing.
 */
package com.privovan.companion;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Cancels the wrapped future when invoked. */
public final class FutureCancelOnFailure extends Lambda implements Function1 {
    public final int kind;
    public final ListenableFuture future;

    public FutureCancelOnFailure(ListenableFuture listenableFuture, int i) {
        super(1);
        this.kind = i;
        this.future = listenableFuture;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Passing false lets a task that is already running finish instead of interrupting
                // its thread.
                this.future.cancel(false);
                return Unit.INSTANCE;
            default:
                this.future.cancel(false);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Holds the suspended state of TimberFileTree.handleFlushIntent, keeping the tree and the action
 * string across suspension. invokeSuspend enters the method again with null as its first argument,
 * so after resuming the action survives only in savedAction.
 */
package com.privovan.logging.offline;

/** Continuation state of {@link TimberFileTree#handleFlushIntent}. */
public final class HandleFlushContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TimberFileTree savedTree;
    public String savedAction;
    public Object result;
    public int label;
    public final TimberFileTree owner;

    public HandleFlushContinuation(TimberFileTree timberFileTree, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = timberFileTree;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleFlushIntent(null, this);
    }
}

/*
 * Holds the suspended state of TimberFileTree.flush between resumptions: savedTree and label carry
 * its progress, and result receives the resume value. invokeSuspend enters flush again with this
 * same object.
 */
package com.privovan.logging.offline;

/** Continuation state of {@link TimberFileTree#flush}. */
public final class FlushContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TimberFileTree savedTree;
    public Object result;
    public int label;
    public final TimberFileTree owner;

    public FlushContinuation(TimberFileTree timberFileTree, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = timberFileTree;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.flush(this);
    }
}

/*
 * Holds the suspended state of TimberFileTree.processActionQueue. The tree, the current FileSink
 * and an sc.d_2 value are saved across each suspension, and result takes the resume value.
 * invokeSuspend enters processActionQueue again with this object so it can go on from label.
 */
package com.privovan.logging.offline;

/** Continuation state of {@link TimberFileTree#processActionQueue}. */
public final class ProcessQueueContinuation extends Pa.c_2 {
    public TimberFileTree savedTree;
    public FileSink savedSink;
    public sc.d_2 savedQueueState;
    public Object result;
    public int label;
    public final TimberFileTree owner;

    public ProcessQueueContinuation(TimberFileTree timberFileTree, Na.f_2 continuation) {
        super(continuation);
        this.owner = timberFileTree;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.processActionQueue(this);
    }
}

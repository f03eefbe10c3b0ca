/*
 * Holds the suspended state of TimberFileTree.processActionQueue. The tree, the current FileSink
 * and the queue's ChannelIterator are saved across each suspension, and result takes the resume
 * value. invokeSuspend enters processActionQueue again with this object so it can go on from label.
 */
package com.privovan.logging.offline;

/** Continuation state of {@link TimberFileTree#processActionQueue}. */
public final class ProcessQueueContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TimberFileTree savedTree;
    public FileSink savedSink;
    public kotlinx.coroutines.channels.ChannelIterator savedQueueState;
    public Object result;
    public int label;
    public final TimberFileTree owner;

    public ProcessQueueContinuation(TimberFileTree timberFileTree, kotlin.coroutines.Continuation continuation) {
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

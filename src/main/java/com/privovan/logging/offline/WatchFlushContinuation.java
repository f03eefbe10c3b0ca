/*
 * Holds the suspended state of TimberFileTree.watchFlushBroadcast. The tree and the receiver
 * object made by that method are kept across suspension, so the same receiver is still reachable
 * after resuming. invokeSuspend enters the method again with this object.
 */
package com.privovan.logging.offline;

/** Continuation state of {@link TimberFileTree#watchFlushBroadcast}. */
public final class WatchFlushContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TimberFileTree savedTree;
    public TimberFileTree$watchFlushBroadcast$receiver$1 savedReceiver;
    public Object result;
    public int label;
    public final TimberFileTree owner;

    public WatchFlushContinuation(TimberFileTree timberFileTree, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = timberFileTree;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.watchFlushBroadcast(this);
    }
}

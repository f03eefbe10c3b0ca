/*
 * Completes one host call that has no return value through a Flutter channel reply. success drops
 * its argument and replies with replyList after putting null at its front. error replies with the
 * wrapError list alone, so replyList is never sent on failure.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Replies to a void host call with its result list or the wrapped error. */
public final class DisposeResultCallback implements HeartRateMonitorsBLE.Result {
    public final ArrayList replyList;
    public final BasicMessageChannel.Reply reply;

    public DisposeResultCallback(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.replyList = arrayList;
        this.reply = reply;
    }

    @Override // com.privovan.pigeons.HeartRateMonitorsBLE.Result
    public final void error(Throwable th) {
        ArrayList<Object> errorList = HeartRateMonitorsBLE.wrapError(th);
        this.reply.reply(errorList);
    }

    @Override // com.privovan.pigeons.HeartRateMonitorsBLE.Result
    public final void success(Object obj) {
        // The null is inserted, not set, so an empty replyList becomes a one-element list holding
        // null.
        this.replyList.add(0, null);
        this.reply.reply(this.replyList);
    }
}

/*
 * Completes one host call that has no return value through a Flutter channel reply. A success
 * sends replyList with a null inserted first, whatever value arrives. An error sends only the
 * wrapError list, which is built separately from replyList.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Replies to a void host call with its result list or the wrapped error. */
public final class StopResultCallback implements HeartRateMonitorsBLE.Result {
    public final ArrayList replyList;
    public final BasicMessageChannel.Reply reply;

    public StopResultCallback(ArrayList arrayList, BasicMessageChannel.Reply reply) {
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
        // Index 0 is where the receiver reads the result, so any entries already present move one
        // place right.
        this.replyList.add(0, null);
        this.reply.reply(this.replyList);
    }
}

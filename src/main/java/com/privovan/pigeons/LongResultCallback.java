/*
 * Completes a host call that returns a Long through a Flutter channel reply. success inserts the
 * value at index 0 of replyList and sends the list. error sends the list from wrapError in its
 * place.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Replies with a {@link Long} result or the wrapped error. */
public final class LongResultCallback implements HeartRateMonitorsBLE.Result {
    public final ArrayList replyList;
    public final BasicMessageChannel.Reply reply;

    public LongResultCallback(ArrayList arrayList, BasicMessageChannel.Reply reply) {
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
        // The cast is to Long, not to any Number, so an Integer result throws ClassCastException,
        // while null passes through as the first entry.
        Number number = (Long) obj;
        this.replyList.add(0, number);
        this.reply.reply(this.replyList);
    }
}

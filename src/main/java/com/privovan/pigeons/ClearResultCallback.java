/*
 * Completes one host call that has no return value by answering through a Flutter channel reply.
 * On success the value passed in is ignored and replyList goes out with null at index 0. On
 * failure only the list from wrapError is sent, and replyList is left untouched.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Replies to a void host call with its result list or the wrapped error. */
public final class ClearResultCallback implements HeartRateMonitorsBLE.Result {
    public final ArrayList replyList;
    public final BasicMessageChannel.Reply reply;

    public ClearResultCallback(ArrayList arrayList, BasicMessageChannel.Reply reply) {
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
        // add(0, ...) shifts any existing elements right, so the reply always starts with the null
        // result.
        this.replyList.add(0, null);
        this.reply.reply(this.replyList);
    }
}

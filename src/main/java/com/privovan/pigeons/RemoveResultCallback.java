/*
 * Completes one host call that has no return value through a Flutter channel reply. success
 * ignores its argument and sends replyList led by a null entry. error sends the list built by
 * HeartRateMonitorsBLE.wrapError in its place.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Replies to a void host call with its result list or the wrapped error. */
public final class RemoveResultCallback implements HeartRateMonitorsBLE.Result {
    public final ArrayList replyList;
    public final BasicMessageChannel.Reply reply;

    public RemoveResultCallback(ArrayList arrayList, BasicMessageChannel.Reply reply) {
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
        // Inserting at index 0 pushes existing entries right, so the null result always comes
        // first in the reply.
        this.replyList.add(0, null);
        this.reply.reply(this.replyList);
    }
}

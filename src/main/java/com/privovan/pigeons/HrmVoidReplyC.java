/*
 * Completes a void heart-rate monitor call over a Flutter channel reply, sending a leading null on
 * success or the HeartRateMonitorsBLE.wrapError list when it fails.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class HrmVoidReplyC implements HeartRateMonitorsBLE.Result {
    public final BasicMessageChannel.Reply reply;
    public final ArrayList wrapped;

    public HrmVoidReplyC(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.wrapped = arrayList;
        this.reply = reply;
    }

    @Override
    public final void success(Object voidResult) {
        // The caller's list is mutated in place; index 0 becomes null.
        this.wrapped.add(0, null);
        this.reply.reply(this.wrapped);
    }

    @Override
    public final void error(Throwable error) {
        ArrayList<Object> errorList = HeartRateMonitorsBLE.wrapError(error);
        this.reply.reply(errorList);
    }
}

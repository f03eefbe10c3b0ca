/*
 * Answers a Flutter channel reply for a heart-rate monitor call that returns nothing: a leading
 * null on success, or the list from HeartRateMonitorsBLE.wrapError on failure.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class HrmVoidReplyA implements HeartRateMonitorsBLE.Result {
    public final BasicMessageChannel.Reply reply;
    public final ArrayList wrapped;

    public HrmVoidReplyA(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.wrapped = arrayList;
        this.reply = reply;
    }

    @Override
    public final void success(Object voidResult) {
        // add(0, …) prepends the null, shifting any elements already in the caller's list one
        // place right.
        this.wrapped.add(0, null);
        this.reply.reply(this.wrapped);
    }

    @Override
    public final void error(Throwable error) {
        ArrayList<Object> errorList = HeartRateMonitorsBLE.wrapError(error);
        this.reply.reply(errorList);
    }
}

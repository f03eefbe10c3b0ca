/*
 * Reports a heart-rate monitor call with no return value back over a Flutter channel reply, as a
 * leading null on success or the HeartRateMonitorsBLE.wrapError list on failure.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class HrmVoidReplyB implements HeartRateMonitorsBLE.Result {
    public final BasicMessageChannel.Reply reply;
    public final ArrayList wrapped;

    public HrmVoidReplyB(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.wrapped = arrayList;
        this.reply = reply;
    }

    @Override
    public final void success(Object voidResult) {
        // The null sits at index 0 as the void result; existing elements move right.
        this.wrapped.add(0, null);
        this.reply.reply(this.wrapped);
    }

    @Override
    public final void error(Throwable error) {
        ArrayList<Object> errorList = HeartRateMonitorsBLE.wrapError(error);
        this.reply.reply(errorList);
    }
}

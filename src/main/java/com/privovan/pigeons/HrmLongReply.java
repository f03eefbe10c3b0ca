/*
 * Answers a Flutter channel reply for a heart-rate monitor call that yields a Long, or with the
 * HeartRateMonitorsBLE.wrapError list on failure.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class HrmLongReply implements HeartRateMonitorsBLE.Result {
    public final BasicMessageChannel.Reply reply;
    public final ArrayList wrapped;

    public HrmLongReply(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.wrapped = arrayList;
        this.reply = reply;
    }

    @Override
    public final void success(Object longResult) {
        // Only a Long or null gets past the cast; the value is prepended so it sits at index 0.
        this.wrapped.add(0, (Long) longResult);
        this.reply.reply(this.wrapped);
    }

    @Override
    public final void error(Throwable error) {
        ArrayList<Object> errorList = HeartRateMonitorsBLE.wrapError(error);
        this.reply.reply(errorList);
    }
}

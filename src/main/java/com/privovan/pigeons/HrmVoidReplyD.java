/*
 * Sends the outcome of a heart-rate monitor call that returns nothing: the caller's list headed by
 * null on success, or HeartRateMonitorsBLE.wrapError's list on failure.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class HrmVoidReplyD implements HeartRateMonitorsBLE.Result {
    public final BasicMessageChannel.Reply reply;
    public final ArrayList wrapped;

    public HrmVoidReplyD(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.wrapped = arrayList;
        this.reply = reply;
    }

    @Override
    public final void success(Object voidResult) {
        // On failure the caller's list is left untouched; only here is it changed.
        this.wrapped.add(0, null);
        this.reply.reply(this.wrapped);
    }

    @Override
    public final void error(Throwable error) {
        ArrayList<Object> errorList = HeartRateMonitorsBLE.wrapError(error);
        this.reply.reply(errorList);
    }
}

/*
 * Sends the outcome of a void Health Connect call: the caller's list headed by null on success, or
 * the HealthConnectIntegration.wrapError list on failure.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class HealthConnectVoidReplyD implements HealthConnectIntegration.Result {
    public final BasicMessageChannel.Reply reply;
    public final ArrayList wrapped;

    public HealthConnectVoidReplyD(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.wrapped = arrayList;
        this.reply = reply;
    }

    @Override
    public final void success(Object voidResult) {
        // On failure this list is not used; only success changes it.
        this.wrapped.add(0, null);
        this.reply.reply(this.wrapped);
    }

    @Override
    public final void error(Throwable error) {
        ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
        this.reply.reply(errorList);
    }
}

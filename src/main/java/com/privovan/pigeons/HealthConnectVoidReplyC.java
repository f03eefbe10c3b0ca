/*
 * Completes a Health Connect call that returns nothing over a Flutter channel reply: null
 * prepended on success, HealthConnectIntegration.wrapError's list on failure.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class HealthConnectVoidReplyC implements HealthConnectIntegration.Result {
    public final BasicMessageChannel.Reply reply;
    public final ArrayList wrapped;

    public HealthConnectVoidReplyC(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.wrapped = arrayList;
        this.reply = reply;
    }

    @Override
    public final void success(Object voidResult) {
        // The caller's list gets null at index 0; prior elements move right.
        this.wrapped.add(0, null);
        this.reply.reply(this.wrapped);
    }

    @Override
    public final void error(Throwable error) {
        ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
        this.reply.reply(errorList);
    }
}

/*
 * Answers a Flutter channel reply for a Health Connect call with no result, prepending null on
 * success or sending the HealthConnectIntegration.wrapError list on failure.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class HealthConnectVoidReplyB implements HealthConnectIntegration.Result {
    public final BasicMessageChannel.Reply reply;
    public final ArrayList wrapped;

    public HealthConnectVoidReplyB(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.wrapped = arrayList;
        this.reply = reply;
    }

    @Override
    public final void success(Object voidResult) {
        // Index 0 carries the void result; elements already present shift right.
        this.wrapped.add(0, null);
        this.reply.reply(this.wrapped);
    }

    @Override
    public final void error(Throwable error) {
        ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
        this.reply.reply(errorList);
    }
}

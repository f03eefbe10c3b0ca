/*
 * Answers a Flutter channel reply for a Health Connect call with no result: success prepends null
 * to the caller's list, failure sends HealthConnectIntegration.wrapError's list instead.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class HealthConnectVoidReplyA implements HealthConnectIntegration.Result {
    public final BasicMessageChannel.Reply reply;
    public final ArrayList wrapped;

    public HealthConnectVoidReplyA(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.wrapped = arrayList;
        this.reply = reply;
    }

    @Override
    public final void success(Object voidResult) {
        // Prepending keeps the result at index 0 even if the list already held elements.
        this.wrapped.add(0, null);
        this.reply.reply(this.wrapped);
    }

    @Override
    public final void error(Throwable error) {
        ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
        this.reply.reply(errorList);
    }
}

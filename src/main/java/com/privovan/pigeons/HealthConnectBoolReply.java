/*
 * Answers a Flutter channel reply for a Health Connect call that yields a Boolean, or with the
 * HealthConnectIntegration.wrapError list on failure.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class HealthConnectBoolReply implements HealthConnectIntegration.Result {
    public final BasicMessageChannel.Reply reply;
    public final ArrayList wrapped;

    public HealthConnectBoolReply(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.wrapped = arrayList;
        this.reply = reply;
    }

    @Override
    public final void success(Object booleanResult) {
        // Any non-null value that is not a Boolean fails the cast with ClassCastException;
        // otherwise it becomes element 0.
        this.wrapped.add(0, (Boolean) booleanResult);
        this.reply.reply(this.wrapped);
    }

    @Override
    public final void error(Throwable error) {
        ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
        this.reply.reply(errorList);
    }
}

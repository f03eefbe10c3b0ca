/*
 * Answers a Flutter channel reply for a heart-rate monitor call whose result is a
 * PigeonSensorLocationResponse, or with the HeartRateMonitorsBLE.wrapError list if the call fails.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class HrmSensorLocationReply implements HeartRateMonitorsBLE.Result {
    public final BasicMessageChannel.Reply reply;
    public final ArrayList wrapped;

    public HrmSensorLocationReply(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.wrapped = arrayList;
        this.reply = reply;
    }

    @Override
    public final void success(Object locationResult) {
        // The cast throws ClassCastException for any other non-null type; a null passes and is
        // sent as the result at index 0.
        HeartRateMonitorsBLE.PigeonSensorLocationResponse result = (HeartRateMonitorsBLE.PigeonSensorLocationResponse) locationResult;
        this.wrapped.add(0, result);
        this.reply.reply(this.wrapped);
    }

    @Override
    public final void error(Throwable error) {
        ArrayList<Object> errorList = HeartRateMonitorsBLE.wrapError(error);
        this.reply.reply(errorList);
    }
}

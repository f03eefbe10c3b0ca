/*
 * Completes a host call that returns a sensor location through a Flutter channel reply. success
 * puts the response at the front of replyList and sends that list. error sends the wrapError list
 * in its place, so exactly one reply goes out per outcome.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Replies with the sensor location response or the wrapped error. */
public final class SensorLocationResultCallback implements HeartRateMonitorsBLE.Result {
    public final ArrayList replyList;
    public final BasicMessageChannel.Reply reply;

    public SensorLocationResultCallback(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.replyList = arrayList;
        this.reply = reply;
    }

    @Override // com.privovan.pigeons.HeartRateMonitorsBLE.Result
    public final void error(Throwable th) {
        ArrayList<Object> errorList = HeartRateMonitorsBLE.wrapError(th);
        this.reply.reply(errorList);
    }

    @Override // com.privovan.pigeons.HeartRateMonitorsBLE.Result
    public final void success(Object obj) {
        // The cast throws ClassCastException for any other type. A null result passes the cast and
        // is sent as a null first entry.
        HeartRateMonitorsBLE.PigeonSensorLocationResponse pigeonSensorLocationResponse = (HeartRateMonitorsBLE.PigeonSensorLocationResponse) obj;
        this.replyList.add(0, pigeonSensorLocationResponse);
        this.reply.reply(this.replyList);
    }
}

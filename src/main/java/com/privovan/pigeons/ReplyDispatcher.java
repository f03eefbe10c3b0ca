/*
 * Adapts a NativeToFlutterHrmBle.Reply to a BasicMessageChannel.Reply, so one class can serve four
 * messages sent to Flutter. When the channel answers, reply picks an acknowledgement method by
 * variant and hands it the stored callback together with the raw reply object.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel reply to the acknowledgement handler selected by the variant. */
public final class ReplyDispatcher implements BasicMessageChannel.Reply {
    public final int variant;
    public final HeartRateMonitorsBLE.NativeToFlutterHrmBle.Reply callback;

    public ReplyDispatcher(HeartRateMonitorsBLE.NativeToFlutterHrmBle.Reply reply, int i) {
        this.variant = i;
        this.callback = reply;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.Reply
    public final void reply(Object obj) {
        HeartRateMonitorsBLE.NativeToFlutterHrmBle.Reply reply = this.callback;
        // 0 means device discovered, 1 lost connection and 2 a new heart rate. Any other value,
        // such as 3, falls through to the BLE state change acknowledgement.
        switch (this.variant) {
            case 0:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.ackDeviceDiscovered(reply, obj);
                break;
            case 1:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.ackLostConnection(reply, obj);
                break;
            case 2:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.ackNewHeartRate(reply, obj);
                break;
            default:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.ackBleStateChanged(reply, obj);
                break;
        }
    }
}

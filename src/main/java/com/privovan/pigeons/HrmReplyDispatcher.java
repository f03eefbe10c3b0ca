/*
 * Adapts a Flutter channel reply to one of the NativeToFlutterHrmBle static helpers, chosen by the
 * index fixed at construction; the helper gets the stored callback and the raw reply object.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

public final class HrmReplyDispatcher implements BasicMessageChannel.Reply {
    // Selects which reply handler this instance forwards to.
    public final int methodIndex;
    public final HeartRateMonitorsBLE.NativeToFlutterHrmBle.Reply callback;

    public HrmReplyDispatcher(HeartRateMonitorsBLE.NativeToFlutterHrmBle.Reply reply, int i) {
        this.methodIndex = i;
        this.callback = reply;
    }

    @Override
    public final void reply(Object obj) {
        // 0, 1 and 2 go to the device-discovered, lost-connection and new-heart-rate acks; any
        // other index, such as 3 or -1, goes to the BLE-state ack.
        switch (this.methodIndex) {
            case 0:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.ackDeviceDiscovered(this.callback, obj);
                break;
            case 1:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.ackLostConnection(this.callback, obj);
                break;
            case 2:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.ackNewHeartRate(this.callback, obj);
                break;
            default:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.ackBleStateChanged(this.callback, obj);
                break;
        }
    }
}

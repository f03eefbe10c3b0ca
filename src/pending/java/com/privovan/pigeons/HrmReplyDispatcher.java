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
        // 0, 1 and 2 go to b, c and d; any other index, such as 3 or -1, goes to a.
        switch (this.methodIndex) {
            case 0:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.b(this.callback, obj);
                break;
            case 1:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.c(this.callback, obj);
                break;
            case 2:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.d(this.callback, obj);
                break;
            default:
                HeartRateMonitorsBLE.NativeToFlutterHrmBle.a(this.callback, obj);
                break;
        }
    }
}

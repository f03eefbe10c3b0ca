/*
 * Routes an incoming Flutter channel message to one of the FlutterToNativeHrmBle static helpers
 * selected by the index fixed at construction, passing the shared api object, the raw message and
 * the reply.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

public final class HrmMessageHandler implements BasicMessageChannel.MessageHandler {
    // Selects which API method this handler forwards messages to.
    public final int methodIndex;
    /**
     * Passed unchanged to whichever helper the index selects.
     */
    public final HeartRateMonitorsBLE.FlutterToNativeHrmBle api;

    public HrmMessageHandler(HeartRateMonitorsBLE.FlutterToNativeHrmBle flutterToNativeHrmBle, int i) {
        this.methodIndex = i;
        this.api = flutterToNativeHrmBle;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Indices 0 to 7 map to fixed helpers, e.g. 0 to i and 3 to h; renumbering a case
        // redirects every channel built with that index.
        switch (this.methodIndex) {
            case 0:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.i(this.api, message, reply);
                break;
            case 1:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.a(this.api, message, reply);
                break;
            case 2:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.b(this.api, message, reply);
                break;
            case 3:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.h(this.api, message, reply);
                break;
            case 4:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.d(this.api, message, reply);
                break;
            case 5:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.e(this.api, message, reply);
                break;
            case 6:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.c(this.api, message, reply);
                break;
            case 7:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.f(this.api, message, reply);
                break;
            // Every other index, such as 8 or -1, goes to g.
            default:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.g(this.api, message, reply);
                break;
        }
    }
}

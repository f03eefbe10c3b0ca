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
        // Indices 0 to 7 map to fixed helpers, e.g. 0 to handleGetBleState and 3 to handleConnect,
        // as FlutterToNativeHrmBle.setup numbers its channels; any other index goes to
        // handleDispose. Renumbering a case redirects every channel built with that index.
        switch (this.methodIndex) {
            case 0:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.handleGetBleState(this.api, message, reply);
                break;
            case 1:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.handleStartScan(this.api, message, reply);
                break;
            case 2:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.handleStopScan(this.api, message, reply);
                break;
            case 3:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.handleConnect(this.api, message, reply);
                break;
            case 4:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.handleRemoveDevice(this.api, message, reply);
                break;
            case 5:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.handleReadSensorLocation(this.api, message, reply);
                break;
            case 6:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.handleReadBatteryLevel(this.api, message, reply);
                break;
            case 7:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.handleClearDevices(this.api, message, reply);
                break;
            // Every other index, such as 8 or -1, goes to handleDispose.
            default:
                HeartRateMonitorsBLE.FlutterToNativeHrmBle.handleDispose(this.api, message, reply);
                break;
        }
    }
}

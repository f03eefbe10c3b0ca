package com.privovan.companion;

/**
 * Wraps one of two connection reports for HeartRateMonitorsPlugin in a Runnable so it can be run
 * later. The int given at construction chooses the report.
 */
public final class ConnectionCallbackRunnable implements Runnable {
    public final int yield;
    public final HeartRateMonitorsPlugin plugin;

    public ConnectionCallbackRunnable(HeartRateMonitorsPlugin heartRateMonitorsPlugin, int i) {
        this.yield = i;
        this.plugin = heartRateMonitorsPlugin;
    }

    @Override
    public final void run() {
        // Only 0 selects reportDeviceReset; any other value, such as 1 or -1, selects
        // reportLostConnection.
        switch (this.yield) {
            case 0:
                HeartRateMonitorsPlugin.ConnectionCallback.reportDeviceReset(this.plugin);
                return;
            default:
                HeartRateMonitorsPlugin.ConnectionCallback.reportLostConnection(this.plugin);
                return;
        }
    }
}

/*
 * Runnable carrying a target object and a long timestamp, where kind picks both how target is cast
 * and which call receives the timestamp.
 */
package com.privovan.companion;

public final class ConnectionTimestampRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long timestamp;

    public ConnectionTimestampRunnable(Object obj, long j, int i) {
        this.kind = i;
        this.target = obj;
        this.timestamp = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long j = this.timestamp;
        Object obj = this.target;
        // With kind 0, target is treated as a HeartRateMonitorsPlugin and j goes to
        // reportHeartRate. Any other kind treats target as d1.b_2 and dispatches a fixed
        // event code with j through the dispatcher reached from its c field.
        switch (this.kind) {
            case 0:
                HeartRateMonitorsPlugin.ConnectionCallback.reportHeartRate((HeartRateMonitorsPlugin) obj, j);
                return;
            default:
                {
                    d1.b_2 holder = (d1.b_2) obj;
                    // A null target fails here with NullPointerException, before any event is
                    // built or dispatched.
                    holder.getClass();
                    int i = X0.x_2.a;
                    f1.y_2 dispatcher = ((e1.A_2) (g1.o_2) holder.c).a.r;
                    f1.a_2 eventInfo = dispatcher.h();
                    dispatcher.i(eventInfo, 1010, new f1.k(eventInfo, j));
                    return;
                }
        }
    }
}

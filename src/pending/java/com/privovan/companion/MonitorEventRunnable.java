/*
 * Runs a timestamped event later, with the action chosen by the kind given at construction. For
 * kind 0, target must be a HeartRateMonitorsPlugin, and the timestamp goes to reportHeartRate. For
 * any other kind, target goes through a chain of casts down to a handler, and the timestamp is
 * dispatched with an event taken from that handler.
 */
package com.privovan.companion;

public final class MonitorEventRunnable implements Runnable {
    public final int yield;
    public final Object target;
    public final long timestamp;

    public MonitorEventRunnable(Object obj, long timestamp, int kind) {
        this.yield = kind;
        this.target = obj;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (this.yield) {
            case 0:
                HeartRateMonitorsPlugin.ConnectionCallback.reportHeartRate((HeartRateMonitorsPlugin) this.target, this.timestamp);
                return;
            default: {
                // A target of the wrong type for its kind fails with ClassCastException only when
                // run, not when the runnable is constructed.
                z4.n_2 listener = (z4.n_2) ((w4.b_2) this.target).b;
                int ignored = q4.w_2.a;
                y4.v_2 handler = ((x4.v_2) listener).a.r;
                // The event is fetched once and used twice: as the dispatch argument and inside
                // the payload, so both refer to the same object.
                y4.a_2 event = handler.e();
                // Dispatches event type 1010 carrying the timestamp.
                handler.g(event, 1010, new d0.j_2(this.timestamp, event));
                return;
            }
        }
    }
}

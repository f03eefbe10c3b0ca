/*
 * Passes a binder, a descriptor string and a transaction code straight to its superclass
 * constructor.
 */
package telemetry;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.y_2;

public final class TelemetryProxy extends y_2 {
    public TelemetryProxy(IBinder binder, String descriptor, int transactionCode) {
        super(binder, descriptor, transactionCode);
    }
}

/*
 * Describes the remote telemetry service to the ServiceClient base: the action that starts it, the
 * descriptor of its binder interface, the features it offers, a minimum version and an extras
 * Bundle. The options given at construction feed that Bundle, and createServiceInterface turns the
 * binder obtained from the service into a TelemetryProxy.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ConnectionFailureListener;
import api.ConnectionListener;

import clientconfig.ClientConfig;

import common.ServiceClient;
import common.TelemetryOptions;

import features.Feature;

import featuresets.TelemetryFeatures;

public final class TelemetryService extends ServiceClient {
    public final TelemetryOptions options;

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }
    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }
    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    public TelemetryService(Context context, Looper looper, ClientConfig clientSettings, TelemetryOptions clientTelemetrySignalOptions, ConnectionListener connectionCallbacks, ConnectionFailureListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener, 0);
        this.options = clientTelemetrySignalOptions;
    }
    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }
    @Override
    public final Bundle getServiceBundle() {
        TelemetryOptions options = this.options;
        // getClass acts only as a null check: null options throw NullPointerException here before
        // any Bundle is built.
        options.getClass();
        Bundle bundle = new Bundle();
        String api = options.api;
        // Options with a null api give an empty Bundle rather than a null entry.
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }
    @Override
    public final Feature[] getApiFeatures() {
        return TelemetryFeatures.ALL;
    }
    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        // A null binder yields null instead of a proxy.
        if (binder == null) {
            return null;
        }
        // When the binder is in this process and already exposes a TelemetryProxy, that object is
        // reused; any other result, including null, gets a new proxy around the binder using the
        // same descriptor and transaction code 1.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return (IInterface)((localInterface instanceof TelemetryProxy) ? (TelemetryProxy)localInterface : new TelemetryProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 1));
    }
}

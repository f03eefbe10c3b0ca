/*
 * Client that queues one telemetry record and hands back a task for its outcome. execute stores
 * the data in a BoundedCounter on a builder, pairs it with the telemetry feature in an ApiCall,
 * and wraps that with a TaskSource and this client's errorMapper in a CallRequest. The request is
 * posted as a QueuedCall to the call manager's Handler, so it is processed on that handler's
 * thread rather than the caller's.
 */
package telemetry;

import android.content.Context;
import android.os.Handler;

import api.ApiClient;
import api.ApiDescriptor;
import api.ClientKey;
import api.ClientSettings;

import apicalls.ApiCall;

import builders.ClientBuilder;

import calls.CallManager;
import calls.CallRequest;
import calls.QueuedCall;

import common.TelemetryData;
import common.TelemetryOptions;

import features.Feature;

import featuresets.TelemetryFeatures;

import tasks.CompletableTask;
import tasks.TaskSource;

public final class TelemetryClient extends ApiClient {
    /**
     * Shared API descriptor, built once in the static initializer from a new ClientKey and a
     * ClientBuilder.
     */
    public static final ApiDescriptor API;

    public TelemetryClient(Context context, ApiDescriptor api, TelemetryOptions options, ClientSettings settings) {
        super(context, api, options, settings);
    }
    public final CompletableTask execute(TelemetryData telemetryData) {
        androidx.media3.exoplayer.video.c_2 builder = new androidx.media3.exoplayer.video.c_2(5);
        Feature[] features = {TelemetryFeatures.TELEMETRY};
        builder.b = new BoundedCounter(telemetryData, 0);
        ApiCall taskApiCall = new ApiCall(builder, features, false);

        TaskSource completionSource = new TaskSource();
        CallManager manager = this.manager;
        Handler handler = manager.handler;

        CallRequest task = new CallRequest(taskApiCall, completionSource, errorMapper);
        // The call count is read at enqueue time and carried inside the QueuedCall, so the handler
        // sees the count as it was when the call was posted.
        int refCount = manager.callCount.get();
        handler.sendMessage(handler.obtainMessage(4, new QueuedCall(task, refCount, this)));

        return completionSource.task;
    }
    static {
        ClientKey setTelemetryLoggingConstraints = new ClientKey();
        ClientBuilder builder = new ClientBuilder(2);
        API = new ApiDescriptor("ClientTelemetry.API", builder, setTelemetryLoggingConstraints);
    }
}

/*
 * Packs many small callbacks into one class: each instance captures a target and a payload, and
 * whichever interface method is invoked casts them to the types that use needs and forwards them.
 * Where one interface method serves several uses, the kind field picks the branch, so the kind
 * given to the constructor must match the types stored in target and payload, or a
 * ClassCastException follows. The health branches of execute send a request to the health data
 * service and hand it a HealthCallbackStub that later settles the SettableResult. The login branch
 * in onCompleted decides between finishing, fetching user info and moving to the next handler.
 */
package bridge;

import adapters.IndexedCallback;

import analytics.AnalyticsCollector;
import analytics.AnalyticsListener;
import analytics.EventTime;
import analytics.Events;

import auth.LoginFragment;
import auth.LoginHandler;
import auth.LoginRequest;

import binding.ProgressListener;

import callbacks.Completer;
import callbacks.Resolver;
import callbacks.ResultFuture;

import channels.PluginContext;

import collections.Conversions;
import collections.EmptyList;
import collections.EmptySet;
import collections.Iterables;

import files.FileCallback;

import fragments.Fragment;

import functions.Producer;

import futures.SettableResult;

import lang.Unit;

import listeners.IterationFinishedEvent;
import listeners.ListenerEvent;

import marshal.ParcelWriter;

import media.AudioAttributes;
import media.Commands;
import media.FlagSet;
import media.MediaMetadata;
import media.Metadata;
import media.PlaybackParameters;
import media.Tracks;
import media.VideoSize;

import models.ModelDescriptor;
import app.ml.mtml.ModelSpec;

import platform.EncodingSession;
import platform.EncodingState;
import platform.UserInfoRequests;

import playback.Player;

import requests.DeleteDataRequest;
import requests.InsertDataRequest;
import requests.ReadDataRangeRequest;
import requests.RequestContext;

import service.HealthDataService;
import service.HealthDataServiceProxy;

import subtitles.CueGroup;

import support.RemoteCall;

import tasks.CompletionTask;
import tasks.CreateLoggerLambda;
import tasks.DirectExecutor;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import androidx.health.platform.client.permission.Permission;
import androidx.health.platform.client.proto.H0;

import com.google.mediapipe.components.FrameProcessor;
import com.privovan.companion.ConnectionInfoPlugin;
import com.privovan.companion.flutter.TonalFlutterPlugin;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.videoplayer.VideoPlayer;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.AnrV2Integration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.cache.AndroidEnvelopeCache;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.android.fragment.SentryFragmentLifecycleCallbacks;
import io.sentry.flutter.SentryFlutterPlugin;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;
import io.sentry.util.HintUtils;
import io.sentry.util.LazyEvaluator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SentryCallbackAdapter implements RemoteCall, FileCallback, EncodingState, Resolver, MethodChannel.MethodCallHandler, FrameProcessor.ErrorListener, ScopeCallback, ListenerEvent, IterationFinishedEvent, VideoPlayer.DisposeHandler, HintUtils.SentryConsumer, Scope.IWithTransaction, Sentry.OptionsConfiguration, LazyEvaluator.Evaluator {
    /**
     * Read only by methods with several branches; for example, execute sends a filter, read,
     * insert or delete request for 0, 1, 2 or any other value, and evaluate takes the UUID path
     * only for 28.
     */
    public final int kind;
    /**
     * target and payload have no fixed type; each method casts them to what its branch expects, so
     * a given pair is only meaningful for the interface the instance was created for.
     */
    public final Object payload;
    public final Object target;

    public SentryCallbackAdapter(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // io.sentry.util.HintUtils.SentryConsumer
    public void accept(final Object obj) {
        // Forwards to AndroidEnvelopeCache.k with target as the cache, payload as the options and
        // the received object as an AnrV2Hint.
        AndroidEnvelopeCache.k((AndroidEnvelopeCache) this.target, (SentryAndroidOptions) this.payload, (AnrV2Integration.AnrV2Hint) obj);
    }

    @Override // files.FileCallback
    public void onFileReady(File file) {
        ModelSpec modelSpec = (ModelSpec) this.target;
        // The descriptor and file are stored before the callback runs, so the callback sees both;
        // with no callback set, the fields are still updated.
        modelSpec.loadedModel = (ModelDescriptor) this.payload;
        modelSpec.localFile = file;
        Runnable runnable = modelSpec.callback;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override // platform.EncodingState
    public void onCompleted(Bundle bundle) {
        LoginHandler handler = (LoginHandler) this.target;
        LoginRequest request = (LoginRequest) this.payload;
        // The completed session is unlinked in both directions before any result is examined: its
        // callback is cleared and the handler's reference is dropped.
        EncodingSession session = handler.session;
        if (session != null) {
            session.callback = null;
        }
        handler.session = null;
        // Hides the progress bar with setVisibility(8), which is View.GONE, whenever a listener is
        // attached.
        ProgressListener listener = handler.getClient().listener;
        if (listener != null) {
            View view = ((LoginFragment) listener.owner).progressBar;
            view.setVisibility(8);
        }
        // A null bundle skips all checks and falls through to tryNext at the end.
        if (bundle != null) {
            // A missing granted list and a missing requested set are both treated as empty, so
            // nothing below has to handle null.
            List list = EmptyList.INSTANCE;
            List<String> stringArrayList = bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS");
            if (stringArrayList == null) {
                stringArrayList = list;
            }
            Set set = request.permissions;
            if (set == null) {
                set = EmptySet.INSTANCE;
            }
            String idToken = bundle.getString("com.facebook.platform.extra.ID_TOKEN");
            // When openid was requested, an absent or empty ID token abandons this result and
            // moves to the next handler without finishing login.
            if (set.contains("openid") && (idToken == null || idToken.length() == 0)) {
                handler.getClient().tryNext();
                return;
            }
            // When every requested permission is granted and a user id is present, login finishes
            // at once. Without a user id, the progress bar is shown again (0 is View.VISIBLE), an
            // access token is required, and user info is fetched asynchronously, so the method
            // returns without calling tryNext.
            if (stringArrayList.containsAll(set)) {
                String userId = bundle.getString("com.facebook.platform.extra.USER_ID");
                if (userId == null || userId.length() == 0) {
                    ProgressListener pendingListener = handler.getClient().listener;
                    if (pendingListener != null) {
                        View view = ((LoginFragment) pendingListener.owner).progressBar;
                        view.setVisibility(0);
                    }
                    String accessToken = bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN");
                    // A missing access token at this point throws IllegalStateException instead of
                    // starting the fetch.
                    if (accessToken == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    UserInfoRequests.fetchUserInfo(new IndexedCallback(bundle, handler, request, 13), accessToken);
                    return;
                }
                handler.finishLogin(request, bundle);
                return;
            }
            // Some requested permission was not granted, so the requested ones absent from the
            // granted list are collected. For example, requested {email, public_profile} and
            // granted [public_profile] gives {email}, recorded as new_permissions "email". The
            // request then asks only for those before the next handler is tried.
            HashSet hashSet = new HashSet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (!stringArrayList.contains(next)) {
                    hashSet.add(next);
                }
            }
            if (!hashSet.isEmpty()) {
                handler.addExtra("new_permissions", TextUtils.join(",", hashSet));
            }
            request.permissions = hashSet;
        }
        // Reached for a null bundle or for partly granted permissions; the client moves on to its
        // next handler.
        handler.getClient().tryNext();
    }

    /**
     * Wraps the flag set and the collector's eventTimes into one Events object and delivers it to
     * the listener, together with the player held in payload.
     */
    @Override
    public void onIterationFinished(Object obj, FlagSet flagSet) {
        ((AnalyticsListener) obj).onEvents((Player) this.payload, new Events(flagSet, ((AnalyticsCollector) this.target).eventTimes));
    }

    @Override // io.sentry.Sentry.OptionsConfiguration
    public void configure(SentryOptions sentryOptions) {
        // Forwards to SentryFlutterPlugin.c with the captured map, treating the options as
        // SentryAndroidOptions.
        SentryFlutterPlugin.c((SentryFlutterPlugin) this.target, (Map) this.payload, (SentryAndroidOptions) sentryOptions);
    }

    @Override // callbacks.Resolver
    public Object attachCompleter(Completer completer) {
        // One flag instance is shared by the future listener and the completion task, so both see
        // the same state.
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        ResultFuture future = completer.future;
        // The listener is registered only when the completer already has a future; the task is
        // submitted to the target executor either way.
        if (future != null) {
            future.addListener(new CreateLoggerLambda(atomicBoolean, 1), DirectExecutor.INSTANCE);
        }
        ((Executor) this.target).execute(new CompletionTask(atomicBoolean, completer, (Producer) this.payload, 1));
        // Returns Unit.INSTANCE whatever the submitted task later does.
        return Unit.INSTANCE;
    }

    @Override // io.sentry.util.LazyEvaluator.Evaluator
    public Object evaluate() {
        // Kind 28 evaluates with a UUID payload; every other kind treats payload as a String.
        switch (this.kind) {
            case 28:
                return SentryId.a((SentryId) this.target, (UUID) this.payload);
            default:
                return SentryId.c((SentryId) this.target, (String) this.payload);
        }
    }

    @Override // support.RemoteCall
    public void execute(IInterface iInterface, SettableResult result) throws RemoteException {
        // Each branch sends one Binder call to the health data service, writing the interface
        // token, the request context, the branch's arguments and then a new HealthCallbackStub
        // carrying result. The reply only carries a remote exception, which readException
        // rethrows; the actual answer arrives later through the stub. The write order must match
        // what the service reads.
        switch (this.kind) {
            case 0: {
                HealthDataService service = (HealthDataService) iInterface;
                RequestContext context = ((HealthClient) this.target).getRequestContext();
                Set permissionProtos = (Set) this.payload;
                // Each H0 proto in the payload set is wrapped in a Permission; an empty set sends
                // a count of 0 and no entries.
                ArrayList arrayList = new ArrayList(Iterables.sizeOrDefault(permissionProtos));
                for (H0 proto : (Iterable<H0>) permissionProtos) {
                    arrayList.add(new Permission(proto));
                }
                List permissions = Conversions.toList(arrayList);
                // Stub type 1 decodes the filtered permission list, so the result completes with
                // the value from Conversions.toSet.
                HealthCallbackStub healthCallbackStub = new HealthCallbackStub(result, 1);
                HealthDataServiceProxy proxy = (HealthDataServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.health.platform.client.service.IHealthDataService");
                    ParcelWriter.writeTyped(data, context);
                    // The list goes out as a count followed by each element written typed, so the
                    // service can read back exactly size entries.
                    int size = permissions.size();
                    data.writeInt(size);
                    for (int i = 0; i < size; i++) {
                        ParcelWriter.writeTyped(data, (Parcelable) permissions.get(i));
                    }
                    data.writeStrongInterface(healthCallbackStub);
                    // Transaction 23 with flags 0 is a two-way call, so the reply is waited for
                    // and readException can surface a failure from the service.
                    proxy.remote.transact(23, data, reply, 0);
                    reply.readException();
                    // Both parcels are recycled here on success, and in the catch on any failure,
                    // including a rethrown remote exception.
                    reply.recycle();
                    data.recycle();
                    break;
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    throw th;
                }
            }
            case 1: {
                ReadDataRangeRequest readRequest = (ReadDataRangeRequest) this.payload;
                HealthDataService service = (HealthDataService) iInterface;
                RequestContext context = ((HealthClient) this.target).getRequestContext();
                // The read-range request goes out as transaction 16 with a type 3 stub, which
                // completes the result with the response's data.
                HealthCallbackStub healthCallbackStub = new HealthCallbackStub(result, 3);
                HealthDataServiceProxy proxy = (HealthDataServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.health.platform.client.service.IHealthDataService");
                    ParcelWriter.writeTyped(data, context);
                    ParcelWriter.writeTyped(data, readRequest);
                    data.writeStrongInterface(healthCallbackStub);
                    proxy.remote.transact(16, data, reply, 0);
                    reply.readException();
                    reply.recycle();
                    data.recycle();
                    break;
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    throw th;
                }
            }
            case 2: {
                InsertDataRequest insertRequest = (InsertDataRequest) this.payload;
                HealthDataService service = (HealthDataService) iInterface;
                RequestContext context = ((HealthClient) this.target).getRequestContext();
                // The insert request goes out as transaction 10 with a type 2 stub.
                HealthCallbackStub healthCallbackStub = new HealthCallbackStub(result, 2);
                HealthDataServiceProxy proxy = (HealthDataServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.health.platform.client.service.IHealthDataService");
                    ParcelWriter.writeTyped(data, context);
                    ParcelWriter.writeTyped(data, insertRequest);
                    data.writeStrongInterface(healthCallbackStub);
                    proxy.remote.transact(10, data, reply, 0);
                    reply.readException();
                    reply.recycle();
                    data.recycle();
                    break;
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    throw th;
                }
            }
            default: {
                DeleteDataRequest deleteRequest = (DeleteDataRequest) this.payload;
                HealthDataService service = (HealthDataService) iInterface;
                RequestContext context = ((HealthClient) this.target).getRequestContext();
                // Any kind other than 0 to 2 sends a delete request as transaction 11 with a type
                // 0 stub, whose success completes the result with Unit.INSTANCE.
                HealthCallbackStub healthCallbackStub = new HealthCallbackStub(result, 0);
                HealthDataServiceProxy proxy = (HealthDataServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.health.platform.client.service.IHealthDataService");
                    ParcelWriter.writeTyped(data, context);
                    ParcelWriter.writeTyped(data, deleteRequest);
                    data.writeStrongInterface(healthCallbackStub);
                    proxy.remote.transact(11, data, reply, 0);
                    reply.readException();
                    reply.recycle();
                    data.recycle();
                    break;
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    throw th;
                }
            }
        }
    }

    @Override
    public void invoke(Object obj) {
        // Picks which AnalyticsListener callback receives the event; in every branch, target is
        // the EventTime and payload is the changed value.
        switch (this.kind) {
            case 11:
                ((AnalyticsListener) obj).onPlaybackParametersChanged((EventTime) this.target, (PlaybackParameters) this.payload);
                break;
            case 13:
                ((AnalyticsListener) obj).onAudioAttributesChanged((EventTime) this.target, (AudioAttributes) this.payload);
                break;
            case 14:
                ((AnalyticsListener) obj).onTracksChanged((EventTime) this.target, (Tracks) this.payload);
                break;
            case 15:
                ((AnalyticsListener) obj).onMetadata((EventTime) this.target, (Metadata) this.payload);
                break;
            // Kind 16 passes cues as a plain List, and kind 18 passes them as a CueGroup.
            case 16:
                ((AnalyticsListener) obj).onCues((EventTime) this.target, (List) this.payload);
                break;
            // Video size changes reach the listener twice: once as the VideoSize object, and once
            // split into width, height, rotation and pixel ratio.
            case 17:
                AnalyticsListener listener = (AnalyticsListener) obj;
                EventTime eventTime = (EventTime) this.target;
                VideoSize videoSize = (VideoSize) this.payload;
                listener.onVideoSizeChanged(eventTime, videoSize);
                listener.onVideoSizeChanged(eventTime, videoSize.width, videoSize.height, videoSize.rotationDegrees, videoSize.pixelRatio);
                break;
            case 18:
                ((AnalyticsListener) obj).onCues((EventTime) this.target, (CueGroup) this.payload);
                break;
            case 19:
                ((AnalyticsListener) obj).onMediaMetadataChanged((EventTime) this.target, (MediaMetadata) this.payload);
                break;
            // Every kind not listed above reports available commands.
            default:
                ((AnalyticsListener) obj).onAvailableCommandsChanged((EventTime) this.target, (Commands) this.payload);
                break;
        }
    }

    @Override // io.flutter.plugins.videoplayer.VideoPlayer.DisposeHandler
    public void onDispose() {
        // Forwards disposal to VideoPlayerPlugin.f with the messenger and the string captured at
        // creation.
        VideoPlayerPlugin.f((BinaryMessenger) this.target, (String) this.payload);
    }

    @Override // com.google.mediapipe.components.FrameProcessor.ErrorListener
    public void onError(RuntimeException runtimeException) {
        // Forwards the error to FrameProcessor.a with the captured handler and the listener that
        // should receive it.
        FrameProcessor.a((Handler) this.target, (FrameProcessor.ErrorListener) this.payload, runtimeException);
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Kind 7 dispatches through the plugin in target, with the context in payload; any other
        // kind reverses the roles and puts the context in target.
        switch (this.kind) {
            case 7:
                TonalFlutterPlugin.dispatchMethodCall((TonalFlutterPlugin) this.target, (PluginContext) this.payload, methodCall, result);
                break;
            default:
                ConnectionInfoPlugin.handleMethodCall((PluginContext) this.target, (ConnectionInfoPlugin) this.payload, methodCall, result);
                break;
        }
    }

    @Override // io.sentry.ScopeCallback
    public void run(IScope iScope) {
        switch (this.kind) {
            // Kind 10 sets the user and tags from two maps. A null user map passes null to
            // setUser; otherwise each of id, username, email and ip_address is copied only when it
            // is a String, so {"id": 42} leaves the id null.
            case 10:
                Map map = (Map) this.target;
                User user = null;
                if (map != null) {
                    user = new User();
                    Object obj = map.get("id");
                    user.setId(obj instanceof String ? (String) obj : null);
                    Object obj2 = map.get("username");
                    user.setUsername(obj2 instanceof String ? (String) obj2 : null);
                    Object obj3 = map.get("email");
                    user.setEmail(obj3 instanceof String ? (String) obj3 : null);
                    Object obj4 = map.get("ip_address");
                    user.setIpAddress(obj4 instanceof String ? (String) obj4 : null);
                }
                iScope.setUser(user);
                Map tags = (Map) this.payload;
                // Tags are copied only when the map is present; a non-String key or value makes
                // the cast throw ClassCastException partway through, leaving the earlier tags set.
                if (tags != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) tags.entrySet()) {
                        iScope.setTag((String) entry.getKey(), (String) entry.getValue());
                    }
                }
                break;
            // Kinds 24, 25 and any other value forward the scope, together with the captured
            // values, to the Sentry integration helpers.
            case 24:
                SentryGestureListener.a(iScope, (ITransaction) this.payload, (SentryGestureListener) this.target);
                break;
            case 25:
                SentryFragmentLifecycleCallbacks.b((SentryFragmentLifecycleCallbacks) this.target, (Fragment) this.payload, iScope);
                break;
            default:
                SentryFlutterPlugin.a((String) this.target, (MethodChannel.Result) this.payload, iScope);
                break;
        }
    }

    @Override // io.sentry.Scope.IWithTransaction
    public void accept(final ITransaction iTransaction) {
        // Forwards the transaction to SentryGestureListener.d together with the captured scope and
        // listener.
        SentryGestureListener.d((IScope) this.payload, iTransaction, (SentryGestureListener) this.target);
    }
}

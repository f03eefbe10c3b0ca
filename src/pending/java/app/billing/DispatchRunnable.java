/*
 * Runs one deferred action chosen by an integer kind, on three untyped captured values that each
 * branch casts to the types it needs. The billing branches build reflective listener proxies and
 * query purchase history, each wrapped in a crash guard. The work branches form a pair: kind 7
 * starts a worker and registers a kind 6 instance as that worker's completion listener. Other
 * branches persist a health-data permission token, finish login responses, report media format
 * changes, rebuild a playback period queue, cancel work by name, end view transitions, or persist
 * events. Many branches only forward their values to a static method.
 */
package app.billing;

import analytics.AnalyticsHub;
import analytics.EventStamp;
import analytics.FormatChangeEvent;

import appcore.AppHandle;

import audio.AudioDispatcher;

import backends.EventBackend;

import callbacks.MethodInvoker;

import cancellation.WorkCanceller;

import channels.ChannelHolder;

import collect.EglState;
import collect.TrackList;
import collect.TrackListBuilder;

import coroutines.JobFactory;

import crashguard.CrashGuard;

import encoding.EncodingBackend;

import events.EventContext;
import events.EventPayload;

import executors.MainThreadExecutor;

import extras.WorkExtras;

import futures.CallbackFuture;

import healthdata.HealthDataServiceHost;
import healthdata.PermissionTokenCallbackProxy;

import holders.ValueHolder;

import intents.IntentHandler;

import keys.KeyCodes;

import login.LoginRequest;
import login.ResultHandler;
import login.WebLoginHandler;

import lookups.SpecLookupTask;

import media.Options;
import media.TrackFormat;

import persistence.QueryRunner;

import platform.PlatformInfo;

import player.PlayerListener;
import player.ReuseEvaluation;
import player.StreamHolder;
import player.VideoSinkHolder;

import renderers.FormatListener;

import scheduling.EventScheduler;

import sdkerrors.RequestError;
import sdkerrors.SdkException;
import sdkerrors.ServiceException;

import source.PeriodId;

import startup.StartWorkTask;

import store.LocalEventStore;

import support.PersistEventTask;
import support.WorkLogger;

import tasks.CompletionSource;

import tracking.PeriodQueueTracker;

import transition.TransitionCallback;
import transition.TransitionEffect;

import work.EncodeCommand;
import work.WorkDoneListener;
import work.WorkManagerCore;
import work.WorkProcessor;
import work.WorkToken;
import work.WorkerCoroutine;
import work.WorkerWrapperParams;

import workmodel.GenerationalId;
import workmodel.NameQuery;
import workmodel.WorkItem;
import workmodel.WorkItemDao;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.media3.exoplayer.video.C_2;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.measurement.L1_2;
import com.privovan.companion.HeartRateMonitorsPlugin;
import com.privovan.companion.HeartRateMonitorsPlugin$scanCallback$1;
import com.privovan.trainer.lib.data.timeline.AudioInsertionCallback;
import com.privovan.trainer.lib.data.timeline.TonalVideoPlayer;
import com.privovan.trainer.lib.data.timeline.TonalVideoPlayer$insertAudio$mainThreadWrapper$1;
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction;

import io.flutter.embedding.android.E_2;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;
import io.sentry.IScope;
import io.sentry.ReplayRecording;
import io.sentry.SpanContext;
import io.sentry.android.replay.ReplayCache;
import io.sentry.android.replay.ScreenshotRecorder;
import io.sentry.android.replay.util.PersistableLinkedList;
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode;
import io.sentry.cache.PersistingScopeObserver;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.logging.Logger;

/**
 * Runnable that performs one of several deferred actions, chosen by {@code kind},
 * on up to three captured values.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run: kinds 0 to 28 have their own cases, and any other value,
     * including the 29 set by the second constructor, takes the default branch.
     */
    public final int kind;
    /**
     * The meaning of first, second and third depends on kind; a value of the wrong type for its
     * kind fails with ClassCastException only when run executes.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ValueHolder clientHolder = (ValueHolder) this.first;
                BillingClientVersion version = (BillingClientVersion) this.second;
                Context context = (Context) this.third;
                // If the checker class is already marked as crashing, the query is skipped
                // silently; any throwable from the query is recorded against that class and
                // swallowed.
                if (!CrashGuard.isCrashing(BillingVersionChecker.class)) {
                    // The kind 1 VersionCheckRunnable is the query's completion callback, so the
                    // version check runs only after the subscription purchase history request
                    // returns.
                    try {
                        ((BillingClientWrapper) clientHolder.value).queryPurchaseHistory(ProductType.SUBS, new VersionCheckRunnable(version, context, 1));
                        return;
                    } catch (Throwable th) {
                        CrashGuard.handleThrowable(th, BillingVersionChecker.class);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                LegacyBillingWrapper legacyWrapper = (LegacyBillingWrapper) this.first;
                ProductType productType = (ProductType) this.second;
                Runnable runnable = (Runnable) this.third;
                if (!CrashGuard.isCrashing(LegacyBillingWrapper.class)) {
                    try {
                        Class cls = legacyWrapper.historyListenerClass;
                        // The proxy implements the wrapper's listener interface and is created
                        // with that interface's own class loader, so the reflectively called
                        // client accepts it; HistoryResponseHandler receives the product type and
                        // the runnable to continue with.
                        Object newProxyInstance = Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new HistoryResponseHandler(legacyWrapper, productType, runnable));
                        Class cls2 = legacyWrapper.clientClass;
                        Method method = legacyWrapper.queryHistoryMethod;
                        Object obj = null;
                        // The client is read under a separate guard keyed on the wrapper instance;
                        // if that guard is active or the read throws, obj stays null and the
                        // reflective call below still runs with that receiver.
                        if (!CrashGuard.isCrashing(legacyWrapper)) {
                            try {
                                obj = legacyWrapper.client;
                            } catch (Throwable th2) {
                                CrashGuard.handleThrowable(th2, legacyWrapper);
                            }
                        }
                        // Calls the wrapper's query-history method on the client, passing the
                        // product type's string form and the listener proxy.
                        ReflectionHelper.invokeMethod(cls2, method, obj, productType.getType(), newProxyInstance);
                        return;
                    } catch (Throwable th3) {
                        CrashGuard.handleThrowable(th3, LegacyBillingWrapper.class);
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                ModernBillingWrapper modernWrapper = (ModernBillingWrapper) this.first;
                ProductType productType2 = (ProductType) this.second;
                Runnable runnable2 = (Runnable) this.third;
                if (!CrashGuard.isCrashing(ModernBillingWrapper.class)) {
                    try {
                        Class cls3 = modernWrapper.historyListenerClass;
                        // The same as kind 1, except the handler is a ProxyInvocationHandler of
                        // kind 1 that receives the product type and runnable packed as an Object
                        // array.
                        Object newProxyInstance2 = Proxy.newProxyInstance(cls3.getClassLoader(), new Class[]{cls3}, new ProxyInvocationHandler(modernWrapper, new Object[]{productType2, runnable2}, 1));
                        Class cls4 = modernWrapper.clientClass;
                        Method method2 = modernWrapper.queryHistoryMethod;
                        Object obj2 = null;
                        if (!CrashGuard.isCrashing(modernWrapper)) {
                            try {
                                obj2 = modernWrapper.client;
                            } catch (Throwable th5) {
                                CrashGuard.handleThrowable(th5, modernWrapper);
                            }
                        }
                        Class cls5 = modernWrapper.paramsBuilderClass;
                        Object params = null;
                        // If the guard is active or any builder step throws, params stays null and
                        // the query at the end of the branch is still invoked with it.
                        if (!CrashGuard.isCrashing(modernWrapper)) {
                            try {
                                // builds the query parameters for the requested product type
                                Object builder = ReflectionHelper.invokeMethod(modernWrapper.paramsClass, modernWrapper.newBuilderMethod, null);
                                Object typedBuilder = ReflectionHelper.invokeMethod(cls5, modernWrapper.setProductTypeMethod, builder, productType2.getType());
                                params = ReflectionHelper.invokeMethod(cls5, modernWrapper.buildMethod, typedBuilder);
                            } catch (Throwable th6) {
                                CrashGuard.handleThrowable(th6, modernWrapper);
                            }
                        }
                        // Unlike the legacy path, the query takes a built parameters object rather
                        // than the bare product-type string.
                        ReflectionHelper.invokeMethod(cls4, method2, obj2, params, newProxyInstance2);
                        return;
                    } catch (Throwable th7) {
                        CrashGuard.handleThrowable(th7, ModernBillingWrapper.class);
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                PermissionTokenCallbackProxy tokenCallback = (PermissionTokenCallbackProxy) this.third;
                ((HealthDataServiceHost) this.first).context.getSharedPreferences("PermissionTokenManager.healthdata", 0).edit().putString("token", (String) this.second).commit();
                try {
                    // The parcel is recycled in the finally block, so it returns to the pool even
                    // when transact throws.
                    Parcel parcel = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("androidx.health.platform.client.impl.sdkservice.ISetPermissionTokenCallback");
                        // one-way call to the remote callback
                        tokenCallback.remote.transact(1, parcel, null, 1);
                    } finally {
                        parcel.recycle();
                    }
                    return;
                } catch (RemoteException e2) {
                    // A failed remote call is only logged; the token written above stays saved.
                    Log.e("b", "HealthDataSdkService#setPermissionToken failed: " + e2.getMessage());
                    return;
                }
            case 4:
                WebLoginHandler webLoginHandler = (WebLoginHandler) this.first;
                LoginRequest loginRequest = (LoginRequest) this.second;
                Bundle bundle = (Bundle) this.third;
                try {
                    // If processResponse throws SdkException, onComplete is instead called with a
                    // null bundle and the exception, so the caller sees either the result or the
                    // error.
                    webLoginHandler.processResponse(loginRequest, bundle);
                    webLoginHandler.onComplete(loginRequest, bundle, null);
                    return;
                } catch (SdkException e3) {
                    webLoginHandler.onComplete(loginRequest, null, e3);
                    return;
                }
            case 5:
                ResultHandler resultHandler = (ResultHandler) this.first;
                LoginRequest loginRequest2 = (LoginRequest) this.second;
                Bundle bundle2 = (Bundle) this.third;
                try {
                    // ServiceException is caught first so its RequestError supplies the error
                    // type, message and numeric code, the code passed as a string; any other
                    // SdkException reports only its message, with null type and code.
                    resultHandler.processResponse(loginRequest2, bundle2);
                    resultHandler.handleResultOk(loginRequest2, bundle2);
                    return;
                } catch (ServiceException e4) {
                    RequestError requestError = e4.requestError;
                    resultHandler.handleResultError(loginRequest2, requestError.errorType, requestError.getErrorMessage(), String.valueOf(requestError.errorCode));
                    return;
                } catch (SdkException e5) {
                    resultHandler.handleResultError(loginRequest2, null, e5.getMessage(), null);
                    return;
                }
            case 6:
                WorkProcessor processor = (WorkProcessor) this.first;
                CallbackFuture resultFuture = (CallbackFuture) this.second;
                WorkerWrapperParams finishedWorker = (WorkerWrapperParams) this.third;
                // Rescheduling is the default, so an interrupted or failed future still reports
                // reschedule = true to the listeners.
                boolean reschedule = true;
                try {
                    reschedule = (Boolean) resultFuture.delegate.get();
                } catch (InterruptedException | ExecutionException unused) {
                    // an unavailable result keeps the default of rescheduling
                }
                // The runner map and listener list are read and changed under the processor lock,
                // which kind 7 also holds when it registers runners.
                synchronized (processor.lock) {
                    GenerationalId id = F1_2.m(finishedWorker.workSpec);
                    String str = id.workSpecId;
                    // The runner is removed only if it is this same instance, so a newer runner
                    // registered under the same spec id is left in place.
                    if (processor.getRunner(str) == finishedWorker) {
                        processor.removeRunner(str);
                    }
                    WorkLogger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + str + " executed; reschedule = " + reschedule);
                    // Each listener is called while the lock is still held, with the generational
                    // id and the reschedule flag.
                    for (WorkDoneListener listener : (ArrayList<WorkDoneListener>) processor.listeners) {
                        listener.onWorkDone(id, reschedule);
                    }
                }
                return;
            case 7:
                // Starts work for a token, unless the work is already running or the token's
                // generation is stale.
                StartWorkTask startTask = (StartWorkTask) this.first;
                WorkToken token = (WorkToken) this.second;
                WorkExtras workExtras = (WorkExtras) this.third;
                WorkProcessor processor2 = (WorkProcessor) startTask.processor;
                GenerationalId id2 = token.id;
                String str2 = id2.workSpecId;
                ArrayList arrayList = new ArrayList();
                // The spec is looked up inside a database transaction; the same list is later
                // handed to EncodeCommand.
                WorkItem workItem = (WorkItem) processor2.database.runInTransaction(new SpecLookupTask(processor2, arrayList, str2, 1));
                // If the spec is missing, the id is finished at once and no worker is created.
                if (workItem == null) {
                    WorkLogger.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id " + id2);
                    processor2.finishImmediately(id2);
                    return;
                }
                Object obj5 = processor2.lock;
                // Java monitors are re-entrant, so taking the same lock again inside this block
                // cannot deadlock.
                synchronized (obj5) {
                    boolean running = false;
                    synchronized (processor2.lock) {
                        if (processor2.getRunner(str2) != null) {
                            running = true;
                        }
                    }
                    if (running) {
                        Set set = (Set) processor2.workTokens.get(str2);
                        // The generation of any existing token for this spec is compared with the
                        // new token's. Equal generations add the token to the running set;
                        // otherwise the new id is finished, e.g. running generation 2 with an
                        // incoming token of generation 3 finishes generation 3.
                        if (((WorkToken) set.iterator().next()).id.generation == id2.generation) {
                            set.add(token);
                            WorkLogger.get().debug(WorkProcessor.TAG, "Work " + id2 + " is already enqueued for processing");
                        } else {
                            processor2.finishImmediately(id2);
                        }
                        return;
                    } else if (workItem.generation != id2.generation) {
                        processor2.finishImmediately(id2);
                        return;
                    } else {
                        EncodeCommand encodeCommand = new EncodeCommand(processor2.context, processor2.configuration, processor2.taskExecutor, processor2, processor2.database, workItem, arrayList);
                        if (workExtras != null) {
                            encodeCommand.runtimeExtras = workExtras;
                        }
                        WorkerWrapperParams workerParams = new WorkerWrapperParams(encodeCommand);
                        // The worker coroutine is launched on the executor's dispatcher combined
                        // with a fresh job, and the resulting future completes when the worker
                        // ends.
                        CallbackFuture launched = L1_2.x(workerParams.taskExecutor.dispatcher.plus(JobFactory.newJob()), new WorkerCoroutine(workerParams, null));
                        // A kind 6 instance is registered on the future and runs on the main
                        // executor after the worker ends, which removes the runner and notifies
                        // listeners.
                        DispatchRunnable onFinished = new DispatchRunnable(processor2, launched, workerParams, 6);
                        MainThreadExecutor mainExecutor = processor2.taskExecutor.mainExecutor;
                        launched.delegate.addListener(onFinished, mainExecutor);
                        // The runner and a fresh token set are registered before the lock is
                        // released, so a later token for this spec takes the already-running path.
                        processor2.enqueuedRunners.put(str2, workerParams);
                        HashSet hashSet = new HashSet();
                        hashSet.add(token);
                        processor2.workTokens.put(str2, hashSet);
                    }
                }
                WorkLogger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + ": processing " + id2);
                return;
            case 8:
                // Stores the new video format on the player holder, then sends a FormatChangeEvent
                // tagged 0 under event id 1017, stamped with the reading-period event time.
                C_2 videoDispatcher = (C_2) this.first;
                int sdkInt = PlatformInfo.sdkInt;
                StreamHolder streamHolder = ((PlayerListener) videoDispatcher.b).player;
                TrackFormat videoFormat = streamHolder.videoFormat = (TrackFormat) this.second;
                AnalyticsHub analyticsHub = streamHolder.analytics;
                EventStamp eventStamp = analyticsHub.readingEventTime();
                analyticsHub.sendEvent(eventStamp, 1017, new FormatChangeEvent(eventStamp, videoFormat, (ReuseEvaluation) this.third, 0));
                return;
            case 9:
                // Kinds 9 to 11 and 17 to 26 only cast the three values to the parameter types of
                // a static method and call it; all of their behaviour lives in that method.
                com.onesignal.core.internal.application.impl.a_2.a((com.onesignal.core.internal.application.impl.a_2) this.first, (Runnable) this.second, (com.onesignal.core.internal.application.impl.a_2) this.third);
                return;
            case 10:
                HeartRateMonitorsPlugin$scanCallback$1.handleScanResult((HeartRateMonitorsPlugin) this.first, (HeartRateMonitorsPlugin$scanCallback$1) this.second, (ScanResult) this.third);
                return;
            case 11:
                TonalVideoPlayer$insertAudio$mainThreadWrapper$1.deliverOnMainThread((AudioInsertionCallback) this.first, (TimeFraction) this.second, (TonalVideoPlayer) this.third);
                return;
            case 12:
                // Rebuilds the tracker's period queue from the builder and refreshes its timeline
                // view.
                VideoSinkHolder sinkHolder = (VideoSinkHolder) this.first;
                TrackList periods = ((TrackListBuilder) this.second).build();
                AnalyticsHub analyticsHub2 = sinkHolder.analytics;
                StreamHolder streamHolder2 = analyticsHub2.player;
                PeriodQueueTracker tracker = analyticsHub2.queueTracker;
                tracker.queue = EglState.copyOf(periods);
                // An empty list leaves the previous playing and reading periods in place; a
                // non-empty list requires a non-null reading period, or requireNonNull throws.
                if (!periods.isEmpty()) {
                    tracker.playingPeriod = (PeriodId) periods.get(0);
                    PeriodId readingPeriod = (PeriodId) this.third;
                    Objects.requireNonNull(readingPeriod);
                    tracker.readingPeriod = readingPeriod;
                }
                // The current period is computed only when none is set yet, from the new queue,
                // the playing period and the tracker's period.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(streamHolder2, (EglState) tracker.queue, (PeriodId) tracker.playingPeriod, (Options) tracker.period);
                }
                // Runs after the queue and periods are updated, so the timeline update sees the
                // new state.
                tracker.updateTimeline(streamHolder2.getCurrentTimeline());
                return;
            case 13:
                // Queries, through the database's work item DAO, for the ids matching the given
                // name, then cancels each one through the work manager; an empty result cancels
                // nothing.
                WorkItemDao workItemDao = ((WorkDatabase) this.first).w();
                String str3 = (String) this.second;
                NameQuery nameQuery = new NameQuery(str3, 9);
                for (String str4 : (List<String>) QueryRunner.run(workItemDao.database, true, false, nameQuery)) {
                    WorkCanceller.cancel((WorkManagerCore) this.third, str4);
                }
                return;
            case 14:
                ViewGroup viewGroup = (ViewGroup) this.first;
                TransitionEffect transitionEffect = (TransitionEffect) this.third;
                // The view's transition is ended before the owner is told that the effect is
                // complete.
                viewGroup.endViewTransition((View) this.second);
                ((TransitionCallback) transitionEffect.operation.owner).complete(transitionEffect);
                return;
            case 15:
                // The audio counterpart of kind 8: it does not store the format on the holder,
                // tags the event 1 and sends it under id 1009.
                AudioDispatcher audioDispatcher = (AudioDispatcher) this.first;
                int sdkInt2 = PlatformInfo.sdkInt;
                StreamHolder streamHolder3 = ((PlayerListener) (FormatListener) audioDispatcher.listener).player;
                AnalyticsHub analyticsHub3 = streamHolder3.analytics;
                EventStamp eventStamp2 = analyticsHub3.readingEventTime();
                analyticsHub3.sendEvent(eventStamp2, 1009, new FormatChangeEvent(eventStamp2, (TrackFormat) this.second, (ReuseEvaluation) this.third, 1));
                return;
            case 16:
                E_2 keyResponder = (E_2) this.first;
                KeyCodes keyCodes = (KeyCodes) this.second;
                // The captured key event supplies only its event time; the physical and logical
                // keys come from the KeyCodes value.
                keyResponder.b(false, keyCodes.physicalKey, keyCodes.logicalKey, ((KeyEvent) this.third).getEventTime());
                return;
            case 17:
                FlutterFirebaseAnalyticsPlugin.d((FlutterFirebaseAnalyticsPlugin) this.first, (String) this.second, (CompletionSource) this.third);
                return;
            case 18:
                FlutterFirebaseCorePlugin.n((FlutterFirebaseCorePlugin) this.first, (AppHandle) this.second, (CompletionSource) this.third);
                return;
            case 19:
                WebViewClientProxyApi.WebViewClientCompatImpl.p((WebViewClientProxyApi.WebViewClientCompatImpl) this.first, (WebView) this.second, (ClientCertRequest) this.third);
                return;
            case 20:
                WebViewClientProxyApi.WebViewClientCompatImpl.A((WebViewClientProxyApi.WebViewClientCompatImpl) this.first, (WebView) this.second, (WebResourceRequest) this.third);
                return;
            case 21:
                WebViewClientProxyApi.WebViewClientImpl.s((WebViewClientProxyApi.WebViewClientImpl) this.first, (WebView) this.second, (WebResourceRequest) this.third);
                return;
            case 22:
                WebViewClientProxyApi.WebViewClientImpl.j((WebViewClientProxyApi.WebViewClientImpl) this.first, (WebView) this.second, (ClientCertRequest) this.third);
                return;
            case 23:
                ScreenshotRecorder.a((ScreenshotRecorder) this.first, (View) this.second, (ArrayList) this.third);
                return;
            case 24:
                ScreenshotRecorder.b((ScreenshotRecorder) this.first, (ViewHierarchyNode) this.second, (View) this.third);
                return;
            case 25:
                PersistableLinkedList.e((PersistableLinkedList) this.first, (ReplayRecording) this.second, (ReplayCache) this.third);
                return;
            case 26:
                PersistingScopeObserver.b((PersistingScopeObserver) this.first, (SpanContext) this.second, (IScope) this.third);
                return;
            case 27:
                Intent intent = (Intent) this.second;
                CompletionSource completion = (CompletionSource) this.third;
                IntentHandler intentHandler = (IntentHandler) this.first;
                try {
                    intentHandler.handle(intent);
                } finally {
                    completion.setResult(null);
                }
                return;
            case 28:
                MethodChannel methodChannel = ((ChannelHolder) this.first).channel;
                // If the holder has no channel, the method name and argument are dropped without
                // any error.
                if (methodChannel != null) {
                    methodChannel.invokeMethod((String) this.second, (Serializable) this.third);
                    return;
                }
                return;
            default:
                // Handles kind 29 from the second constructor and any kind without its own case.
                EventScheduler eventScheduler = (EventScheduler) this.first;
                EventContext eventContext = (EventContext) this.second;
                String str5 = eventContext.backendName;
                EventPayload eventPayload = (EventPayload) this.third;
                Logger logger = EventScheduler.LOGGER;
                try {
                    EventBackend eventBackend = eventScheduler.backendRegistry.get(str5);
                    // An unregistered backend name is only logged as a warning, and nothing is
                    // persisted.
                    if (eventBackend == null) {
                        String str6 = "Transport backend '" + str5 + "' is not registered";
                        logger.warning(str6);
                        new IllegalArgumentException(str6);
                        return;
                    }
                    // The payload is decorated by the backend before being persisted through the
                    // scheduler's guard with a kind 5 PersistEventTask.
                    EventPayload decorated = ((EncodingBackend) eventBackend).decorate(eventPayload);
                    ((LocalEventStore) eventScheduler.guard).runGuarded(new PersistEventTask(eventScheduler, eventContext, decorated, 5));
                    return;
                } catch (Exception e6) {
                    logger.warning("Error scheduling event " + e6.getMessage());
                    return;
                }
        }
    }

    /**
     * The argument order differs from the field order: the kind comes last.
     */
    public DispatchRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 29 so run takes the default branch, storing the scheduler, context and payload as
     * first, second and third.
     */
    public DispatchRunnable(EventScheduler eventScheduler, EventContext eventContext, MethodInvoker methodInvoker, EventPayload eventPayload) {
        this.kind = 29;
        this.first = eventScheduler;
        this.second = eventContext;
        this.third = eventPayload;
    }
}

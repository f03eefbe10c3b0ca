/*
 * Packs many small deferred actions into one Runnable whose integer kind picks the branch that
 * run() executes; data and owner carry that branch's two inputs, and their types change with each
 * kind. A runner is built with all three values and then handed to an executor, handler or
 * scheduler, which calls run() once. Several branches bridge asynchronous results: they move a
 * finished future, task or binder into a callback, completer, continuation or connector. Others
 * run measurement, job or connection bookkeeping on a worker thread, taking the owner's lock where
 * the target object guards its state with one.
 */
package app.tasks3

import android.app.Service
import android.app.job.JobParameters
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import app.async.CompletableTask
import app.async.ListenerHolder
import app.async.ResultListener
import app.async.ResultTask
import app.async.SuccessListener
import app.async.TaskException
import app.async.TaskResult
import app.binder.EventInterceptor
import app.cache.config.CacheKeys
import app.cache.exec.CacheConfig
import app.cache.foreground.CacheHolder
import app.cache.tracking.CacheFactory
import app.checks.Checks
import app.codec.TypedHolder
import app.connection.ConnectTask
import app.connection.ServiceConnector
import app.coroutines.ResumableContinuation
import app.dispatch.CallbackAdapter
import app.executors.TaskLock
import app.futures.TaskFuture
import app.futures.TaskOutcome
import app.futures.TaskWrapper
import app.jobs.JobCallbackException
import app.jobs.TaskKey
import app.jobs.TaskScheduler
import app.measurement.AppMeasurement
import app.measurement.ConditionalEvent
import app.measurement.DelayedTask
import app.measurement.EventCallback
import app.measurement.EventHandler
import app.measurement.EventParams
import app.measurement.FeatureFlag
import app.measurement.JobServiceCompat
import app.measurement.ParentNode
import app.measurement.Releaser
import app.measurement.ServiceBridge
import app.measurement.ServiceConnection
import app.measurement.Session2
import app.messaging.util.Flags
import app.platform.JobTask
import app.render.EngineGuard
import app.serial.LockedHelper
import app.status.ConnectionStatus
import app.util.Coroutines
import com.google.android.filament.Engine
import com.google.android.filament.Stream
import com.google.android.filament.Texture
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.ar.sceneform.rendering.EngineInstance
import com.google.crypto.tink.shaded.protobuf.n1_2
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Each kind casts data and owner to different types, so a runner must be built with exactly the
 * pair its kind expects, or run() throws ClassCastException.
 */
class TaskRunner(
    @JvmField val data: Any?,
    @JvmField val owner: Any?,
    @JvmField val kind: Int
) : Runnable {

    // Takes the owner before the data; the flag only tells this constructor apart from the primary one.
    constructor(kind: Int, owner: Any?, data: Any?, flag: Boolean) : this(data, owner, kind)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Kinds 0 to 21 have their own branches; any other value, negative ones included, falls
        // through to the job-finishing else branch.
        when (kind) {
            0 -> { // FutureCallback
                val cb = owner as FutureCallback<Any?>
                val result: Any?
                try {
                    val f = data as Future<*>?
                    result = Futures.getDone(f)
                } catch (e: ExecutionException) {
                    val cause = e.cause
                    if (cause == null) cb.onFailure(e) else cb.onFailure(cause)
                    return
                } catch (e: RuntimeException) {
                    cb.onFailure(e)
                    return
                } catch (e: Error) {
                    cb.onFailure(e)
                    return
                }
                // onSuccess sits outside the try, so an exception thrown by the callback itself
                // propagates instead of being reported back through onFailure.
                cb.onSuccess(result)
            }
            1 -> { // Destroy
                EngineGuard.checkThread()
                // Resources are freed only while the engine is still valid; a texture or stream
                // that is null is skipped on its own, so either may be absent.
                val engine = EngineInstance.a().b as Engine
                if (engine.isValid) {
                    (data as Texture?)?.let { engine.destroyTexture(it) }
                    (owner as Stream?)?.let { engine.destroyStream(it) }
                }
            }
            2 -> {
                val taskResult = data as TaskResult
                val thiz = owner as ResultTask<Any?, Any?>
                if ((taskResult as CompletableTask<*>).canceled) {
                    thiz.target.markCanceled()
                } else {
                    val subclassResult: Any?
                    try {
                        // A TaskException whose cause is an Exception passes on that cause; any
                        // other TaskException passes on itself. The result is set only after the
                        // transform returns normally.
                        subclassResult = thiz.continuation.transform(taskResult)
                    } catch (e: TaskException) {
                        if (e.cause is Exception) {
                            thiz.target.setException(e.cause as Exception)
                        } else {
                            thiz.target.setException(e)
                        }
                        return
                    } catch (e: Exception) {
                        thiz.target.setException(e)
                        return
                    }
                    thiz.target.setResult(subclassResult)
                }
            }
            3 -> { // onTaskComplete
                val listenerHolder = owner as ListenerHolder
                // The listener is read and called while holding the holder's lock, so the call
                // cannot overlap with other code that takes that lock.
                synchronized(listenerHolder.lock) {
                    val listener = listenerHolder.listener as ResultListener?
                    listener?.onComplete(data as TaskResult?)
                }
            }
            4 -> { // success listener
                val listenerHolder = owner as ListenerHolder
                synchronized(listenerHolder.lock) {
                    val l = listenerHolder.listener as SuccessListener?
                    if (l != null) {
                        l.onSuccess((data as TaskResult).result())
                    }
                }
            }
            5 -> { // call
                val task = data as CompletableTask<Any?>
                try {
                    task.setResult((owner as Callable<*>).call())
                } catch (e: Exception) {
                    task.setException(e)
                } catch (e: Throwable) {
                    // Throwables that are not Exceptions, such as Errors, are wrapped in a
                    // RuntimeException before being passed to setException.
                    task.setException(RuntimeException(e))
                }
            }
            6 -> { // accept
                (data as CallbackAdapter<Any?>).accept(owner)
            }
            7 -> {
                val task = owner as ResumableContinuation<Any?>
                val taskWrapper = data as TaskWrapper
                // A TaskOutcome value marks a cancelled outcome, so the continuation is cancelled
                // instead of resumed; otherwise the done value resumes it, or the
                // ExecutionException's cause fails it.
                if (taskWrapper.value is TaskOutcome) {
                    task.cancel(null)
                } else {
                    try {
                        task.resumeWith(Result.success(Coroutines.getDoneValue(taskWrapper)))
                    } catch (e: ExecutionException) {
                        task.resumeWith(Result.failure(e.cause!!))
                    }
                }
            }
            8 -> {
                val task = data as JobTask
                task.verifier.verify()
                // Locks are taken in a fixed order: first the job's own lock, then the scheduler's
                // monitor.
                synchronized(task.lock) {
                    val taskScheduler = owner as TaskScheduler
                    synchronized(taskScheduler) {
                        val queueData = taskScheduler.callbacks
                        val jobTask = data as JobTask
                        // The callback fires only while this job is still registered with the
                        // immediate lock; once it is removed, nothing but the pending count
                        // changes. The resource is acquired before onReady, and any throwable from
                        // onReady is rethrown as JobCallbackException.
                        if (queueData.entries.contains(TaskKey(jobTask, TaskLock.immediate))) {
                            taskScheduler.resource.acquire()
                            try {
                                jobTask.onReady(taskScheduler.resource, taskScheduler.source, taskScheduler.loadedFromAlternate)
                            } catch (e: Throwable) {
                                throw JobCallbackException(e)
                            }
                            taskScheduler.notifyReady(jobTask)
                        }
                        // The pending count goes down whether or not the job was still registered.
                        taskScheduler.decrementPending()
                    }
                }
            }
            9 -> {
                try {
                    val future = owner as FutureHolder<Any?>
                    // Blocks until the future completes. A cancellation cancels the holder without
                    // interrupting, a failure passes on its cause to the completer, and a null
                    // completer means the result is dropped.
                    val d = Futures.getBlocking(data as TaskFuture?)
                    future.completer?.set(d)
                } catch (ce: CancellationException) {
                    (owner as FutureHolder<Any?>).cancel(false)
                } catch (e: ExecutionException) {
                    val future = owner as FutureHolder<Any?>
                    val cause = e.cause
                    future.completer?.setException(cause)
                } finally {
                    (owner as FutureHolder<Any?>).pendingFuture = null
                }
            }
            10 -> {
                val holder = owner as CacheHolder
                val processor = holder.manager.processor
                val id = data as String?
                val spec = synchronized(processor.lock) {
                    val worker = processor.findWorker(id)
                    if (worker != null) worker.spec else null
                }
                // Specs whose constraints equal CacheKeys.DEFAULT are not tracked, and neither is
                // an id with no worker. Both maps are keyed by the same n1_2.h(spec) value.
                if (spec != null && CacheKeys.DEFAULT != spec.constraints) {
                    synchronized(holder.lock) {
                        holder.specsById.put(n1_2.h(spec), spec)
                        val job = CacheFactory.track(holder.tracker, spec, (holder.executor as CacheConfig).dispatcher, holder)
                        holder.trackedJobs.put(n1_2.h(spec), job)
                    }
                }
            }
            11 -> {
                // Always move on to the next queued task, even when this one throws.
                try {
                    (owner as Runnable).run()
                } finally {
                    val helper = data as LockedHelper
                    synchronized(helper.lock) {
                        helper.runNext()
                    }
                }
            }
            12 -> {
                val connector = data as ServiceConnector
                val binder = owner as IBinder?
                synchronized(connector) {
                    // A null binder fails with "Null service connection". If wrapping the binder
                    // throws RemoteException, the connector fails with the exception's message and
                    // its state stays unchanged.
                    if (binder != null) {
                        try {
                            connector.messenger = EventInterceptor(binder)
                        } catch (e: RemoteException) {
                            connector.fail(e.message)
                            return
                        }
                        // The messenger and state are set before ConnectTask is queued, and all of
                        // this happens under the connector's monitor.
                        connector.state = 2
                        (connector.client.executor as ScheduledExecutorService).execute(ConnectTask(connector, 0))
                        return
                    }
                    connector.fail("Null service connection")
                }
            }
            13 -> {
                val parentNode = data as ParentNode
                parentNode.ensureReady()
                // On the main thread the runner posts itself to the node's worker and returns, so
                // the releaser is only touched off the main thread.
                if (Flags.isMainThread()) {
                    parentNode.worker().post(this)
                } else {
                    // Fire only if a run was still pending, and clear it either way.
                    val releaser = owner as Releaser
                    // For example, a pendingTime of 5 fires once and resets to 0, and a second run
                    // then sees 0 and does nothing.
                    val pending = releaser.pendingTime != 0L
                    releaser.pendingTime = 0L
                    if (pending) {
                        releaser.fire()
                    }
                }
            }
            14 -> {
                val thiz = (owner as ServiceBridge).service
                thiz.checkOnWorker()

                val event = data as ConditionalEvent
                // A null property value removes the conditional property and a non-null one
                // applies it. In both cases an empty appId fails the check, and an unknown app is
                // skipped.
                if (event.property.value() == null) {
                    val appId = event.appId
                    Checks.checkNotEmpty(appId)
                    val conditions = thiz.findApp(appId)
                    if (conditions != null) {
                        thiz.removeConditional(event, conditions)
                    }
                } else {
                    val appId = event.appId
                    Checks.checkNotEmpty(appId)
                    val conditions = thiz.findApp(appId)
                    if (conditions != null) {
                        thiz.applyConditional(event, conditions)
                    }
                }
            }
            15 -> {
                val handler = owner as EventHandler
                handler.checkOnWorkerThread()
                handler.checkReady()
                val bundle = data as Bundle
                // The name key must hold a non-null string before anything else is read from the
                // bundle.
                val str = bundle.getString("name")
                Checks.checkNotNull(str)

                val thiz = handler.host as AppMeasurement
                // When measurement is disabled, the request is only logged and nothing is cleared.
                if (!thiz.isEnabled()) {
                    val logger = thiz.logger
                    AppMeasurement.checkInitialized(logger)
                    logger.verbose.log("Conditional property not cleared since app measurement is disabled")
                } else {
                    // The property is cleared by sending a ConditionalEvent that carries the name
                    // with an empty value and a zero timestamp.
                    val property = EventParams(0L, null, str, "")
                    val expiredEvent = try {
                        val utils = thiz.utils
                        AppMeasurement.checkNotNull(utils)
                        bundle.getString("app_id")
                        utils.buildEvent(
                            bundle.getString("expired_event_name"),
                            bundle.getBundle("expired_event_params"),
                            "",
                            bundle.getLong("creation_timestamp"),
                            true
                        )
                    } catch (e: IllegalArgumentException) {
                        // If buildEvent rejects the expired event's name or params with
                        // IllegalArgumentException, the whole clear is dropped without a log.
                        return
                    }
                    val conditionalEvent = ConditionalEvent(
                        bundle.getString("app_id"),
                        "",
                        property,
                        bundle.getLong("creation_timestamp"),
                        bundle.getBoolean("active"),
                        bundle.getString("trigger_event_name"),
                        null,
                        bundle.getLong("trigger_timeout"),
                        null,
                        bundle.getLong("time_to_live"),
                        expiredEvent
                    )
                    thiz.serviceClient().clearConditionalProperty(conditionalEvent)
                }
            }
            16 -> {
                val thiz = owner as EventHandler
                val enabled = data as Boolean?
                thiz.setEnabled(enabled, true)
            }
            17 -> {
                val appMeasurement = (owner as AppMeasurementDynamiteService).a
                val firebase = appMeasurement.eventHandler
                AppMeasurement.checkActive(firebase)
                val next = data as EventInterceptor?

                firebase.checkOnWorkerThread()
                firebase.checkReady()
                val current = firebase.interceptor
                // Setting the same interceptor again, or setting one when none is present, is
                // allowed. Replacing one non-null interceptor with a different value, null
                // included, fails the state check.
                if (next !== current) {
                    Checks.checkState(current == null, "EventInterceptor already set.")
                }
                firebase.interceptor = next
            }
            18 -> {
                val thiz = data as EventHandler
                thiz.checkOnWorkerThread()
                val callbacks = owner as List<EventCallback>
                val settings = (thiz.host as AppMeasurement).settings
                AppMeasurement.checkNotNull(settings)
                val array = settings.callbackTimestamps()

                // Skip callbacks already recorded with the same or a newer timestamp.
                for (eventCallback in callbacks) {
                    val id = eventCallback.id
                    // For example, a stored timestamp of 100 skips a callback stamped 100 and
                    // queues one stamped 101. An id with no stored timestamp is always queued.
                    if (array.contains(id) && array.get(id) as Long >= eventCallback.timestamp) {
                        continue
                    }
                    thiz.pendingCallbacks().add(eventCallback)
                }
                // The flush runs even when every callback was skipped.
                thiz.flushCallbacks()
            }
            19 -> {
                val host = (data as EventHandler).host as AppMeasurement
                val store = host.identityStore()
                val thiz = owner as String?
                val currentScreenName = store.screenName
                // A change counts only when a previous name existed: null to "a" stores the name
                // without resetting, while "a" to "b" stores "b" and then resets the identity
                // data.
                val changed = currentScreenName != null && currentScreenName != thiz
                store.screenName = thiz
                if (changed) {
                    host.identityStore().resetData()
                }
            }
            20 -> {
                val connection = owner as ServiceConnection
                synchronized(connection) {
                    // The connecting flag is cleared under the connection's monitor before the
                    // check, so it is cleared even when the client is already connected and the
                    // new session is ignored.
                    connection.connecting = false
                    val thiz = connection.client
                    if (!thiz.isConnected()) {
                        val f = (thiz.host as AppMeasurement).logger
                        AppMeasurement.checkInitialized(f)
                        f.verbose.log("Connected to service")
                        val binder = data as Session2?

                        thiz.checkOnWorkerThread()
                        // The service is set on the worker thread before the connected hook runs,
                        // and only then is pending work processed.
                        thiz.service = binder
                        thiz.onServiceConnected()
                        thiz.processPending()
                    }
                }
            }
            21 -> {
                val client = (owner as ServiceConnection).client
                // The service reference is cleared first on every path. Error code 7777 schedules
                // a retry, and any other status drains the pending work at once.
                client.service = null
                if ((data as ConnectionStatus).errorCode == 7777) {
                    // The single-thread scheduler is created lazily on the first retry and then
                    // kept on the client for later ones.
                    if (client.retryExecutor == null) {
                        client.retryExecutor = Executors.newScheduledThreadPool(1)
                    }

                    val executor = client.retryExecutor
                    val retry = DelayedTask(this, 2)
                    // The retry delay is read from the feature flag and treated as milliseconds.
                    val delay = FeatureFlag.serviceRetryDelay.get(null) as Long
                    executor.schedule(retry, delay, TimeUnit.MILLISECONDS)
                } else {
                    client.processPending()
                }
            }
            else -> {
                // Logs the finished upload and then tells the job service that the job with these
                // parameters is complete; params may be null.
                val holder = data as TypedHolder
                val params = owner as JobParameters?
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.")
                ((holder.service as Service) as JobServiceCompat).finishJob(params)
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // For kind 0 the text also includes the callback; every other kind uses the default
            // Object text.
            0 -> "${TaskRunner::class.java.simpleName},${owner as FutureCallback<*>}"
            else -> super.toString()
        }
    }
}

/*
 * Packs many unrelated suspend bodies into one function object. The constructors store up to three
 * captured values in fixed slots plus a kind code, and invoke dispatches on that code to a private
 * method that casts the slots, and sometimes its single argument, to the types that body expects.
 * Each body reads only its own slots, so a caller must pair the right values with the right kind,
 * or the casts fail with ClassCastException. Most bodies return Unit; playSystemSound, startWork,
 * updateData and storePreference return the value they obtain or await.
 */
package app.tasks

import actions.CloseHandler
import actions.NetworkCallbackRemoval
import android.app.Activity
import android.net.NetworkRequest
import android.net.Uri
import android.view.InputEvent
import androidx.datastore.core.Data
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.Final
import androidx.datastore.core.Message
import androidx.datastore.core.ReadException
import androidx.datastore.core.UnInitialized
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.privacysandbox.ads.adservices.java.measurement.MeasurementManagerFutures
import androidx.window.layout.WindowInfoTrackerImpl
import androidx.window.layout.adapter.WindowBackend
import androidx.work.Constraints
import androidx.work.DirectExecutor
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.NetworkType
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.model.WorkSpec
import cancellation.WorkerCancelHandler
import closers.UnregisterCallback
import com.privovan.camera.PoseDetectionDataLogger
import com.privovan.camera.StatePredicate
import com.privovan.camera.ValuePredicate
import com.privovan.camera.VideoDrainCoroutine
import com.privovan.camera.VideoEncoder
import com.privovan.camera.WorkoutRecorderCoroutine
import com.privovan.camera.WorkoutVideoRecorder
import com.privovan.companion.FutureCompletionRunnable
import com.privovan.companion.PreferenceUpdate
import com.privovan.companion.SoundLoadCancellation
import com.privovan.companion.SoundLoadListener
import com.privovan.companion.SystemSoundsPlugin
import com.privovan.logging.offline.CountPredicate
import com.privovan.posedetection.Pose
import com.privovan.timelineplayer.TonalEventChannel
import com.privovan.timelineplayer.video.EventSinkForwarder
import com.privovan.timelineplayer.video.PlaybackDebugStateCollector
import com.privovan.timelineplayer.video.StateFlagMapper
import consumers.ChannelConsumer
import futures.FutureCompleter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import loading.ValueLoader
import settings.PreferenceStore
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Suspend block whose work is chosen by [kind]; the captured values live in [slot0], [slot1] and [slot2].
 */
@OptIn(ExperimentalCoroutinesApi::class, InternalCoroutinesApi::class, ObsoleteCoroutinesApi::class)
class SuspendTask(
    val slot0: Any?,
    val slot1: Any?,
    val slot2: Any?,
    val kind: Int
) : suspend (Any?) -> Any? {

    /**
     * Leaves slot0 and slot1 null, so it only fits kinds whose body reads nothing but slot2, such
     * as kind 1.
     */
    constructor(slot2: Any?, kind: Int) : this(null, null, slot2, kind)

    /**
     * Leaves slot0 null, so it fits kinds that read only slot1 and slot2, such as 2, 3, 6, 7, 10,
     * 13 and 16.
     */
    constructor(slot1: Any?, slot2: Any?, kind: Int) : this(null, slot1, slot2, kind)

    /**
     * Fixes kind 9 with the block in slot1 and the completer in slot2, the order runCatchingResult
     * casts them in.
     */
    constructor(block: suspend (CoroutineScope) -> Any?, completer: FutureCompleter) :
        this(null, block, completer, 9)

    /**
     * Fixes kind 8 with the deferred in slot1 and the block in slot2, matching runWithResult.
     */
    constructor(deferred: CompletableDeferred<Any?>, block: suspend (CoroutineScope) -> Any?) :
        this(null, deferred, block, 8)

    /**
     * Fixes kind 15 with the store in slot1 and the transform in slot2, matching updateData.
     */
    constructor(dataStore: DataStoreImpl<*>, block: suspend (Any?) -> Any?) :
        this(null, dataStore, block, 15)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(input: Any?): Any? = when (kind) {
        0 -> handleCrashReport()
        1 -> initPoseLogger(input as ActorScope<*>)
        2 -> startRecording(input as CoroutineScope)
        3 -> playSystemSound(input as CoroutineScope)
        4 -> forwardDebugState()
        5 -> forwardInputEvent()
        6 -> trackWindowLayout(input as ProducerScope<Any?>)
        7 -> storeLazyResult()
        8 -> runWithResult(input as CoroutineScope)
        9 -> runCatchingResult(input as CoroutineScope)
        10 -> applySharingCommand(input as SharingCommand)
        11 -> launchSharing()
        12 -> startWork()
        13 -> emitProduced(input as CoroutineScope)
        14 -> readDataStore(input as FlowCollector<Any?>)
        15 -> updateData(input as CoroutineScope)
        16 -> requestNetwork(input as ProducerScope<Any?>)
        17 -> collectConstraints()
        else -> storePreference()
    }

    private suspend fun handleCrashReport(): Any {
        (slot0 as MultiTargetHolder).crashHandler.saveCrashReport(
            slot1 as Thread,
            slot2 as Throwable
        )
        return Unit
    }

    /**
     * Actor body. It opens a data logger, writes every pose received on the actor's channel, then
     * closes the logger and completes logFile with its output file. If opening fails, logFile
     * completes exceptionally with the cause wrapped, and the channel is never read.
     */
    private suspend fun initPoseLogger(scope: ActorScope<*>): Any {
        val poseLogger = slot2 as PoseDetectionDataLogger
        val dataLogger = runCatching { poseLogger.initDataLogger() }
            .onFailure {
                poseLogger.logFile.completeExceptionally(
                    RuntimeException("Failed to initialize pose detection data logger", it)
                )
            }
            .getOrNull() ?: return Unit
        // Iterates until the actor's channel is closed; the close and complete steps below run
        // after that, or when iteration is cancelled or a write throws.
        try {
            for (pose in scope.channel) {
                poseLogger.logSafe(dataLogger, pose as Pose)
            }
        } finally {
            dataLogger.close()
            poseLogger.logFile.complete(dataLogger.outputFile)
        }
        return Unit
    }

    private suspend fun startRecording(scope: CoroutineScope): Any {
        val encoder = slot2 as VideoEncoder
        val recorder = slot1 as WorkoutVideoRecorder
        // update may rerun this lambda under contention, so the check runs on each attempt; any
        // state other than Initializing throws IllegalArgumentException before a job is launched.
        recorder.recodingState.update {
            val initializing = WorkoutVideoRecorder.State.Initializing
            require(it == initializing) {
                "Failed to start encoder, expected $initializing state but was $it"
            }
            WorkoutVideoRecorder.State.Started(encoder)
        }
        recorder.log.d("Start draining encoder")
        // Both jobs are children of scope, so cancelling scope cancels them too.
        val drainJob = scope.launch(block = VideoDrainCoroutine(encoder, recorder))
        recorder.log.d("Start feeding encoder")
        val feedJob = scope.launch(block = VideoDrainCoroutine(recorder, encoder))
        // Suspends while the state flow is collected; collectLatest cancels the collector's work
        // for a state when a newer state arrives. The collector is given the encoder, both jobs
        // and the recorder.
        recorder.recodingState.collectLatest(WorkoutRecorderCoroutine(encoder, feedJob, drainJob, recorder))
        return Unit
    }

    private suspend fun playSystemSound(scope: CoroutineScope): Any? {
        val plugin = slot1 as SystemSoundsPlugin
        val asset = slot2 as String
        // Resolves the asset to a lookup key and a file descriptor, then loads it into the sound
        // pool. The continuation is not resumed on success here; it is handed to SoundLoadListener
        // together with the sound id.
        return suspendCancellableCoroutine<Any?> { continuation ->
            try {
                val assetKey = plugin.flutterLoader?.getLookupKeyForAsset(asset)
                    ?: throw IllegalStateException("Unable to find asset $asset")
                val descriptor = plugin.assetManager?.openFd(assetKey)
                    ?: throw IllegalStateException("Unable to open file $asset")
                if (scope.isActive) {
                    val pool = plugin.soundPool ?: run {
                        descriptor.close()
                        throw IllegalStateException("No sound id")
                    }
                    val soundId = pool.load(descriptor, 0)
                    plugin.addOnLoadCompleteListener(
                        soundId,
                        SoundLoadListener(scope, descriptor, plugin, soundId, continuation, asset)
                    )
                    // Registered after the listener, so cancelling the wait passes the descriptor,
                    // plugin and sound id to SoundLoadCancellation.
                    continuation.invokeOnCancellation(SoundLoadCancellation(descriptor, plugin, soundId))
                } else {
                    descriptor.close()
                }
            } catch (e: Exception) {
                // A missing key, an unopenable file or a missing pool each fails the suspended
                // call with that exception.
                continuation.resumeWith(Result.failure(e))
            }
        }
    }

    private suspend fun forwardDebugState(): Any {
        val collector = slot0 as PlaybackDebugStateCollector
        // Combines the collector's debug state with the flow in slot1 through StateFlagMapper,
        // drops null results and forwards the rest to the event channel in slot2. It returns only
        // when the combined flow completes.
        combine(collector.debugStateFlow, slot1 as Flow<*>, StateFlagMapper(3))
            .filter { it != null }
            .collect(EventSinkForwarder(slot2 as TonalEventChannel))
        return Unit
    }

    private suspend fun forwardInputEvent(): Any {
        (slot0 as MeasurementManagerFutures.Api33Ext5JavaImpl).a.registerSource(
            slot1 as Uri,
            slot2 as InputEvent
        )
        return Unit
    }

    /**
     * Producer body: it registers a ChannelConsumer built on scope for layout changes of the
     * Activity in slot2.
     */
    private suspend fun trackWindowLayout(scope: ProducerScope<Any?>): Any {
        val tracker = slot1 as WindowInfoTrackerImpl
        val consumer = ChannelConsumer(scope, 3)
        (tracker.b as WindowBackend).registerLayoutChangeCallback(
            slot2 as Activity,
            androidx.media3.exoplayer.video.a_2(1),
            consumer
        )
        // Keeps the producer suspended until its channel closes; the close handler then gets the
        // same tracker and consumer that were registered.
        scope.awaitClose(UnregisterCallback(tracker, consumer, 9))
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun storeLazyResult(): Any {
        // The result is written into the shared Ref rather than returned, so the caller reads
        // ref.element after this body has run.
        val ref = slot1 as Ref.ObjectRef<Any?>
        ref.element = (slot2 as ValueLoader).load()
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runWithResult(scope: CoroutineScope): Any {
        val deferred = slot1 as CompletableDeferred<Any?>
        val block = slot2 as suspend (CoroutineScope) -> Any?
        val result = runCatching { block(scope) }
        val error = result.exceptionOrNull()
        if (error == null) {
            // The block's result may itself be null; it still completes the deferred normally.
            deferred.complete(result.getOrNull())
        } else {
            deferred.completeExceptionally(error)
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runCatchingResult(scope: CoroutineScope): Any {
        val completer = slot2 as FutureCompleter
        try {
            val block = slot1 as suspend (CoroutineScope) -> Any?
            completer.set(block(scope))
        } catch (e: CancellationException) {
            completer.setCancelled()
        } catch (e: Throwable) {
            completer.setException(e)
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun applySharingCommand(command: SharingCommand): Any {
        val shared = slot2 as MutableSharedFlow<Any?>
        // START copies upstream into the shared flow until upstream completes or this call is
        // cancelled. STOP needs no work because collectLatest in launchSharing cancels the running
        // START when the next command arrives.
        when (command) {
            SharingCommand.START -> (slot1 as Flow<Any?>).collect(shared)
            SharingCommand.STOP -> {}
            SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> shared.resetReplayCache()
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun launchSharing(): Any {
        val started = slot0 as SharingStarted
        val upstream = slot1 as Flow<Any?>
        val shared = slot2 as MutableSharedFlow<Any?>
        // Eagerly and Lazily are matched by identity, so only those instances take these paths;
        // any other strategy is driven by its command flow.
        if (started === SharingStarted.Eagerly) {
            upstream.collect(shared)
            return Unit
        }
        if (started === SharingStarted.Lazily) {
            // Suspends until a subscription count satisfies CountPredicate, then collects upstream
            // and never stops when subscribers leave.
            shared.subscriptionCount.first(CountPredicate(2, 1))
            upstream.collect(shared)
            return Unit
        }
        // Commands derived from the subscriber count, skipped until the first START.
        val commands = ow.u_2(
            pw.j_2(
                ow.e1_2(started, null),
                shared.subscriptionCount,
                EmptyCoroutineContext,
                -2,
                BufferOverflow.SUSPEND
            ),
            ValuePredicate(2, 3),
            0
        ).distinctUntilChanged().distinctUntilChanged()
        // Each command runs a new kind 10 task with upstream in slot1 and shared in slot2; a new
        // command cancels the previous one's body.
        commands.collectLatest { SuspendTask(upstream, shared, 10)(it) }
        return Unit
    }

    private suspend fun startWork(): Any? {
        val wrapper = slot0 as WorkerWrapper
        val worker = slot1 as ListenableWorker
        Logger.get().debug(p8.g0_2.a, "Starting work for " + wrapper.a.c)
        // startWork is called once; the future is then either read at once if already done or
        // awaited through a listener.
        val future = worker.startWork()
        try {
            // Fast path: a finished future is read synchronously. get is retried after
            // InterruptedException, and the interrupt flag is restored afterwards so the
            // interruption is not lost.
            if (future.isDone) {
                var interrupted = false
                try {
                    while (true) {
                        try {
                            return future.get()
                        } catch (e: InterruptedException) {
                            interrupted = true
                        }
                    }
                } finally {
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        } catch (e: ExecutionException) {
            // Unwraps ExecutionException so the caller sees the worker's own failure rather than
            // the wrapper.
            throw e.cause!!
        }
        // Slow path: the listener runs on the completing thread through DirectExecutor and is
        // given the future and the continuation. Cancelling the coroutine passes the worker and
        // the future to WorkerCancelHandler.
        return suspendCancellableCoroutine<Any?> { continuation ->
            future.addListener(FutureCompletionRunnable(future, continuation, 1), DirectExecutor.INSTANCE)
            continuation.invokeOnCancellation(WorkerCancelHandler(worker, future, 1))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun emitProduced(scope: CoroutineScope): Any {
        (slot1 as FlowCollector<Any?>).emitAll((slot2 as ChannelFlow<Any?>).produceImpl(scope))
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun readDataStore(collector: FlowCollector<Any?>): Any {
        val dataStore = slot2 as DataStoreImpl<Any?>
        // The starting state is read under the store's own coroutine context before anything is
        // emitted.
        val startState = withContext(dataStore.c.coroutineContext, r2.m_2(dataStore, null, 2))
        // Data emits its value, then the update stream follows. UnInitialized and ReadException
        // throw, and Final ends the flow without emitting. Any other state type falls through to
        // the updates without a first emit.
        if (startState is Data<*>) {
            collector.emit(startState.value)
        } else {
            if (startState is UnInitialized) {
                throw IllegalStateException(
                    "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                )
            }
            if (startState is ReadException<*>) {
                throw startState.readException
            }
            if (startState is Final<*>) {
                return Unit
            }
        }
        // Later states of the in-memory cache that follow the first one.
        val updates = ow.n_2(
            ow.t0_2(
                ow.u_2(
                    ow.p_2(ow.p_2(r2.m_2(dataStore, null, 0), dataStore.h.a, 0), ValuePredicate(2, 4), 3),
                    StatePredicate(startState, 14),
                    0
                ),
                1
            ),
            r2.n_2(dataStore, null)
        )
        collector.emitAll(updates)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun updateData(scope: CoroutineScope): Any? {
        val dataStore = slot1 as DataStoreImpl<Any?>
        // Whoever consumes the message completes ack; this call suspends on it, so ack's value or
        // failure becomes this call's result.
        val ack = CompletableDeferred<Any?>()
        val update = Message.Update(
            slot2 as suspend (Any?) -> Any?,
            ack,
            dataStore.h.b(),
            scope.coroutineContext
        )
        val actor = dataStore.l
        // trySend never suspends. On a closed channel the close cause is rethrown, or
        // ClosedSendChannelException when the channel was closed without one.
        val result = (actor.e as Channel<Any?>).trySend(update)
        if (result.isClosed) {
            throw result.exceptionOrNull() ?: ClosedSendChannelException("Channel was closed normally")
        }
        // A send that failed without the channel being closed fails this check with
        // IllegalStateException.
        check(result.isSuccess)
        // The consumer is started only for the first pending message.
        if (((actor.b as io.flutter.embedding.android.r0).b as AtomicInteger).getAndIncrement() == 0) {
            (actor.c as CoroutineScope).launch(block = r2.y_2(actor, null, 1))
        }
        return ack.await()
    }

    private suspend fun requestNetwork(scope: ProducerScope<Any?>): Any {
        val constraints = slot1 as Constraints
        // An explicit network request wins; otherwise one is built from the network type, and
        // NOT_REQUIRED yields null.
        val request = constraints.requiredNetworkRequest ?: constraints.requiredNetworkType.let { networkType ->
            if (networkType == NetworkType.NOT_REQUIRED) {
                null
            } else {
                var builder = NetworkRequest.Builder().addCapability(12)
                    .addCapability(16).removeCapability(15).removeCapability(13)
                // TEMPORARILY_UNMETERED adds one capability to the base builder; the next three
                // types each add one transport or capability, and any other type keeps the base
                // request.
                if (networkType == NetworkType.TEMPORARILY_UNMETERED) {
                    builder.addCapability(25).build()
                } else {
                    when (networkType) {
                        NetworkType.METERED -> builder = builder.addTransportType(0)
                        NetworkType.UNMETERED -> builder = builder.addCapability(11)
                        NetworkType.NOT_ROAMING -> builder = builder.addCapability(18)
                        else -> {}
                    }
                    builder.build()
                }
            }
        }
        // With no network constraint the channel closes at once and no callback is registered.
        if (request == null) {
            scope.close()
            return Unit
        }
        val controller = slot2 as s8.d_2
        val job = scope.launch(block = r2.y_2(controller, scope, null, 2))
        val onConstraintState = com.onesignal.core.internal.backend.impl.a_2(job, scope, 15)
        val networkCallback = s8.f_2.a
        val connectivityManager = controller.a
        // The shared map and flags are read and changed only under this lock. The default network
        // callback is registered only when the map was empty before this entry, so one callback
        // serves every request.
        synchronized(s8.f_2.b) {
            val requests = s8.f_2.c
            val shouldRegister = requests.isEmpty()
            requests[onConstraintState] = request
            if (shouldRegister) {
                Logger.get().debug(s8.h_2.a, "NetworkRequestConstraintController register shared callback")
                connectivityManager.registerDefaultNetworkCallback(networkCallback)
            } else if (s8.f_2.e && s8.f_2.f != null) {
                Logger.get().debug(s8.h_2.a, "NetworkRequestConstraintController send initial capabilities")
                val capabilities = s8.f_2.d
                val blocked = s8.f_2.f!!
                onConstraintState.invoke(
                    if (!blocked && request.canBeSatisfiedBy(capabilities)) s8.a_2.a else s8.b_2(7)
                )
            }
        }
        // Suspends until the channel closes; the close handler then gets this request's listener
        // and the connectivity manager.
        scope.awaitClose(CloseHandler(NetworkCallbackRemoval(onConstraintState, connectivityManager, 9), 27))
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun collectConstraints(): Any {
        val tracker = slot0 as hc.b_2
        val spec = slot1 as WorkSpec
        // Only controllers that accept the spec contribute a flow.
        val controllers = (tracker.a as Iterable<t8.c_2>).filter { it.a(spec) }
        val flows = controllers.map { it.b(spec.j) }
        // Consecutive equal combined values are dropped, so the collector sees only changes.
        val combined = ow.t0_2(flows.toList().toTypedArray(), 2).distinctUntilChanged()
        combined.collect(ow.z_2(slot2 as s8.e_2, spec, 3))
        return Unit
    }

    private suspend fun storePreference(): Any? {
        // edit applies PreferenceUpdate with the key in slot1 and the nullable Long in slot2, then
        // returns the updated preferences.
        return (slot0 as PreferenceStore).dataStore.edit(
            PreferenceUpdate(slot1 as Preferences.Key<*>, slot2 as Long?)
        )
    }
}

/*
 * Implements many unrelated callback, visitor and index interfaces in one class, keyed by an
 * integer kind and an untyped target that the chosen constructor fixes. Most methods cast target
 * to the one type they need and forward to it, so an instance only works for the methods that
 * match its target; any other call fails with a ClassCastException or a null-cast error. Only
 * begin, onSuccess and toString branch on kind. Several constructors build their target
 * themselves, for example a cached thread pool, camera wrappers, or stream-sharing options that
 * are normalized before they are stored. Many interface methods are no-ops or return fixed values.
 */
package app.effects

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.media.MediaCodec
import android.os.Bundle
import android.util.Log
import android.util.SparseArray

import com.google.android.filament.Engine
import com.google.android.filament.SwapChain

import activityresult.ResultCallback
import activityresult.ResultData
import androidx.media3.exoplayer.video.p_2
import annotationreaders.ArgumentCollector
import annotationvisitors.ArgumentVisitor
import annotationvisitors.ArrayVisitor
import apis.ApiSpec
import apis.ConnectionListener
import baseclients.BaseCallbacks
import baseclients.BaseClient
import caches.BoundedMap
import callables.DeclarationContainer
import callables.FunctionCallable
import callables.MutablePropertyOne
import callables.MutablePropertyTwo
import callables.MutablePropertyZero
import callables.PropertyOne
import callables.PropertyTwo
import callables.PropertyZero
import callables.ReflectionError
import camera2compat.DeviceCompatImpl
import cameraconfig.CaptureKind
import cameraconfig.ConfigBuilder
import cameraconfig.ImmutableOptions
import cameraconfig.MutableOptions
import cameraconfig.SurfaceHandle
import cameraconfig.UseConfig
import capabilities.Capabilities
import capturesessions.CaptureSessionBase
import clientstate.CallbackHost
import clientstate.ClientState
import clientstate.ClientStateHolder
import clientstate.CompositeCallbacks
import clientstate.CompositeClient
import clientstate.ConnectingState
import crypto.CryptoData
import declarations.ClassDeclaration
import declarations.ConstructorDeclaration
import declarations.PackageFragment
import declarations.PackageView
import declarations.PropertyDeclaration
import declarations.PropertyGetterDeclaration
import declarations.PropertySetterDeclaration
import declarations.ScriptDeclaration
import declarations.TypeParameterDeclaration
import declarations.ValueParameterDeclaration
import declarations.VariableDeclaration
import delegates.DelegateAccess
import errors.ErrorUtils
import formats.MimeCategories
import formats.TrackFormat
import futures.FutureListener
import imagedecoding.BitmapDecoder
import imaging.DecodeRequest
import imaging.HeaderListener
import literals.ClassLiteral
import locations.RangedLocation
import modules.ModuleDeclaration
import names.ClassIdentifier
import names.SimpleName
import platform.PlatformInfo
import platform.Preconditions
import reflection.DeclarationVisitor
import reflection.DescriptorVisitor
import reflection.FunctionDeclaration
import registries.TypeRegistry
import rendering.RenderHook
import results.ConnectionOutcome
import routing.ExchangeLocator
import routing.PooledConnection
import routing.RoutePlanner
import segments.SegmentIndex
import sessioncompat.CaptureSessionCompat
import sharing.StreamSharingCase
import sharing.StreamSharingOptions
import targets.TargetOptions
import tasks.CancelListener
import tasks.FailureListener
import tasks.SuccessListener
import threads.WorkerThreadFactory

import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The primary constructor is private, so kind and target are always set by a secondary
 * constructor; target is a var, and every cast below reads whatever value it holds at the time of
 * the call.
 */
class TypedAdapter private constructor(
    val kind: Int,
    var target: Any?
) : ResultCallback,
androidx.media3.exoplayer.mediacodec.m_2,
androidx.media3.exoplayer.video.g0_2,
DescriptorVisitor,
SegmentIndex,
BitmapDecoder,
ArgumentVisitor,
CompositeCallbacks,
ClientState,
DeclarationVisitor,
ExchangeLocator,
FutureListener,
ConfigBuilder,
BaseCallbacks,
SuccessListener,
FailureListener,
CancelListener,
RenderHook {

    /**
     * Holds the host weakly so this adapter does not keep it reachable; begin on a kind other than
     * 10 dereferences it and does nothing once it has been collected.
     */
    constructor(host: CallbackHost) : this(
        kind = 11,
        target = WeakReference(host)
    )

    /**
     * Lets the caller supply both target and kind; nothing checks that the pair matches what the
     * called methods expect.
     */
    constructor(value: Any?, variant: Int) : this(
        kind = variant,
        target = value
    )

    /**
     * Derives the target from the variant: 18 gets a BoundedMap, 26 a latch, 19 a SparseArray, 29
     * a new object built with 29, and 28 a null target, while any other variant gets a set backed
     * by a WeakHashMap, whose elements disappear once nothing else references them.
     */
    constructor(variant: Int) : this(
        kind = variant,
        target = when (variant) {
            18 -> BoundedMap(5, 1.0F, false)

            // A count of one means a single countDown from onSuccess, onTaskFailed or
            // onTaskCanceled releases every waiter.
            26 -> CountDownLatch(1)

            19 -> SparseArray<Any>()

            29 -> com.it_nomads.fluttersecurestorage.ciphers.g_2(29)

            // With a null target, every method that casts target to a non-null type throws.
            28 -> null

            else -> Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
        }
    )

    /**
     * Kind 22 stores a compatibility wrapper around the session rather than the session itself.
     */
    constructor(session: CameraCaptureSession) : this(
        kind = 22,
        target = CaptureSessionCompat(session, null)
    )

    /**
     * Kind 23 stores a DeviceCompatImpl that holds the device and has no compat parameters.
     */
    constructor(device: CameraDevice) : this(
        kind = 23,
        target = DeviceCompatImpl().apply {
            this.device = device
            this.compatParams = null
        }
    )

    constructor(config: MutableOptions) : this(kind = 24, target = config) {
        // This body runs after the primary constructor, so target already refers to config and the
        // inserts below are visible through mutableConfig and buildConfig.
        val targetClassKey = TargetOptions.TARGET_CLASS
        val targetClass = config.retrieve(targetClassKey, null) as Class<*>?

        if (targetClass != null && targetClass != StreamSharingCase::class.java) {
            // An explicit target class other than StreamSharingCase is rejected; an absent one is
            // accepted and filled in below.
            throw IllegalArgumentException("Invalid target class configuration for $this: $targetClass")
        }

        val captureKind = CaptureKind.STREAM_SHARING
        // The capture type and the target class are always overwritten, unlike the target name,
        // which is only filled in when it is missing.
        config.insert(UseConfig.CAPTURE_TYPE, captureKind)
        config.insert(targetClassKey, StreamSharingCase::class.java)

        val targetNameKey = TargetOptions.TARGET_NAME
        // A caller-supplied name is kept; otherwise the name is the canonical class name, a hyphen
        // and a random UUID, so two default names never match in practice.
        if (config.retrieve(targetNameKey, null) == null) {
            config.insert(
                targetNameKey,
                StreamSharingCase::class.java.canonicalName + "-" + UUID.randomUUID()
            )
        }
    }

    /**
     * Zero core threads, an unbounded maximum, a 60-second idle timeout and a SynchronousQueue
     * give a cached pool: each submitted task goes straight to an idle thread or to a new one, and
     * idle threads are reclaimed.
     */
    constructor(threadFactory: WorkerThreadFactory) : this(
        kind = 8,
        target = ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory
        )
    )

    /**
     * Declaration kinds that this visitor does not map return null; only functions, constructors,
     * accessors and properties produce callables.
     */
    override fun visitPackageFragment(
        declaration: PackageFragment,
        data: Any?
    ): Any? {
        return null
    }

    /**
     * Kind 10 treats target as a ClientStateHolder and disconnects every client; every other kind
     * treats target as a weak reference to a CallbackHost.
     */
    override fun begin() {
        when (kind) {
            10 -> {
                val holder = target as ClientStateHolder

                for (client in holder.clients.values) {
                    (client as BaseClient).disconnect()
                }

                // Once every client has been told to disconnect, the owner's scopes are replaced
                // with the shared immutable empty set.
                holder.owner.scopes = Collections.EMPTY_SET
            }

            else -> {
                // If the host has been garbage-collected, get returns null and the callback is
                // skipped.
                val host = (target as WeakReference<*>).get() as CallbackHost?
                host?.handleCallback()
            }
        }
    }

    override fun visitPackageView(
        declaration: PackageView,
        data: Any?
    ): Any? {
        return null
    }

    override fun visitVariable(
        declaration: VariableDeclaration,
        data: Any?
    ): Any? {
        return null
    }

    /**
     * Connection-state callbacks that this adapter ignores.
     */
    override fun onStateConnectionFailed(
        result: ConnectionOutcome,
        api: ApiSpec,
        isOptional: Boolean
    ) {
    }

    /**
     * Only an array argument named exactly "b" gets an ArgumentCollector, which is given this
     * adapter and mode 2; every other name returns null.
     */
    override fun visitArray(name: SimpleName): ArrayVisitor? {
        return if ("b" == name.asString()) {
            ArgumentCollector(this, 2)
        } else null
    }

    /**
     * The segment index always reports one segment, numbered 0, that starts at time 0, lasts the
     * whole period and is located at the RangedLocation held in target.
     */
    override fun segmentCount(periodDuration: Long): Long {
        return 1L
    }

    /**
     * Failure releases the latch just as success and cancellation do, so a waiter wakes on any
     * outcome and has to inspect the task itself to learn which.
     */
    override fun onTaskFailed(exception: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun visitScript(
        data: Any?,
        declaration: ScriptDeclaration
    ): Any? {
        return null
    }

    override fun visitClass(
        declaration: ClassDeclaration,
        data: Any?
    ): Any? {
        return null
    }

    override fun visitTypeParameter(
        declaration: TypeParameterDeclaration,
        data: Any?
    ): Any? {
        return null
    }

    override fun visitProperty(
        descriptor: PropertyDeclaration,
        data: Any?
    ): Any? {
        // Property callables share the container in target with the callables built by
        // visitFunction.
        val container = target as DeclarationContainer

        // number of receivers decides the property arity
        val receiverCount = (if (descriptor.dispatchReceiverParameter != null) 1 else 0) +
                (if (descriptor.extensionReceiverParameter != null) 1 else 0)

        // Mutability picks the family and the receiver count picks the class: a mutable property
        // with both a dispatch and an extension receiver gives MutablePropertyTwo, while a
        // read-only top-level property gives PropertyZero.
        if (descriptor.isMutable) {
            when (receiverCount) {
                0 -> return MutablePropertyZero(container, descriptor)
                1 -> return MutablePropertyOne(container, descriptor)
                2 -> return MutablePropertyTwo(container, descriptor)
            }
        } else {
            when (receiverCount) {
                0 -> return PropertyZero(container, descriptor)
                1 -> return PropertyOne(container, descriptor)
                2 -> return PropertyTwo(container, descriptor)
            }
        }

        // receiverCount is always 0, 1 or 2, so one of the branches above always returns; the
        // throw only gives the function a result on every path.
        throw ReflectionError("Unsupported property: $descriptor")
    }

    /**
     * target must be the same RoutePlanner that find drives.
     */
    override fun routePlanner(): RoutePlanner {
        return target as RoutePlanner
    }

    /**
     * Setters, getters and constructors are all handled as functions and wrapped in a
     * FunctionCallable.
     */
    override fun visitPropertySetter(
        descriptor: PropertySetterDeclaration,
        data: Any?
    ): Any? {
        return visitFunction(descriptor, data)
    }

    override fun visitClassLiteral(
        name: SimpleName,
        value: ClassLiteral
    ) {
    }

    /**
     * Builds from the options stored by the MutableOptions constructor, including the capture
     * type, target class and name it inserted.
     */
    override fun buildConfig(): UseConfig {
        return StreamSharingOptions(ImmutableOptions.from(target as MutableOptions))
    }

    override fun onClientConnectionSuspended(cause: Int) {
        val client = target as CompositeClient

        val lock = client.lock
        val sameLock = client.lock
        // lock and sameLock are the same object read twice, so the unlock in finally always
        // releases the lock taken here.
        lock.lock()

        try {
            // The first suspension after a successful primary result is reported once to the outer
            // callbacks and marked with suspendNotified; any other suspension clears the flag,
            // forwards to the delegate and discards both stored results.
            if (!client.suspendNotified && client.primaryResult != null && client.primaryResult!!.isSuccess()) {
                client.suspendNotified = true
                client.callbacks.onConnectionSuspended(cause)
                // Returning inside try still runs finally, so the lock is released on this path
                // too.
                return
            }

            client.suspendNotified = false
            client.delegate.onClientConnectionSuspended(cause)
            client.primaryResult = null
            client.secondaryResult = null
        } finally {
            sameLock.unlock()
        }
    }

    override fun onStateSuspended(cause: Int) {
    }

    override fun T() {
        (target as p_2).updateDroppedBufferCounters(
            0,
            1
        )
    }

    override fun visit(
        name: SimpleName,
        value: Any?
    ) {
    }

    override fun visitEnum(
        name: SimpleName,
        enumClassId: ClassIdentifier,
        entryName: SimpleName
    ) {
    }

    override fun isExplicit(): Boolean {
        return true
    }

    override fun firstSegmentNumber(): Long {
        return 0L
    }

    /**
     * Every function-like declaration becomes a FunctionCallable bound to the container in target;
     * data is ignored.
     */
    override fun visitFunction(
        descriptor: FunctionDeclaration,
        data: Any?
    ): Any? {
        return FunctionCallable(target as DeclarationContainer, descriptor)
    }

    override fun availableSegmentCount(
        periodDuration: Long,
        nowTime: Long
    ): Long {
        return 1L
    }

    /**
     * Any call made through this adapter is rejected at once with an IllegalStateException instead
     * of being queued.
     */
    override fun execute(call: com.google.android.gms.internal.clearcut.z1_2): com.google.android.gms.internal.clearcut.z1_2 {
        throw IllegalStateException("GoogleApiClient is not connected yet.")
    }

    fun decodeImage(
        buffer: ByteBuffer,
        request: DecodeRequest
    ): Bitmap? {
        val source = ImageDecoder.createSource(buffer)

        // An IOException from decoding is logged and turned into a null result, so callers check
        // for null instead of catching.
        return try {
            ImageDecoder.decodeBitmap(source, HeaderListener(this))
        } catch (e: IOException) {
            Log.e(
                "FlutterImageDecoderImplDefault",
                "Failed to decode image",
                e
            )
            null
        }
    }

    override fun startConnecting() {
        val holder = target as ClientStateHolder

        val lock = holder.lock
        lock.lock()

        try {
            // The new ConnectingState receives the holder's own lock, so its work synchronizes on
            // the same lock as this holder.
            holder.state = ConnectingState(
                holder,
                holder.clientSettings,
                holder.apiFlags,
                holder.availability,
                holder.clientBuilder,
                lock,
                holder.context
            )

            // begin runs while the lock is still held, and threads waiting on stateChanged are
            // signalled only after it returns.
            holder.state.begin()
            holder.stateChanged.signalAll()
        } finally {
            // Unlocks through holder.lock, the same object that was locked above.
            holder.lock.unlock()
        }
    }

    fun destroySwapChain(chain: SwapChain) {
        (target as Engine).destroySwapChain(chain)
    }

    override fun segmentStartTime(segmentNumber: Long): Long {
        return 0L
    }

    /**
     * Runs the pending operations of the manager in target right away.
     */
    fun flushPending() {
        (target as ManagerHolder).manager.executePending()
    }

    /**
     * Queues an encrypted input buffer at offset 0, using the platform crypto info carried by
     * cryptoData.
     */
    override fun d(
        index: Int,
        cryptoData: CryptoData,
        presentationTimeUs: Long,
        flags: Int
    ) {
        (target as MediaCodec).queueSecureInputBuffer(
            index,
            0,
            cryptoData.platformCryptoInfo,
            presentationTimeUs,
            flags
        )
    }

    /**
     * A missing or non-image MIME type yields a first argument of 0; image types yield 4 when
     * listed for the running SDK and 1 otherwise.
     */
    fun getImageSupportFlags(format: TrackFormat): Int {
        return if (format.sampleMimeType != null && MimeCategories.isImage(format.sampleMimeType)) {
            // Only the first argument varies, and the other three are always 0: AVIF gives 1 on
            // SDK 33 and 4 on SDK 34, HEIF and HEIC give 4 from SDK 26, and an unlisted image type
            // always gives 1.
            when (format.sampleMimeType) {
                "image/avif" -> {
                    if (PlatformInfo.SDK_INT >= 34) {
                        Capabilities.create(
                            4,
                            0,
                            0,
                            0
                        )
                    } else {
                        Capabilities.create(
                            1,
                            0,
                            0,
                            0
                        )
                    }
                }

                "image/jpeg",
                "image/png",
                "image/webp",
                "image/bmp" -> {
                    Capabilities.create(
                        4,
                        0,
                        0,
                        0
                    )
                }

                "image/heif",
                "image/heic" -> {
                    if (PlatformInfo.SDK_INT >= 26) {
                        Capabilities.create(
                            4,
                            0,
                            0,
                            0
                        )
                    } else {
                        Capabilities.create(
                            1,
                            0,
                            0,
                            0
                        )
                    }
                }

                else -> {
                    Capabilities.create(
                        1,
                        0,
                        0,
                        0
                    )
                }
            }
        } else {
            Capabilities.create(
                0,
                0,
                0,
                0
            )
        }
    }

    /**
     * Queues an unencrypted input buffer of size bytes, starting at offset 0.
     */
    override fun e(
        index: Int,
        size: Int,
        presentationTimeUs: Long,
        flags: Int
    ) {
        (target as MediaCodec).queueInputBuffer(
            index,
            0,
            size,
            presentationTimeUs,
            flags
        )
    }

    override fun visitPropertyGetter(
        descriptor: PropertyGetterDeclaration,
        data: Any?
    ): Any? {
        return visitFunction(descriptor, data)
    }

    override fun flush() {
    }

    override fun segmentDuration(
        segmentNumber: Long,
        periodDuration: Long
    ): Long {
        return periodDuration
    }

    override fun find(): PooledConnection {
        // Keeps the first IOException and attaches later ones to it as suppressed, so the error
        // that is finally thrown carries every route failure.
        var failure: IOException? = null

        // Cancellation is checked before each attempt; once the call is canceled the loop exits
        // and an IOException with the message Canceled is thrown.
        while (!(target as RoutePlanner).call.canceled) {

            try {
                val plan = (target as RoutePlanner).plan()

                // A plan that is already usable returns at once, without connecting.
                if (plan.isReady()) {
                    return plan.handleSuccess()
                }

                // TLS is attempted only when TCP neither failed nor produced a follow-up plan.
                var result = plan.connectTcp()

                if (result.nextPlan == null && result.failure == null) {
                    result = plan.connectTlsEtc()
                }

                val nextPlan = result.nextPlan
                val error = result.failure

                if (error != null) {
                    throw error
                }

                // A follow-up plan goes to the head of deferredPlans, ahead of plans that were
                // deferred earlier, and the loop tries again.
                if (nextPlan != null) {
                    (target as RoutePlanner).deferredPlans.addFirst(nextPlan)

                    continue
                }

                return plan.handleSuccess()
            } catch (e: IOException) {
                if (failure == null) {
                    failure = e
                } else {
                    ErrorUtils.addSuppressed(
                        failure,
                        e
                    )
                }

                // With no route left the accumulated failure is thrown; if two routes both fail,
                // the first exception is thrown with the second one suppressed.
                if (!(target as RoutePlanner).hasNext(null)) {
                    throw failure
                }
            }
        }

        throw IOException("Canceled")
    }

    override fun onResult(result: Any?) {
        val resultData = result as ResultData
        val registry = target as FragmentRegistry

        // pollLast takes the most recently launched request, so results are matched last in, first
        // out; when nothing is queued the result is logged and dropped.
        val launched = registry.launchedFragments.pollLast() as LaunchedFragment?

        if (launched == null) {
            Log.w(
                "FragmentManager",
                "No Activities were started for result for $this"
            )

            return
        }

        val who = launched.who
        val requestCode = launched.requestCode

        // The fragment is looked up by its who key; if it is no longer active, the result is
        // logged and dropped.
        val fragment = registry.store.findActiveFragment(who)

        if (fragment == null) {
            Log.w(
                "FragmentManager",
                "Activity result delivered for unknown Fragment $who"
            )

            return
        }

        fragment.deliverResult(
            requestCode,
            resultData.resultCode,
            resultData.data
        )
    }

    override fun j() {
    }

    override fun segmentNumber(
        time: Long,
        periodDuration: Long
    ): Long {
        return 0L
    }

    override fun onStateConnected(hint: Bundle?) {
    }

    override fun nextSegmentAvailableTime(
        periodDuration: Long,
        nowTime: Long
    ): Long {
        return -9223372036854775807L
    }

    override fun segmentLocation(segmentNumber: Long): RangedLocation {
        return target as RangedLocation
    }

    override fun visitValueParameter(
        declaration: ValueParameterDeclaration,
        data: Any?
    ): Any? {
        return null
    }

    override fun onConnectionSuspended(cause: Int) {
        (target as ConnectionListener).onConnectionSuspended(cause)
    }

    override fun onFailure(t: Throwable) {
        val session = target as CaptureSessionBase
        val sessionLock = session.lock

        // Held surfaces are released and cleared under the session's lock; setting the field to
        // null makes a repeated call skip the release.
        synchronized(sessionLock) {
            val surfaces = session.heldSurfaces

            if (surfaces != null) {
                val iterator = (surfaces as List<SurfaceHandle>).iterator()

                while (iterator.hasNext()) {
                    iterator.next().release()
                }

                session.heldSurfaces = null
            }
        }

        // The opener is stopped after the session lock has been released.
        session.opener.stop()

        val registry = session.registry

        // Sessions that come before this one in the registry snapshot get the same cleanup; the
        // loop stops at this session, so later sessions are left alone.
        for (other in registry.sessionsSnapshot() as ArrayList<CaptureSessionBase>) {
            if (other === session) {
                break
            }

            val otherLock = other.lock

            synchronized(otherLock) {
                val surfaces = other.heldSurfaces

                if (surfaces != null) {
                    val otherIterator = (surfaces as List<SurfaceHandle>).iterator()

                    while (otherIterator.hasNext()) {
                        otherIterator.next().release()
                    }

                    other.heldSurfaces = null
                }
            }

            other.opener.stop()
        }

        // Last, the session is removed from the registry's set of sessions being created, under
        // the registry lock.
        val registryLock = registry.lock

        synchronized(registryLock) {
            (registry.creatingSessions as LinkedHashSet<Any?>).remove(session)
        }
    }

    override fun onFirstFrameRendered() {
        val renderer = target as p_2
        // checkStateNotNull throws when the renderer in target has no display surface, before the
        // accessor call can run.
        Preconditions.checkStateNotNull(renderer.displaySurface)
        p_2.`_access$100`(renderer)
    }

    /**
     * Kind 17 ignores success; every other kind counts down the latch in target, as onTaskFailed
     * and onTaskCanceled do.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            17 -> {
            }

            else -> {
                (target as CountDownLatch).countDown()
            }
        }
    }

    override fun mutableConfig(): MutableOptions {
        return target as MutableOptions
    }

    override fun visitConstructor(
        descriptor: ConstructorDeclaration,
        data: Any?
    ): Any? {
        return visitFunction(descriptor, data)
    }

    override fun visitModule(
        declaration: ModuleDeclaration,
        data: Any?
    ): Any? {
        return null
    }

    override fun visitAnnotation(
        classId: ClassIdentifier,
        name: SimpleName
    ): ArgumentVisitor? {
        return null
    }

    override fun setParameters(bundle: Bundle) {
        (target as MediaCodec).setParameters(bundle)
    }

    override fun shutdown() {
    }

    override fun start() {
    }

    override fun firstAvailableSegmentNumber(
        periodDuration: Long,
        nowTime: Long
    ): Long {
        return 0L
    }

    /**
     * Kind 4 prints the registry followed by the key set of the map held in its first delegated
     * property; every other kind uses the default Object representation.
     */
    override fun toString(): String {
        return when (kind) {
            4 -> {
                val registry = target as TypeRegistry
                "$registry: ${(DelegateAccess.getValue(registry.storage, TypeRegistry.DELEGATED_PROPERTIES[0]) as Map<*, *>).keys}"
            }

            else -> super.toString()
        }
    }

    override fun onClientConnectionFailed(result: ConnectionOutcome) {
        val client = target as CompositeClient

        client.lock.lock()

        try {
            // Stores the failure as the secondary result, then calls checkCompleted while still
            // holding the lock.
            client.secondaryResult = result
            client.checkCompleted()
        } finally {
            client.lock.unlock()
        }
    }

    /**
     * Forwards to the ConnectionListener in target and passes no connection hint.
     */
    override fun onBaseConnected() {
        (target as ConnectionListener).onConnected(null)
    }

    override fun onClientConnected(hint: Bundle?) {
        val client = target as CompositeClient
        client.lock.lock()

        try {
            // The first hint is stored by reference; later non-null hints are merged into that
            // same Bundle, and later values overwrite earlier ones for duplicate keys.
            if (client.connectionHint == null) {
                client.connectionHint = hint
            } else if (hint != null) {
                client.connectionHint!!.putAll(hint)
            }

            // Success is recorded as the secondary result before checkCompleted runs under the
            // lock.
            client.secondaryResult = ConnectionOutcome.SUCCESS
            client.checkCompleted()
        } finally {
            client.lock.unlock()
        }
    }

    override fun x() {
    }

    override fun disconnect(): Boolean {
        return true
    }

    override fun onTaskCanceled() {
        (target as CountDownLatch).countDown()
    }
}

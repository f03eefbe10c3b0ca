/*
 * A single class whose instances each play one of many unrelated roles. The constructor picks the
 * role, records it in kind, and fills the four untyped slots with that role's state. Every method
 * casts the slots to the types its own role expects, so a method called on an instance built for
 * another role fails with a ClassCastException. Roles cover fragment bookkeeping, annotation
 * argument collection, back-gesture dispatch, crypto parameter and key builders, a serialization
 * registry, media event forwarding, camera zoom and recording callbacks, SDP callbacks, weighted
 * base-URL selection, nested variable scopes and view-model lookup. Builder roles need their
 * setters called before the build method, and media forwarding refreshes its dispatchers before
 * each event.
 */
@file:Suppress("UNCHECKED_CAST")

package app.core2

import aead.AeadVariant
import aead.AesCtrHmacKey
import aead.AesCtrHmacParameters
import aead.AesCtrParameters
import aead.AesGcmParameters
import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.Pair
import android.util.Range
import android.view.MotionEvent
import annotations.AnnotationDescriptor
import app.capture.AudioState
import app.capture.CameraProvider
import app.capture.QualitySelector
import app.capture.RecordingSession
import app.capture.VideoSpec
import app.dispatch.ResultHandler
import app.messaging.util.AnnotationParameters
import app.messaging.util.Logger
import back.BackDispatcher
import back.BackEvent
import back.BackSource
import back.BackStartedState
import back.PrioritizedBackSource
import bytes.Bytes
import cache.ValueFactory
import camera.CameraRepository
import camera.OptionPriority
import camera.StreamSpecsCalculator
import camera2.CameraCharacteristicsWrapper
import collections.IterableHelpers
import collections.ListCompaction
import collections.ListHelpers
import com.google.android.gms.internal.measurement.aa_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.b6_2
import com.google.ar.sceneform.Node
import com.privovan.camera.FailureCallback
import common.SharedKey
import concurrent.Callback
import constants.AnnotationConstant
import constants.AttachEvent
import constants.ClassConstant
import constants.ClassReference
import constants.EnumConstant
import constants.TypedArrayConstant
import coordination.CameraCoordinator
import core.AnnotationLoader
import core.UseCaseConfigFactory
import core.ZoomImpl
import dash.BaseUrlEntry
import descriptors.ClassDescriptor
import descriptors.ClassLookup
import descriptors.ClassRequest
import descriptors.ModuleDescriptor
import descriptors.SourceElements
import drm.DrmEventDispatcher
import drm.DrmEventListener
import encoder.CopiedEncodedData
import encoder.EncodedData
import encoder.EncoderCallback
import encoder.OutputConfig
import errors.OperationCanceledException
import extras.CreationExtras
import extras.MutableExtras
import fragment.FragmentCoordinator
import fragment.FragmentRecord
import fragment.FragmentStateHolder
import fragment.PrepareBackTransition
import fragment.RetainedFragments
import io.flutter.embedding.engine.FlutterJNI
import jobs.JobHandle
import lifecycle.Model
import lifecycle.ModelFactory
import lifecycle.ModelHandles
import lifecycle.ModelStore
import lifecycle.SavedStateModelFactory
import loader.LibraryHelper
import loaders.ArgumentCollector
import mac.HashType
import mac.HmacParameters
import mac.HmacVariant
import media.CompositeSource
import media.LoadData
import media.LoadInfo
import media.MediaSourceListener
import media.PeriodId
import media.SourceEventDispatcher
import media.TrackGroups
import names.IndexedPair
import names.StringWrapper
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import parameters.ValueParameterImpl
import platform.Platforms
import reflect.ClassMapping
import reflect.ModelClass
import results.ResultCallback
import scripting.NodeConverter
import scripting.ScopeGuard
import serialization.KeyParser
import serialization.KeySerializer
import serialization.OutputPrefixes
import serialization.ParametersParser
import serialization.ParametersSerializer
import serialization.ParserIndex
import serialization.ProtoKey
import serialization.ProtoParameters
import serialization.SerializationRegistry
import serialization.SerializerIndex
import sources.SourceElement
import storage.MemoizedFunction
import storage.StorageManager
import support.Comparators
import support.FlagNode
import support.LogSink
import sync.LockObject
import tasks.BlockingTask
import util.ObjectUtil
import visitors.AnnotationVisitor
import visitors.ArgumentVisitor
import visitors.ArrayArgumentVisitor
import visitors.MemberSignature
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Function
import kotlin.jvm.functions.Function1

/**
 * The class implements many listener and visitor interfaces at once. Each callback is meaningful
 * only for the role whose slots hold the types that callback casts to, and is never checked
 * against kind.
 */
class MultiStateHolder : AnnotationVisitor, ArgumentVisitor, ArrayArgumentVisitor, SdpObserver, ZoomImpl,
    ResultCallback, EncoderCallback, MediaSourceListener, DrmEventListener {

    // The meaning of the four slots below depends on which role [kind] selects.
    @JvmField
    var first: Any? = null

    /**
     * Set by every constructor to record the role. Only visitEnd and setKeySize branch on it: 3
     * stores method annotations, 4 nests one annotation inside an array, and any other value takes
     * the array-argument path in visitEnd.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Its type depends on the role. Examples are the active-fragment map, an event dispatcher, the
     * camera crop rectangle, or the one-element argument array used when splitting a MotionEvent.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds a third role-specific value, such as the saved-state map, a pending zoom callback, the
     * local variable map of a scope, or the DRM event dispatcher.
     */
    @JvmField
    var third: Any? = null

    /**
     * Often holds the helper a role delegates to, such as the composite media source, the camera
     * provider, the Random used for weighted picks, or the head of a flag list.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Records kind and leaves all four slots null. Builder-style methods fill the slots through
     * their setters, and each build method throws once it finds a required slot still null.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    /**
     * Pre-builds the empty containers a role needs before its first method call. Any kind not
     * listed gets only an empty deque in fourth; getInstance builds kind 0 this way.
     */
    constructor(i: Int) {
        this.kind = i
        when (i) {
            1 -> {
                // Fragment store layout: the added-fragment list, the active map from who to state
                // holder, and the saved-state map used by setSavedState. The retained-fragment
                // helper in fourth is not set here.
                this.first = ArrayList<Any?>()
                this.second = HashMap<Any?, Any?>()
                this.third = HashMap<Any?, Any?>()
                return
            }
            2 -> {
                // Base-URL selection layout: the first two maps hold exclusion expiry times keyed
                // by service location and by priority, measured on the elapsedRealtime clock. The
                // third map caches picks per priority group, and the Random drives weighted
                // choice.
                this.first = HashMap<Any?, Long>()
                this.second = HashMap<Any?, Long>()
                this.third = HashMap<Any?, Any?>()
                this.fourth = Random()
                return
            }
            11 -> {
                val evaluator = com.google.android.gms.internal.measurement.u_2(0)
                this.first = evaluator
                // Builds a root scope that has no parent, plus a child scope whose lookups fall
                // back to the root. Both share the same evaluator.
                val scope = MultiStateHolder(null, evaluator)
                this.third = scope
                this.second = scope.createChild()
                val registry = b6_2(1)
                this.fourth = registry
                // These two variables are installed in the root scope before the child is used.
                // Reads from the child therefore find them through getVariable's walk up the
                // parents.
                scope.setVariable("require", aa_2(registry))
                (registry.a as HashMap<Any?, Any?>).put("internal.platform", com.google.android.gms.internal.measurement.i1_2.a)
                scope.setVariable("runtime.counter", com.google.android.gms.internal.measurement.g_2(0.0))
                return
            }
            13 -> {
                // The one-element array is reused as the argument list for every reflective split
                // call in dispatchToNode. first stays null until the split method is first needed.
                this.second = arrayOfNulls<Any>(1)
                this.third = ArrayList<Any?>()
                this.fourth = null
                return
            }
            17 -> {
                val libraryHelper = LibraryHelper(18)
                val sharedKey = SharedKey(18)
                this.first = HashSet<Any?>()
                this.second = libraryHelper
                this.third = sharedKey
                return
            }
            22 -> {
                this.first = HashMap<Any?, Any?>()
                this.second = HashMap<Any?, Any?>()
                this.third = HashMap<Any?, Any?>()
                this.fourth = HashMap<Any?, Any?>()
                return
            }
            27 -> {
                this.kind = 27
                this.second = AtomicBoolean(false)
                this.third = CountDownLatch(1)
                // The latch in third is released by loadPublicSuffixList in a finally block, so
                // threads waiting on it are freed even when loading throws.
                this.first = "PublicSuffixDatabase.list"
                return
            }
            else -> {
                this.first = null
                this.second = null
                this.third = null
                this.fourth = ArrayDeque<Any?>()
                return
            }
        }
    }

    /**
     * Kind 4 wraps one nested annotation. The same collector sits in first, which the delegating
     * visitor methods use, and in second, which visitEnd finishes. The parent must be an array
     * collector whose first slot is a list, since visitEnd appends the finished annotation there.
     */
    constructor(collector: ArgumentCollector, parent: MultiStateHolder, elements: ArrayList<Any?>) {
        this.kind = 4
        this.second = collector
        this.third = parent
        this.fourth = elements
        this.first = collector
    }

    /**
     * Kind 5 collects the elements of one array argument into the list in first. visitEnd later
     * turns that list into a typed array constant or unpacks repeated annotations, using the name
     * in third and the collector in fourth.
     */
    constructor(loader: AnnotationLoader, name: StringWrapper?, collector: ArgumentCollector) {
        this.kind = 5
        this.second = loader
        this.third = name
        this.fourth = collector
        this.first = ArrayList<Any?>()
    }

    /**
     * Kind 28 forwards media load events for one child source identified by obj. The dispatchers
     * are created with a null argument and are rebuilt by updateEventDispatchers once the real
     * window and period are known.
     */
    constructor(source: CompositeSource, obj: Any?) {
        this.kind = 28
        this.fourth = source
        this.second = source.createEventDispatcher(null)
        this.third = source.createDrmEventDispatcher(null)
        this.first = obj
    }

    /**
     * Kind 3 gathers the annotations of one member. The same parameters object is kept in both
     * third and fourth, and the values gathered in second are stored under the signature in first
     * when visitEnd runs.
     */
    constructor(parameters: ProtoParameters, signature: MemberSignature) {
        this.kind = 3
        this.fourth = parameters
        this.kind = 3
        this.third = parameters
        this.first = signature
        this.second = ArrayList<Any?>()
    }

    /**
     * Both boolean arrays are sized to the number of track groups, so they start out all false,
     * one flag per group.
     */
    constructor(trackGroups: TrackGroups, selected: BooleanArray) {
        this.kind = 29
        this.first = trackGroups
        this.second = selected
        val length = trackGroups.length
        this.third = BooleanArray(length)
        this.fourth = BooleanArray(length)
    }

    constructor(
        cameraRepository: CameraRepository,
        cameraCoordinator: CameraCoordinator,
        useCaseConfigFactory: UseCaseConfigFactory,
        streamSpecsCalculator: StreamSpecsCalculator
    ) {
        this.kind = 23
        this.first = cameraRepository
        this.second = cameraCoordinator
        this.third = useCaseConfigFactory
        this.fourth = streamSpecsCalculator
    }

    /**
     * Recording callbacks use these slots: the provider for audio state, the muxer and errors; the
     * callback completed on encode stop; the handler that receives video frames; and the session
     * passed to muxer calls.
     */
    constructor(provider: CameraProvider, callback: Callback, handler: ResultHandler, session: RecordingSession) {
        this.kind = 19
        this.fourth = provider
        this.first = callback
        this.second = handler
        this.third = session
    }

    /**
     * The concurrent map in first backs getOrCreateCached. The identity-based set in third
     * compares by reference rather than equals.
     */
    constructor(function: Function<*, *>) {
        this.kind = 20
        this.first = ConcurrentHashMap<String, Any>()
        ConcurrentHashMap<Any, Any>()
        ConcurrentHashMap<Any, Any>()
        ConcurrentHashMap<Any, Any>()
        this.second = Any()
        this.third = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        this.fourth = function
    }

    /**
     * Bits 1, 2, 4 and 8 of mask each drop the matching callback. For example, mask 5 clears the
     * create-success and set-success handlers, so onCreateSuccess and onSetSuccess then do
     * nothing.
     */
    constructor(
        function: Function1<*, *>?,
        failureCallback: FailureCallback?,
        task: BlockingTask?,
        function1: Function1<*, *>?,
        mask: Int
    ) {
        this.kind = 14
        val onSuccess = if ((mask and 1) != 0) null else function
        val onFailure = if ((mask and 2) != 0) null else failureCallback
        val onSet = if ((mask and 4) != 0) null else task
        val onSetFailure = if ((mask and 8) != 0) null else function1
        // Slot order matters to the SDP callbacks: first is create-success, second is
        // create-failure, third is set-success and fourth is set-failure.
        this.first = onSuccess
        this.second = onFailure
        this.third = onSet
        this.fourth = onSetFailure
    }

    constructor(str: String, strArr: Array<String>, str2: String, job: JobHandle) {
        this.kind = 26
        this.first = str
        this.second = strArr
        this.fourth = str2
        this.third = job
    }

    /**
     * Copies the registry's four maps into new HashMaps. Later register calls on this instance
     * therefore change only the copies, although the serializer and parser objects themselves are
     * shared.
     */
    constructor(registry: SerializationRegistry) {
        this.kind = 22
        this.first = HashMap(registry.keySerializers)
        this.second = HashMap(registry.keyParsers)
        this.third = HashMap(registry.parametersSerializers)
        this.fourth = HashMap(registry.parametersParsers)
    }

    /**
     * Both lookups are created through the storage manager and are given this instance, so their
     * results can call back into it. The function in fourth serves getClassDescriptor.
     */
    constructor(storageManager: StorageManager, module: ModuleDescriptor) {
        this.kind = 21
        this.first = storageManager
        this.second = module
        this.third = storageManager.createMemoizedFunction(ClassLookup(this, 1))
        this.fourth = storageManager.createMemoizedFunction(ClassLookup(this, 0))
    }

    /**
     * Kind 12 is a variable scope. third maps names to values, fourth lists names that setVariable
     * and setLocalVariable leave untouched, first is the parent scope or null at the root, and
     * second is the shared evaluator.
     */
    constructor(parent: MultiStateHolder?, evaluator: com.google.android.gms.internal.measurement.u_2) {
        this.kind = 12
        this.third = HashMap<String, com.google.android.gms.internal.measurement.n_2>()
        this.fourth = HashMap<String, Any?>()
        this.first = parent
        this.second = evaluator
    }

    /**
     * Back-handling layout: the dispatcher in second, and in fourth the set that ensures each
     * source is registered with that dispatcher only once.
     */
    constructor(w_2Var: io.flutter.embedding.android.w_2) {
        this.kind = 10
        this.first = w_2Var
        this.second = BackDispatcher()
        LinkedHashSet<Any?>()
        this.third = LinkedHashSet<Any?>()
        this.fourth = LinkedHashSet<Any?>()
    }

    /**
     * The lock in fourth serializes getViewModel, so two callers asking for the same key cannot
     * both create and store a model.
     */
    constructor(store: ModelStore, factory: ModelFactory, extras: CreationExtras) {
        this.kind = 24
        this.first = store
        this.second = factory
        this.third = extras
        this.fourth = LockObject(4)
    }

    /**
     * Zoom role: first holds camera characteristics. second holds the current crop rectangle,
     * third the callback waiting for a zoom to take effect, and fourth the rectangle that capture
     * results must match.
     */
    constructor(characteristics: CameraCharacteristicsWrapper) {
        this.kind = 15
        this.second = null
        this.fourth = null
        this.first = characteristics
    }

    /**
     * Formats with Locale.US so digits and separators do not depend on the device locale. The text
     * is handed on only when a log sink is set in fourth.
     */
    fun logDebug(str: String, vararg args: Any?) {
        val strFormat = String.format(Locale.US, str, *args)
        if ((this.fourth as LogSink?) != null) {
            FlutterJNI.a(strFormat)
        }
    }

    /**
     * Keeps the first holder registered for a given who, so adding the same fragment again does
     * nothing.
     */
    fun addActiveFragment(stateHolder: FragmentStateHolder) {
        val fragment = stateHolder.fragment
        val who = fragment.who
        val map = this.second as HashMap<String?, FragmentStateHolder?>
        if (map[who] != null) {
            return
        }
        map[fragment.who] = stateHolder
        // A retain-instance change made while detached is applied to the retained set now. The
        // flag is then cleared so the change is not applied a second time.
        if (fragment.retainChangedWhileDetached) {
            if (fragment.retainInstance) {
                (this.fourth as RetainedFragments).addRetainedFragment(fragment)
            } else {
                (this.fourth as RetainedFragments).removeRetainedFragment(fragment)
            }
            fragment.retainChangedWhileDetached = false
        }
        if (FragmentCoordinator.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Added fragment to active set $fragment")
        }
    }

    /**
     * Dropping a retain-instance fragment from the retained set happens even when the active-map
     * entry is left in place.
     */
    fun removeActiveFragment(stateHolder: FragmentStateHolder) {
        val map = this.second as HashMap<String?, FragmentStateHolder?>
        val fragment = stateHolder.fragment
        if (fragment.retainInstance) {
            (this.fourth as RetainedFragments).removeRetainedFragment(fragment)
        }
        // Clears the entry only when the map still holds this exact holder, so a newer holder
        // under the same who survives. The key stays with a null value rather than being removed,
        // which is why getActiveFragments can return nulls.
        if (map[fragment.who] === stateHolder && map.put(fragment.who, null) != null && FragmentCoordinator.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Removed fragment from active set $fragment")
        }
    }

    /**
     * Each raw array element is turned into a constant by the loader, which is given the array's
     * argument name from third.
     */
    override fun addArrayElement(value: Any?) {
        (this.first as ArrayList<Any?>).add(AnnotationLoader.createConstant(this.second as AnnotationLoader, this.third as StringWrapper?, value))
    }

    /**
     * The set's add returns false for a source that is already known, so each source is registered
     * at most once, at priority -1.
     */
    fun addCallback(source: BackSource) {
        if ((this.fourth as LinkedHashSet<Any?>).add(source)) {
            (this.second as BackDispatcher).register(this, source, -1)
        }
    }

    /**
     * Only priorities 0 and 1 are accepted; any other value throws before anything is registered.
     */
    fun addCallbackWithPriority(source: PrioritizedBackSource, priority: Int) {
        if (priority == 1 || priority == 0) {
            if ((this.fourth as LinkedHashSet<Any?>).add(source)) {
                (this.second as BackDispatcher).register(this, source, priority)
            }
        } else {
            throw IllegalArgumentException(com.google.android.gms.internal.measurement.s.h(priority, "Unsupported priority value: ").toString())
        }
    }

    /**
     * Starts a gesture only when the dispatcher's in-progress priority is 0. It then records the
     * priority -1 callback and the source. A null event records this state but skips fragment
     * preparation and the started-state update.
     */
    fun dispatchBackStarted(source: BackSource, event: BackEvent?) {
        val dispatcher = this.second as BackDispatcher
        if (dispatcher.inProgressPriority == 0) {
            val callback = dispatcher.findCallback(-1)
            dispatcher.inProgressCallback = callback
            dispatcher.inProgressPriority = -1
            dispatcher.inProgressSource = source
            if (event != null) {
                if (callback != null) {
                    val manager = callback.owner.manager as FragmentCoordinator
                    if (FragmentCoordinator.isLoggingEnabled(3)) {
                        Log.d("FragmentManager", "handleOnBackStarted. PREDICTIVE_BACK = true fragment manager $manager")
                    }
                    // Running animations are ended before the back transition is queued, so the
                    // transition starts from settled fragment state.
                    manager.endAnimations()
                    manager.enqueueAction(PrepareBackTransition(manager), false)
                }
                // The started state is published even when no callback was found.
                val events = dispatcher.events
                val started = BackStartedState(event)
                events.updateValue(null, started)
            }
        }
    }

    /**
     * Stores the class reference as a class constant in the collected array.
     */
    override fun addErrorValue(attachEvent: AttachEvent) {
        (this.first as ArrayList<Any?>).add(ClassConstant(ClassReference(attachEvent)))
    }

    /**
     * Stores an enum entry, given by its class id and entry name, in the collected array.
     */
    override fun addAnnotationPair(indexedPair: IndexedPair, stringWrapper: StringWrapper) {
        (this.first as ArrayList<Any?>).add(EnumConstant(indexedPair, stringWrapper))
    }

    /**
     * The duplicate check runs outside the lock. Only the insertion is synchronized on the list,
     * matching the lock getAddedFragments takes while it copies.
     */
    fun addFragment(fragment: FragmentRecord) {
        val list = this.first as ArrayList<FragmentRecord>
        if (list.contains(fragment)) {
            throw IllegalStateException("Fragment already added: $fragment")
        }
        synchronized(list) {
            list.add(fragment)
        }
        fragment.added = true
    }

    /**
     * Maps start and end times through the composite source for this child. Example: if a start of
     * 1000 maps to 1500 while the end is unchanged, a copy with the new start is returned. When
     * neither time changes, the original object is returned.
     */
    fun adjustTimeRange(loadData: LoadData, periodId: PeriodId?): LoadData {
        val source = this.fourth as CompositeSource
        val obj = this.first
        val startTimeMs = loadData.startTimeMs
        val mappedStart = source.mapMediaTime(startTimeMs, obj)
        val endTimeMs = loadData.endTimeMs
        val mappedEnd = source.mapMediaTime(endTimeMs, obj)
        return if (mappedStart == startTimeMs && mappedEnd == endTimeMs) loadData else LoadData(
            loadData.dataType, loadData.trackType, loadData.trackFormat, loadData.selectionReason,
            loadData.selectionData, mappedStart, mappedEnd
        )
    }

    /**
     * Adds the crop region at required priority, and only after a zoom has computed a rectangle.
     */
    override fun applyCropRegion(builder: androidx.media3.exoplayer.video.c_2) {
        val rect = this.second as Rect?
        if (rect != null) {
            builder.V(CaptureRequest.SCALER_CROP_REGION, rect, OptionPriority.REQUIRED)
        }
    }

    /**
     * Checks in the order key size, IV size, variant, then tag size, so the first missing value in
     * that order is the one reported. The slots are filled by setKeySize, setIvSize or
     * setDefaultIvSize, setDefaultTagSize and the variant setter.
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesCtrParameters(): AesCtrParameters {
        val num = this.first as Int?
        if (num == null) {
            throw GeneralSecurityException("Key size is not set")
        }
        if ((this.second as Int?) == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if ((this.fourth as AeadVariant?) == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        if ((this.third as Int?) == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        return AesCtrParameters(num, this.second as Int, this.third as Int, this.fourth as AeadVariant)
    }

    /**
     * first holds the parameters, second and third hold the AES and HMAC key material, and fourth
     * holds the optional id. The stated key sizes must equal the byte lengths of the material.
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesCtrHmacKey(): AesCtrHmacKey {
        val prefix: Bytes
        val parameters = this.first as AesCtrHmacParameters?
        if (parameters == null) {
            throw GeneralSecurityException("Cannot build without parameters")
        }
        val aesKey = this.second as io.flutter.embedding.android.r0?
        val hmacKey = this.third as io.flutter.embedding.android.r0?
        if (aesKey == null || hmacKey == null) {
            throw GeneralSecurityException("Cannot build without key material")
        }
        if (parameters.aesKeySize != (aesKey.b as Bytes).data.size) {
            throw GeneralSecurityException("AES key size mismatch")
        }
        if (parameters.hmacKeySize != (hmacKey.b as Bytes).data.size) {
            throw GeneralSecurityException("HMAC key size mismatch")
        }
        // The id must be present exactly when the parameters demand one; both mismatches throw.
        if (parameters.hasIdRequirement() && (this.fourth as Int?) == null) {
            throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
        }
        if (!(this.first as AesCtrHmacParameters).hasIdRequirement() && (this.fourth as Int?) != null) {
            throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
        }
        val variant = (this.first as AesCtrHmacParameters).variant
        // The output prefix follows the variant. NO_PREFIX gets the empty prefix, while CRUNCHY
        // and TINK build their prefixes from the id in fourth. Any other variant throws.
        if (variant === AeadVariant.NO_PREFIX) {
            prefix = OutputPrefixes.EMPTY
        } else if (variant === AeadVariant.CRUNCHY) {
            prefix = OutputPrefixes.legacyPrefix(this.fourth as Int)
        } else {
            if (variant !== AeadVariant.TINK) {
                throw IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + (this.first as AesCtrHmacParameters).variant)
            }
            prefix = OutputPrefixes.tinkPrefix(this.fourth as Int)
        }
        return AesCtrHmacKey(
            this.first as AesCtrHmacParameters,
            this.second as io.flutter.embedding.android.r0,
            this.third as io.flutter.embedding.android.r0,
            prefix,
            this.fourth as Int?
        )
    }

    /**
     * Checks key size, then variant, then IV size, then tag size, and throws on the first one
     * missing.
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesGcmParameters(): AesGcmParameters {
        val num = this.first as Int?
        if (num == null) {
            throw GeneralSecurityException("Key size is not set")
        }
        val variant = this.fourth as AeadVariant?
        if (variant == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        val num2 = this.second as Int?
        if (num2 == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        val num3 = this.third as Int?
        if (num3 == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        return AesGcmParameters(num, num2, num3, variant)
    }

    /**
     * Collects every missing name before throwing, so one exception lists them all. For example,
     * with no selector and no bitrate the message ends " qualitySelector bitrate".
     */
    fun buildVideoSpec(): VideoSpec {
        var missing = if ((this.first as QualitySelector?) == null) " qualitySelector" else ""
        if ((this.second as Int?) == null) {
            missing = missing + " encodeFrameRate"
        }
        if ((this.third as Range<*>?) == null) {
            missing = text.Strings.concat(missing, " bitrate")
        }
        if ((this.fourth as Int?) == null) {
            missing = text.Strings.concat(missing, " aspectRatio")
        }
        if (missing.isEmpty()) {
            return VideoSpec(this.first as QualitySelector, this.second as Int, this.third as Range<*>, this.fourth as Int)
        }
        throw IllegalStateException("Missing required properties:" + missing)
    }

    /**
     * Rejects null at set time, so buildVideoSpec never sees a null selector that was set
     * explicitly.
     */
    fun setQualitySelector(selector: QualitySelector?) {
        if (selector == null) {
            throw NullPointerException("Null qualitySelector")
        }
        this.first = selector
    }

    /**
     * All four values must be set before the range checks. The key must be at least 16 bytes and
     * the tag at least 10.
     */
    @Throws(GeneralSecurityException::class)
    fun buildHmacParameters(): HmacParameters {
        val num = this.first as Int?
        if (num == null) {
            throw GeneralSecurityException("key size is not set")
        }
        if ((this.second as Int?) == null) {
            throw GeneralSecurityException("tag size is not set")
        }
        if ((this.third as HashType?) == null) {
            throw GeneralSecurityException("hash type is not set")
        }
        if ((this.fourth as HmacVariant?) == null) {
            throw GeneralSecurityException("variant is not set")
        }
        if (num < 16) {
            throw InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", this.first as Int))
        }
        val tagSize = this.second as Int
        val hashType = this.third as HashType
        if (tagSize < 10) {
            throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize))
        }
        // The tag cap is the digest length of each hash: 20 for SHA1, 28 for SHA224, 32 for
        // SHA256, 48 for SHA384 and 64 for SHA512. For example, SHA256 with a 33-byte tag is
        // rejected.
        if (hashType === HashType.SHA1) {
            if (tagSize > 20) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize))
            }
        } else if (hashType === HashType.SHA224) {
            if (tagSize > 28) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize))
            }
        } else if (hashType === HashType.SHA256) {
            if (tagSize > 32) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize))
            }
        } else if (hashType === HashType.SHA384) {
            if (tagSize > 48) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize))
            }
        } else {
            if (hashType !== HashType.SHA512) {
                throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
            }
            if (tagSize > 64) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize))
            }
        }
        // The constructor takes the variant before the hash type, the reverse of the slot order.
        return HmacParameters(this.first as Int, this.second as Int, this.fourth as HmacVariant, this.third as HashType)
    }

    fun setDefaultIvSize() {
        // Stores the 12-byte IV size without validation; 12 is one of the values setIvSize
        // accepts.
        this.second = 12
    }

    @Throws(GeneralSecurityException::class)
    fun setIvSize(size: Int) {
        // Only 12- and 16-byte IVs pass; for example, 8 throws.
        if (size != 12 && size != 16) {
            throw GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(size)))
        }
        this.second = size
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(size: Int) {
        // Both branches accept only 16, 24 or 32 bytes and store the size in first.
        when (kind) {
            7 -> {
                if (size != 16 && size != 24 && size != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)))
                }
                this.first = size
                return
            }
            else -> {
                if (size != 16 && size != 24 && size != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)))
                }
                this.first = size
                return
            }
        }
    }

    fun setDefaultTagSize() {
        when (kind) {
            7 -> {
                this.third = 16
                return
            }
            else -> {
                this.third = 16
                return
            }
        }
    }

    /**
     * The child shares this scope's evaluator, and its parent link makes unresolved names fall
     * back to this scope.
     */
    fun createChild(): MultiStateHolder {
        return MultiStateHolder(this, this.second as com.google.android.gms.internal.measurement.u_2)
    }

    /**
     * The visitor appends into the list in second. visitEnd later stores that list under this
     * member's signature.
     */
    override fun createChildScope(indexedPair: IndexedPair, source: SourceElement): ArgumentVisitor? {
        val loader = (this.third as ProtoParameters).loader as AnnotationLoader
        return loader.createAnnotationVisitor(indexedPair, source, this.second as ArrayList<Any?>)
    }

    /**
     * Nested annotations get their own list and a kind 4 wrapper whose parent is this collector.
     * When the nested annotation ends, the result is appended to this array.
     */
    override fun createNestedScope(indexedPair: IndexedPair): ArgumentVisitor? {
        val arrayList = ArrayList<Any?>()
        val collector = (this.second as AnnotationLoader).createArgumentVisitor(indexedPair, SourceElements.NONE, arrayList)
        return MultiStateHolder(collector, this, arrayList)
    }

    /**
     * A non-null bundle replaces the entry and a null bundle removes it. Either way the previous
     * bundle, or null, is returned.
     */
    fun setSavedState(str: String, bundle: Bundle?): Bundle? {
        val map = this.third as HashMap<String, Bundle>
        if (bundle != null) {
            return map.put(str, bundle)
        }
        return map.remove(str)
    }

    /**
     * An empty list returns the shared immutable empty list without locking. Otherwise a copy is
     * made under the list lock, so callers can iterate while fragments are being added.
     */
    fun getAddedFragments(): List<*> {
        if ((this.first as ArrayList<*>).isEmpty()) {
            return Collections.EMPTY_LIST
        }
        synchronized(this.first as ArrayList<*>) {
            return ArrayList(this.first as ArrayList<*>)
        }
    }

    /**
     * Expired exclusions are pruned first so they no longer filter anything. An entry is kept only
     * if neither its service location nor its priority is still excluded. Order is preserved.
     */
    fun filterUnexpired(list: List<*>): ArrayList<BaseUrlEntry> {
        val now = SystemClock.elapsedRealtime()
        val excludedLocations = this.first as HashMap<Any?, Long>
        removeExpiredEntries(now, excludedLocations)
        val excludedPriorities = this.second as HashMap<Any?, Long>
        removeExpiredEntries(now, excludedPriorities)
        val result = ArrayList<BaseUrlEntry>()
        for (i in list.indices) {
            val entry = list[i] as BaseUrlEntry
            if (!excludedLocations.containsKey(entry.serviceLocation) && !excludedPriorities.containsKey(entry.priority)) {
                result.add(entry)
            }
        }
        return result
    }

    /**
     * Returns null both for an unknown who and for an entry that removeActiveFragment has nulled
     * out.
     */
    fun findActiveFragment(str: String): FragmentRecord? {
        val stateHolder = (this.second as HashMap<String?, FragmentStateHolder?>)[str]
        if (stateHolder != null) {
            return stateHolder.fragment
        }
        return null
    }

    /**
     * Searches depth-first: each active fragment is checked, then its child manager's store. The
     * first match in map iteration order wins.
     */
    fun findFragmentRecursive(str: String): FragmentRecord? {
        for (stateHolder in (this.second as HashMap<String?, FragmentStateHolder?>).values) {
            if (stateHolder != null) {
                var fragment: FragmentRecord? = stateHolder.fragment
                if (str != fragment!!.who) {
                    fragment = fragment.childManager.fragmentStore.findFragmentRecursive(str)
                }
                if (fragment != null) {
                    return fragment
                }
            }
        }
        return null
    }

    /**
     * Null entries left by removeActiveFragment are skipped here.
     */
    fun getActiveFragmentStates(): ArrayList<FragmentStateHolder> {
        val list = ArrayList<FragmentStateHolder>()
        for (stateHolder in (this.second as HashMap<String?, FragmentStateHolder?>).values) {
            if (stateHolder != null) {
                list.add(stateHolder)
            }
        }
        return list
    }

    /**
     * Unlike getActiveFragmentStates, this keeps a null slot for every nulled entry.
     */
    fun getActiveFragments(): ArrayList<FragmentRecord?> {
        val list = ArrayList<FragmentRecord?>()
        for (stateHolder in (this.second as HashMap<String?, FragmentStateHolder?>).values) {
            if (stateHolder != null) {
                list.add(stateHolder.fragment)
                continue
            }
            list.add(null)
        }
        return list
    }

    /**
     * Bundles the class id and type arguments into one request and passes it to the lookup in
     * fourth.
     */
    fun getClassDescriptor(classId: IndexedPair, typeArguments: List<*>): ClassDescriptor {
        return (this.fourth as MemoizedFunction).invoke(ClassRequest(classId, typeArguments)) as ClassDescriptor
    }

    /**
     * ConcurrentHashMap.computeIfAbsent is atomic per key, so concurrent callers of the same name
     * get one shared value.
     */
    fun getOrCreateCached(str: String, factory: ValueFactory): Any? {
        return (this.first as ConcurrentHashMap<String, Any>).computeIfAbsent(str, com.google.ar.sceneform.rendering.k_2(this, factory, 1))
    }

    /**
     * Per-parameter annotations are stored under the member signature with "@" and the index
     * appended; for example, index 1 of "m()V" becomes "m()V@1". The list is created on first use
     * and shared by later visits.
     */
    fun getOrCreateScope(index: Int, indexedPair: IndexedPair, source: SourceElement): ArgumentCollector {
        val signature = this.first as MemberSignature
        val indexed = MemberSignature(signature.signature + "@" + index)
        val parameters = this.fourth as ProtoParameters
        val map = parameters.annotations as HashMap<Any?, Any?>
        var list = map[indexed] as MutableList<Any?>?
        if (list == null) {
            list = ArrayList()
            map[indexed] = list
        }
        return (parameters.loader as AnnotationLoader).createAnnotationVisitor(indexedPair, source, list)
    }

    /**
     * The whole lookup-or-create runs under the lock in fourth. A stored model is reused only if
     * it is an instance of the requested class, and a null entry never is.
     */
    fun getViewModel(modelClass: ModelClass, key: String): Model {
        var model: Model?
        synchronized(this.fourth as LockObject) {
            val store = this.first as ModelStore
            model = store.models.get(key) as Model?
            if (modelClass.isInstance(model)) {
                val factory = this.second as ModelFactory
                // Reused models from a saved-state factory get their handle attached again,
                // provided a lifecycle is present.
                if (factory is SavedStateModelFactory) {
                    val lifecycle = factory.lifecycle
                    if (lifecycle != null) {
                        val registry = factory.registry
                        ModelHandles.attachHandle(model, registry, lifecycle)
                    }
                }
            } else {
                // The creation extras are copied and then given the key under MODEL_KEY, so the
                // factory can see which key it is creating for.
                val extras = MutableExtras(this.third as CreationExtras)
                val modelKey: SharedKey = ModelHandles.MODEL_KEY
                extras.values.put(modelKey, key)
                val factory = this.second as ModelFactory
                // Factories that lack the newer create methods raise AbstractMethodError. The code
                // then falls back to the class-based method, and after that to the default one.
                model = try {
                    factory.create(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        factory.createForClass(ClassMapping.javaClassOf(modelClass), extras)
                    } catch (e1: AbstractMethodError) {
                        factory.createDefault(ClassMapping.javaClassOf(modelClass))
                    }
                }
                val store2 = this.first as ModelStore
                // Storing the new model replaces any previous one under the same key. The old
                // model is cleared so it is not left alive.
                val previous = store2.models.put(key, model!!) as Model?
                if (previous != null) {
                    previous.clear()
                }
            }
        }
        return model!!
    }

    /**
     * Builds the path inside the app's private "lib" directory, using System.mapLibraryName for
     * the platform-specific file name.
     */
    fun getLibraryFile(context: Context): File {
        (this.second as LibraryHelper).javaClass
        val libraryName = System.mapLibraryName("flutter")
        return File(context.getDir("lib", 0), libraryName)
    }

    /**
     * The check result is cached in third on first use; 0 is the granted value. The debug note is
     * logged on every call while the permission is missing.
     */
    fun hasAccessNetworkStatePermission(context: Context): Boolean {
        if ((this.third as Boolean?) == null) {
            this.third = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        if (!(this.third as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return this.third as Boolean
    }

    /**
     * Same caching pattern as the network-state check, kept in second.
     */
    fun hasWakeLockPermission(context: Context): Boolean {
        if ((this.second as Boolean?) == null) {
            this.second = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (!(this.second as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return this.second as Boolean
    }

    /**
     * Delegates to the collector in first, which for kind 4 is the nested annotation's own
     * collector.
     */
    override fun getScope(stringWrapper: StringWrapper?): ArrayArgumentVisitor? {
        return (this.first as ArgumentCollector).getScope(stringWrapper)
    }

    override fun addClassLiteral(stringWrapper: StringWrapper?, attachEvent: AttachEvent) {
        (this.first as ArgumentCollector).addClassLiteral(stringWrapper, attachEvent)
    }

    override fun addEnumValue(stringWrapper: StringWrapper?, indexedPair: IndexedPair, entryName: StringWrapper) {
        (this.first as ArgumentCollector).addEnumValue(stringWrapper, indexedPair, entryName)
    }

    override fun addAnnotation(stringWrapper: StringWrapper?, indexedPair: IndexedPair): ArgumentVisitor? {
        return (this.first as ArgumentCollector).addAnnotation(stringWrapper, indexedPair)
    }

    /**
     * Kind 3 stores its values only if at least one was collected. Kind 4 ends the nested
     * annotation and appends it to its parent array. Every other kind finishes an array argument.
     */
    override fun visitEnd() {
        when (kind) {
            3 -> {
                val values = this.second as ArrayList<Any?>
                if (!values.isEmpty()) {
                    ((this.third as ProtoParameters).annotations as HashMap<Any?, Any?>).put(this.first as MemberSignature, values)
                }
                return
            }
            4 -> {
                (this.second as ArgumentCollector).visitEnd()
                ((this.third as MultiStateHolder).first as ArrayList<Any?>).add(
                    AnnotationConstant(ListHelpers.single(this.fourth as ArrayList<*>) as AnnotationDescriptor)
                )
                return
            }
            else -> {
                val collector = this.fourth as ArgumentCollector
                val name = this.third as StringWrapper?
                val elements = this.first as ArrayList<Any?>
                if (name != null) {
                    // A matching parameter turns the compacted elements into a typed array of that
                    // parameter's type.
                    val parameter = AnnotationParameters.findByName(name, collector.annotationClass as ClassDescriptor)
                    if (parameter != null) {
                        val arguments = collector.arguments as HashMap<Any?, Any?>
                        val compacted = ListCompaction.compact(elements)
                        val type = (parameter as ValueParameterImpl).type
                        arguments[name] = TypedArrayConstant(compacted, type)
                    } else if ((collector.loader as AnnotationLoader).isRepeatableContainer(collector.annotationClassId as IndexedPair) && name.asString() == "value") {
                        val annotations = ArrayList<Any?>()
                        for (element in elements) {
                            if (element is AnnotationConstant) {
                                annotations.add(element)
                            }
                        }
                        val result = collector.result as MutableCollection<Any?>
                        for (constant in annotations) {
                            result.add((constant as AnnotationConstant).value as AnnotationDescriptor)
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Events for periods that do not map to this child are dropped; otherwise the dispatcher is
     * refreshed before forwarding.
     */
    override fun onLoadCompleted(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo, loadData: LoadData) {
        if (updateEventDispatchers(windowIndex, periodId)) {
            (this.second as SourceEventDispatcher).loadCompleted(loadInfo, adjustTimeRange(loadData, periodId))
        }
    }

    /**
     * Every path closes the encoded data once. Produced audio while audio is disabled is an
     * assertion failure.
     */
    override fun onAudioData(data: EncodedData) {
        val session = this.third as RecordingSession
        val cameraProvider = this.fourth as CameraProvider
        if (cameraProvider.audioState == AudioState.DISABLED) {
            data.close()
            throw AssertionError("Audio is not enabled but audio encoded data is being produced.")
        }
        // Before the muxer exists, audio is copied into the pending buffer because the original is
        // closed right after. The muxer starts once video data is also pending. While stopping,
        // audio is dropped instead.
        if (cameraProvider.muxer == null) {
            if (cameraProvider.stopping) {
                Logger.debug("Recorder", "Drop audio data since recording is stopping.")
            } else {
                cameraProvider.pendingAudioBuffer.enqueue(CopiedEncodedData(data))
                if (cameraProvider.pendingVideoData != null) {
                    Logger.debug("Recorder", "Received audio data. Starting muxer...")
                    cameraProvider.startMuxer(session)
                } else {
                    Logger.debug("Recorder", "Cached audio data while we wait for video keyframe before starting muxer.")
                }
            }
            data.close()
            return
        }
        // A write failure closes the data, attaching any close failure as suppressed, and
        // rethrows.
        try {
            cameraProvider.writeAudioData(data, session)
        } catch (e: Throwable) {
            try {
                data.close()
            } catch (e2: Throwable) {
                e.addSuppressed(e2)
            }
            throw e
        }
        data.close()
    }

    /**
     * Completes the stop callback with no value.
     */
    override fun onEncodeStop() {
        (this.first as Callback).set(null)
    }

    /**
     * Clears the crop and the awaited rectangle, then fails any pending zoom callback with a
     * cancellation.
     */
    override fun onCameraClosed() {
        this.fourth = null
        this.second = null
        val callback = this.third as Callback?
        if (callback != null) {
            callback.setException(OperationCanceledException("Camera is not active."))
            this.third = null
        }
    }

    /**
     * A pending zoom completes only when a capture result carries exactly the requested crop
     * rectangle. Its state is then cleared so later results do nothing.
     */
    override fun onCaptureCompleted(totalCaptureResult: TotalCaptureResult) {
        if ((this.third as Callback?) == null) {
            return
        }
        val request = totalCaptureResult.request
        val cropRegion = request?.get(CaptureRequest.SCALER_CROP_REGION)
        val rect = this.fourth as Rect?
        if (rect == null || rect != cropRegion) {
            return
        }
        (this.third as Callback).set(null)
        this.third = null
        this.fourth = null
    }

    /**
     * Digital crop zoom can't go below the full sensor area, so the minimum is 1.
     */
    override fun getMinZoom(): Float {
        return 1.0f
    }

    /**
     * A missing or sub-1 characteristic both yield 1, so callers always get a range of at least 1.
     */
    override fun getMaxZoom(): Float {
        val maxZoom = (this.first as CameraCharacteristicsWrapper).getValue(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        if (maxZoom == null) {
            return 1.0f
        }
        if (maxZoom < 1.0f) {
            return 1.0f
        }
        return maxZoom
    }

    /**
     * Falls back to the full active array while no zoom crop has been set.
     */
    override fun getCropSensorRegion(): Rect {
        val crop = this.second as Rect?
        if (crop != null) {
            return crop
        }
        return (this.first as CameraCharacteristicsWrapper).getValue(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) as Rect
    }

    /**
     * Runs the create-failure handler from second when it was kept.
     */
    override fun onCreateFailure(str: String?) {
        val function1 = this.second as Function1<String?, Any?>?
        if (function1 != null) {
            function1.invoke(str)
        }
    }

    /**
     * Runs the create-success handler from first when it was kept.
     */
    override fun onCreateSuccess(sessionDescription: SessionDescription) {
        val function1 = this.first as Function1<SessionDescription, Any?>?
        if (function1 != null) {
            function1.invoke(sessionDescription)
        }
    }

    /**
     * Runs the set-failure handler from fourth when it was kept.
     */
    override fun onSetFailure(str: String?) {
        val function1 = this.fourth as Function1<String?, Any?>?
        if (function1 != null) {
            function1.invoke(str)
        }
    }

    /**
     * Runs the set-success task from third when it was kept.
     */
    override fun onSetSuccess() {
        val task = this.third as BlockingTask?
        if (task != null) {
            task.invoke()
        }
    }

    /**
     * Records a fixed error tag, the message and the object, overwriting any earlier error.
     */
    override fun onError(obj: Any?, str: String?) {
        this.first = "sqlite_error"
        this.third = str
        this.fourth = obj
    }

    /**
     * Same forwarding rule as onLoadCompleted, applied to canceled loads.
     */
    override fun onLoadCanceled(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo, loadData: LoadData) {
        if (updateEventDispatchers(windowIndex, periodId)) {
            (this.second as SourceEventDispatcher).loadCanceled(loadInfo, adjustTimeRange(loadData, periodId))
        }
    }

    /**
     * Same forwarding rule, passing the exception and the flag through unchanged.
     */
    override fun onLoadError(
        windowIndex: Int,
        periodId: PeriodId?,
        loadInfo: LoadInfo,
        loadData: LoadData,
        iOException: IOException,
        z: Boolean
    ) {
        if (updateEventDispatchers(windowIndex, periodId)) {
            (this.second as SourceEventDispatcher).loadError(loadInfo, adjustTimeRange(loadData, periodId), iOException, z)
        }
    }

    /**
     * Same forwarding rule; a started load has no load info to pass.
     */
    override fun onLoadStarted(windowIndex: Int, periodId: PeriodId?, loadData: LoadData) {
        if (updateEventDispatchers(windowIndex, periodId)) {
            (this.second as SourceEventDispatcher).loadStarted(adjustTimeRange(loadData, periodId))
        }
    }

    /**
     * Same forwarding rule, applied to completed media chunks.
     */
    override fun onMediaChunk(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo, loadData: LoadData) {
        if (updateEventDispatchers(windowIndex, periodId)) {
            (this.second as SourceEventDispatcher).mediaChunk(loadInfo, adjustTimeRange(loadData, periodId))
        }
    }

    /**
     * Same forwarding rule, applied to upstream discards.
     */
    override fun onUpstreamDiscarded(windowIndex: Int, periodId: PeriodId?, loadData: LoadData) {
        if (updateEventDispatchers(windowIndex, periodId)) {
            (this.second as SourceEventDispatcher).upstreamDiscarded(adjustTimeRange(loadData, periodId))
        }
    }

    /**
     * Frames are passed on only while the provider reports no source error.
     */
    override fun onVideoFrame(config: OutputConfig) {
        if ((this.fourth as CameraProvider).sourceError == null) {
            (this.second as ResultHandler).accept(config)
        }
    }

    // Limits the event to the requested pointers, then offers it to the node and, when bubbling, to its parents.
    fun dispatchToNode(
        event: MotionEvent,
        hitResult: com.google.ar.sceneform.e_2,
        node: Node?,
        pointerMask: Int,
        bubble: Boolean
    ): Node? {
        // Each pointer id sets one bit. For example, ids 0 and 2 give 5, and a mask of 4 leaves 4.
        // Since 4 differs from 5, the event is split down to pointer 2.
        var motionEvent = event
        var target = node
        val pointerCount = motionEvent.pointerCount
        var split = 0
        var allPointers = 0
        for (i in 0 until pointerCount) {
            allPointers = allPointers or (1 shl motionEvent.getPointerId(i))
        }
        val pointers = pointerMask and allPointers
        // If none of the requested pointers are present, nothing is dispatched.
        if (pointers == 0) {
            return null
        }
        if (pointers != allPointers) {
            val args = this.second as Array<Any?>
            // The split method is looked up once and cached in first. The argument array from
            // second is reused for each call.
            if ((this.first as Method?) == null) {
                try {
                    this.first = MotionEvent::class.java.getMethod("split", Int::class.javaPrimitiveType)
                } catch (e: ReflectiveOperationException) {
                    throw RuntimeException("Splitting MotionEvent not supported.", e)
                }
            }
            try {
                args[0] = pointers
                val result = (this.first as Method).invoke(motionEvent, *args)
                if (result != null) {
                    motionEvent = result as MotionEvent
                }
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Unable to split MotionEvent.", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Unable to split MotionEvent.", e)
            }
            split = 1
        }
        // With bubbling, the event climbs parent nodes until one consumes it. Without bubbling,
        // only the given node is tried.
        while (target != null && !target.dispatchTouchEvent(hitResult, motionEvent)) {
            if (bubble) {
                target = target.parentNode
                continue
            }
            target = null
        }
        if (target == null) {
            motionEvent.actionMasked
        }
        // Only a split copy is recycled here; the caller's original event is left alone.
        if (split != 0) {
            motionEvent.recycle()
        }
        return target
    }

    // Clears the mask from every entry and unlinks entries that are left without flags.
    fun clearFlags(mask: Int) {
        // Walks the singly linked list that starts at fourth. previous advances only past kept
        // nodes, so runs of emptied nodes are unlinked correctly.
        var node = this.fourth as FlagNode?
        var previous: FlagNode? = null
        var next: FlagNode?
        while (node != null) {
            next = node.next as FlagNode?
            val flags = node.flags
            var emptied = false
            // For example, flags 3 with mask 1 become 2 and the node stays; flags 1 with mask 1
            // become 0 and the node is removed.
            if ((flags and mask) != 0) {
                node.flags = flags and mask.inv()
                emptied = node.flags == 0
            }
            if (emptied) {
                if (previous == null) {
                    this.fourth = next
                } else {
                    previous.next = next
                }
            } else {
                previous = node
            }
            node = next
        }
    }

    /**
     * Parsers are keyed by the key class and the object identifier. Registering an equal parser
     * again does nothing, equality is checked in both directions, and a different parser for the
     * same key throws.
     */
    @Throws(GeneralSecurityException::class)
    fun registerKeyParser(parser: KeyParser) {
        val index = ParserIndex(ProtoKey::class.java, parser.objectIdentifier)
        val parsers = this.second as HashMap<Any?, Any?>
        if (parsers.containsKey(index)) {
            val existing = parsers[index] as KeyParser
            if (!existing.equals(parser) || !parser.equals(existing)) {
                val message = "Attempt to register non-equal parser for already existing object of type: $index"
                throw GeneralSecurityException(message)
            }
            return
        }
        parsers[index] = parser
    }

    /**
     * Serializers are keyed by the key class and the serialized form. The duplicate rules match
     * those for key parsers.
     */
    @Throws(GeneralSecurityException::class)
    fun registerKeySerializer(serializer: KeySerializer) {
        val index = SerializerIndex(serializer.keyClass, ProtoKey::class.java)
        val serializers = this.first as HashMap<Any?, Any?>
        if (serializers.containsKey(index)) {
            val existing = serializers[index] as KeySerializer
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $index")
            }
            return
        }
        serializers[index] = serializer
    }

    /**
     * Same duplicate rules, keyed by the parameters class and the object identifier.
     */
    @Throws(GeneralSecurityException::class)
    fun registerParametersParser(parser: ParametersParser) {
        val index = ParserIndex(ProtoParameters::class.java, parser.objectIdentifier)
        val parsers = this.fourth as HashMap<Any?, Any?>
        if (parsers.containsKey(index)) {
            val existing = parsers[index] as ParametersParser
            if (!existing.equals(parser) || !parser.equals(existing)) {
                val message = "Attempt to register non-equal parser for already existing object of type: $index"
                throw GeneralSecurityException(message)
            }
            return
        }
        parsers[index] = parser
    }

    /**
     * Same duplicate rules, keyed by the parameters class and the serialized form.
     */
    @Throws(GeneralSecurityException::class)
    fun registerParametersSerializer(serializer: ParametersSerializer) {
        val index = SerializerIndex(serializer.parametersClass, ProtoParameters::class.java)
        val serializers = this.third as HashMap<Any?, Any?>
        if (serializers.containsKey(index)) {
            val existing = serializers[index] as ParametersSerializer
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $index")
            }
            return
        }
        serializers[index] = serializer
    }

    /**
     * The finally block releases the latch on every exit, so threads waiting on it never block on
     * this call.
     */
    fun loadPublicSuffixList() {
        try {
            Platforms.current
            if (Build.FINGERPRINT == null) {
                throw IOException("Platform applicationContext not initialized. Possibly running Android unit test without Robolectric. Android tests should run with Robolectric and call OkHttp.initialize before test")
            }
            throw IOException("Platform applicationContext not initialized. Startup Initializer possibly disabled, call OkHttp.initialize before test.")
        } finally {
            (this.third as CountDownLatch).countDown()
        }
    }

    // Picks among the best-priority entries by weight and remembers the pick for that group.
    fun selectWeightedCandidate(list: List<*>): BaseUrlEntry? {
        // Fewer than two usable entries returns the only one, or null when none are left.
        val map = this.third as HashMap<Any?, Any?>
        val candidates = filterUnexpired(list)
        if (candidates.size < 2) {
            return IterableHelpers.getFirst(candidates, null) as BaseUrlEntry?
        }
        // After sorting, the first entry's priority defines the group. The later subList assumes
        // the group's entries sit contiguously at the front.
        Collections.sort(candidates, Comparators(0))
        val prioritized = ArrayList<Pair<Any?, Int>>()
        val priority = candidates[0].priority
        var index = 0
        while (index < candidates.size) {
            val entry = candidates[index]
            if (priority == entry.priority) {
                prioritized.add(Pair(entry.serviceLocation, Integer.valueOf(entry.weight)))
                index++
                continue
            }
            // A group of one is returned directly, with no random draw and no caching.
            if (prioritized.size == 1) {
                return candidates[0]
            }
            break
        }
        // Picks are cached by the list of location and weight pairs. The same group composition
        // therefore keeps returning the same entry until the group changes.
        val cached = map[prioritized] as BaseUrlEntry?
        if (cached != null) {
            return cached
        }
        val top = candidates.subList(0, prioritized.size)
        var totalWeight = 0
        for (i in top.indices) {
            totalWeight += top[i].weight
        }
        // Draws r in [0, total) and subtracts weights in order until r goes negative. For example,
        // with weights 3 and 1, r of 2 picks the first and r of 3 picks the second.
        var remaining = (this.fourth as Random).nextInt(totalWeight)
        val iterator = top.iterator()
        var selected: BaseUrlEntry
        while (true) {
            if (!iterator.hasNext()) {
                selected = IterableHelpers.getLast(top) as BaseUrlEntry
                break
            }
            selected = iterator.next()
            remaining -= selected.weight
            if (remaining < 0) {
                break
            }
        }
        map[prioritized] = selected
        return selected
    }

    /**
     * Sets the provider's audio listener.
     */
    override fun setAndroidListener(listener: io.flutter.embedding.android.w_2) {
        (this.fourth as CameraProvider).audioListener = listener
    }

    /**
     * Centers a crop of the active array scaled by 1 over the ratio. For example, 4000x3000 at
     * ratio 2 gives Rect(1000, 750, 3000, 2250).
     */
    override fun setExposureCompensation(zoomRatio: Float, callback: Callback) {
        val rect = (this.first as CameraCharacteristicsWrapper).getValue(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) as Rect
        val cropWidth = rect.width() / zoomRatio
        val cropHeight = rect.height() / zoomRatio
        val left = (rect.width() - cropWidth) / 2.0f
        val top = (rect.height() - cropHeight) / 2.0f
        this.second = Rect(left.toInt(), top.toInt(), (left + cropWidth).toInt(), (top + cropHeight).toInt())
        // A still-pending earlier request is failed before the new callback replaces it. Only the
        // latest zoom completes, when a capture result shows its rectangle.
        val pending = this.third as Callback?
        if (pending != null) {
            pending.setException(OperationCanceledException("There is a new zoomRatio being set"))
        }
        this.fourth = this.second as Rect
        this.third = callback
    }

    /**
     * Delegates the member value to the collector in first.
     */
    override fun setMemberValue(stringWrapper: StringWrapper?, obj: Any?) {
        (this.first as ArgumentCollector).setMemberValue(stringWrapper, obj)
    }

    /**
     * Looks in this scope first, then in each parent. A name missing all the way to the root
     * throws, for example "x is not defined".
     */
    fun getVariable(name: String): com.google.android.gms.internal.measurement.n_2? {
        val variables = this.third as HashMap<String, com.google.android.gms.internal.measurement.n_2>
        if (variables.containsKey(name)) {
            return variables[name]
        }
        val parent = this.first as MultiStateHolder?
        if (parent == null) {
            throw IllegalArgumentException(text.Strings.concat(name, " is not defined"))
        }
        return parent.getVariable(name)
    }

    /**
     * Returns true if this scope or any ancestor defines the name.
     */
    fun hasVariable(name: String): Boolean {
        if ((this.third as HashMap<*, *>).containsKey(name)) {
            return true
        }
        val parent = this.first as MultiStateHolder?
        if (parent != null) {
            return parent.hasVariable(name)
        }
        return false
    }

    /**
     * Assigning a name that is not local but exists in an ancestor updates that ancestor instead
     * of shadowing it. Names listed in fourth are never changed, and a null value removes the
     * name.
     */
    fun setVariable(str: String, value: com.google.android.gms.internal.measurement.n_2?) {
        val variables = this.third as HashMap<String, com.google.android.gms.internal.measurement.n_2>
        if (!variables.containsKey(str)) {
            val parent = this.first as MultiStateHolder?
            if (parent != null && parent.hasVariable(str)) {
                parent.setVariable(str, value)
                return
            }
        }
        if ((this.fourth as HashMap<*, *>).containsKey(str)) {
            return
        }
        if (value == null) {
            variables.remove(str)
            return
        }
        variables[str] = value
    }

    /**
     * Always writes to this scope even when an ancestor has the name, while still honoring the
     * fixed names in fourth and null meaning removal.
     */
    fun setLocalVariable(str: String, value: com.google.android.gms.internal.measurement.n_2?) {
        val variables = this.third as HashMap<String, com.google.android.gms.internal.measurement.n_2>
        if ((this.fourth as HashMap<*, *>).containsKey(str)) {
            return
        }
        if (value == null) {
            variables.remove(str)
            return
        }
        variables[str] = value
    }

    /**
     * Evaluates the node with this scope through the evaluator in second.
     */
    fun evaluate(node: com.google.android.gms.internal.measurement.n_2): com.google.android.gms.internal.measurement.n_2 {
        return (this.second as com.google.android.gms.internal.measurement.u_2).c(this, node)
    }

    /**
     * Returns the last statement's result, or the default when there are none. Only results of
     * types o_2 or m_2 are evaluated further in the given scope; others are returned as converted.
     */
    fun evaluateAll(scope: MultiStateHolder, vararg statements: b4_2): com.google.android.gms.internal.measurement.n_2 {
        var result = com.google.android.gms.internal.measurement.n_2.V
        for (statement in statements) {
            result = NodeConverter.convert(statement)
            ScopeGuard.check(this.third as MultiStateHolder)
            if (result is com.google.android.gms.internal.measurement.o_2 || result is com.google.android.gms.internal.measurement.m_2) {
                result = (this.first as com.google.android.gms.internal.measurement.u_2).c(scope, result)
            }
        }
        return result
    }

    /**
     * Evaluates the block's entries by index in order. It stops at the first result of type f_2
     * and returns that result.
     */
    fun evaluateBlock(block: com.google.android.gms.internal.measurement.d_2): com.google.android.gms.internal.measurement.n_2 {
        var result = com.google.android.gms.internal.measurement.n_2.V
        val iterator = block.q() as Iterator<*>
        while (iterator.hasNext()) {
            val index = iterator.next() as Int
            result = (this.second as com.google.android.gms.internal.measurement.u_2).c(this, block.s(index))
            if (result is com.google.android.gms.internal.measurement.f_2) {
                break
            }
        }
        return result
    }

    /**
     * Stores the delivered value in second, overwriting any earlier one.
     */
    override fun success(obj: Any?) {
        this.second = obj
    }

    /**
     * A period that does not map to this child returns false so the caller drops the event.
     * Dispatchers are rebuilt only when the mapped window or period differs, so unchanged ones are
     * reused.
     */
    fun updateEventDispatchers(windowIndex: Int, periodId: PeriodId?): Boolean {
        val mappedPeriodId: PeriodId?
        val obj = this.first
        val source = this.fourth as CompositeSource
        if (periodId != null) {
            mappedPeriodId = source.mapPeriodId(obj, periodId)
            if (mappedPeriodId == null) {
                return false
            }
        } else {
            mappedPeriodId = null
        }
        val mappedIndex = source.mapWindowIndex(windowIndex, obj)
        val dispatcher = this.second as SourceEventDispatcher
        if (dispatcher.windowIndex != mappedIndex || !ObjectUtil.areEqual(dispatcher.periodId, mappedPeriodId)) {
            this.second = source.createEventDispatcher(mappedIndex, mappedPeriodId)
        }
        val drmDispatcher = this.third as DrmEventDispatcher
        if (drmDispatcher.windowIndex != mappedIndex || !ObjectUtil.areEqual(drmDispatcher.periodId, mappedPeriodId)) {
            this.third = source.createDrmEventDispatcher(mappedIndex, mappedPeriodId)
        }
        return true
    }

    companion object {
        @JvmField
        var instance: MultiStateHolder? = null

        /**
         * Lazily creates one kind 0 instance under the class lock and returns that same instance
         * afterwards.
         */
        @JvmStatic
        fun getInstance(): MultiStateHolder {
            synchronized(MultiStateHolder::class.java) {
                if (instance == null) {
                    instance = MultiStateHolder(0)
                }
                return instance!!
            }
        }

        /**
         * An entry expires when its time is at or before now. Keys are collected first and removed
         * afterwards, because removing while iterating the map would fail.
         */
        @JvmStatic
        fun removeExpiredEntries(now: Long, map: HashMap<Any?, Long>) {
            val expired = ArrayList<Any?>()
            for ((key, value) in map) {
                if (value <= now) {
                    expired.add(key)
                }
            }
            for (i in expired.indices) {
                map.remove(expired[i])
            }
        }
    }
}

/*
 * Holds five untyped slots whose contents depend on kind, and serves unrelated roles through them:
 * migrating secure storage after biometric prompts, sharing files and text through a chooser,
 * saved state backed by flows, an upload scheduler factory, timed-text cues, a window for an AR
 * scene view, a stored topic queue, identity id caching, dual-camera output linking and a camera
 * image-capture pipeline. Each secondary constructor fixes kind and fills the slots for one role.
 * Each method casts the slots back to the types its matching constructor stored. Calling a method
 * on a holder built by another constructor fails at the first cast or null check.
 */
package bridge

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.hardware.biometrics.BiometricPrompt
import android.hardware.camera2.CameraCharacteristics
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.util.Range
import android.util.Size
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.content.FileProvider

import com.google.ar.sceneform.ArSceneView

import dev.fluttercommunity.plus.share.SharePlusPendingIntent

import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.regex.Pattern

import javax.crypto.Cipher

import adapters.EdgeCallback
import adapters.ImageReaderWrapper

import audio.AudioSettings

import authority.AuthorityFunction

import backends.BackendLookup

import bindings.MessageBinding

import callbacks.CaptureCallbackAdapter

import camera.CameraHandle
import camera.CaptureCallback
import camera.DeferredSurface
import camera.ImageCaptureOptions
import camera.ImageInputOptions
import camera.ImageReaderHandle
import camera.SurfaceConfig
import camera.UseCaseOptions

import capture.CaptureNode
import capture.CaptureOptionUnpacker
import capture.OptionBundle

import captions.Caption
import captions.CaptionBuilder

import checks.Checks

import constants.AttachEvent
import constants.Attachment

import credentials.CredentialHolder

import descriptors.Items

import dualsurface.DualOutConfig
import dualsurface.DualProcessor

import encryptedprefs.EncryptedPreferences

import events.EventStorage

import flags.FlagFunction

import flows.MutableValueFlow
import flow.StateFlowImpl

import app.tasks3.Futures

import guards.StorageGuard

import http2.ConnectionListener
import http2.PushHandler

import identityclient.IdentityClient

import identitymodel.IdentityRequest
import identitymodel.IdentityResult

import imageops.ImageStep

import imaging.ClosingImageReader
import imaging.DynamicRange
import imaging.ImmediateSurface
import imaging.MetadataImageReader
import imaging.OutputTransform

import inject.InstanceFactory

import jpeg.JpegEncoder

import lazyvalues.DeferredValue

import markup.MarkupNode
import markup.RegionInfo
import markup.RemovableSpan

import marshalling.RequestMarshalling

import mathutil.DurationMath

import mediaspec.VideoSpec

import metrics.Timing

import migration.MigrationCallback

import names.IndexedPair
import names.StringWrapper

import operations.ProcessingStep

import operators.OperatorHost

import options.IoOptions
import options.TargetOptions

import pipeline.CaptureInput
import pipeline.CaptureNodeConsumer
import pipeline.CaptureOutput
import pipeline.ProcessingConsumer
import pipeline.ProcessingNode
import pipeline.SurfaceCloseTask

import processing.CreateOutputFunction
import processing.Edge
import processing.ProcessingEdge

import providers.Supplier

import reflection.MessageType

import requests.Marker

import resolution.ResolverComponents
import resolution.TypeParameterResolver

import responses.ResponseHandler

import savedstate.SavedStateCallback

import scheduling.UploadScheduler

import securestorage.AuthCallback
import securestorage.Response
import securestorage.SecureStorage

import share.ShareResultManager

import subtitles.CueTimeline
import subtitles.TypeResolver

import support.CallbackUtils
import support.CameraUtils
import support.ImageReaders
import support.ResultParser

import tasks.TaskRunner

import threading.Threads

import wrappers.Wrapper

// The meaning of the five slots depends on [kind], which each constructor fixes.
class TaggedHolder(@JvmField val kind: Int) : Handle, InstanceFactory, AuthCallback, CueTimeline {
    /**
     * First slot. Its type follows kind: for example a Context for kind 17, a MarkupNode for kind
     * 16 and the capture config for kind 11.
     */
    @JvmField var primary: Any? = null
    /**
     * Second slot. For kinds 17 and 8 it starts null: an Activity may be placed here for sharing,
     * and the identity id is cached here once fetched.
     */
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var quaternary: Any? = null
    @JvmField var quinary: Any? = null

    /**
     * Migration holder with a caller-chosen kind. The auth callbacks read the slots differently by
     * branch. With kind 12, primary is EncryptedPreferences, secondary the target
     * SharedPreferences, tertiary the preferences that receive the migration flag and quaternary a
     * Response. With any other kind, primary is a Cipher, secondary the HashMap of data, tertiary
     * the SharedPreferences to write and quaternary a MigrationCallback.
     */
    constructor(
        storage: SecureStorage?,
        migrationSource: Any?,
        migrationTarget: Any?,
        preferences: SharedPreferences?,
        callback: AuthCallback?,
        kind: Int,
    ) : this(kind) {
        quinary = storage
        primary = migrationSource
        secondary = migrationTarget
        tertiary = preferences
        quaternary = callback
    }

    /**
     * Kind 17 share holder. secondary starts null, so sharing uses the plain context until an
     * Activity is stored there. quaternary is evaluated lazily in shareContent as the FileProvider
     * authority string, and quinary as extra PendingIntent flags.
     */
    constructor(context: Context, manager: ShareResultManager) : this(17) {
        primary = context
        secondary = null
        tertiary = manager
        quaternary = lazy(AuthorityFunction(this, 1))
        quinary = lazy(FlagFunction(11))
    }

    /**
     * Kind 6 saved-state holder. primary is a mutable copy, so putValue never writes into the
     * caller's map. tertiary and quaternary map keys to flows that putValue updates.
     */
    constructor(initialState: Map<String, Any?>) : this(6) {
        primary = initialState.toMutableMap()
        secondary = LinkedHashMap<String, Any?>()
        tertiary = LinkedHashMap<String, Any?>()
        quaternary = LinkedHashMap<String, Any?>()
        quinary = SavedStateCallback(this, 1)
    }

    /**
     * Kind 9 factory. Only providers are stored here, and get() resolves all five each time it is
     * called.
     */
    constructor(
        executorProvider: Supplier<*>?,
        backendProvider: Supplier<*>?,
        workScheduler: Wrapper?,
        eventStorageProvider: Supplier<*>?,
        guardProvider: Supplier<*>?,
    ) : this(9) {
        primary = executorProvider
        secondary = backendProvider
        tertiary = workScheduler
        quaternary = eventStorageProvider
        quinary = guardProvider
    }

    /**
     * Kind 16 timed-text subtitle. The TreeSet keeps event times sorted and distinct, so times {5,
     * 1, 5, 3} become the array [1, 3, 5], which the timestamp methods index and search. styles
     * must be non-null, because Collections.unmodifiableMap rejects null.
     */
    constructor(root: MarkupNode, styles: HashMap<*, *>?, regions: HashMap<*, *>?, images: HashMap<*, *>?) : this(16) {
        primary = root
        quaternary = regions
        quinary = images
        tertiary = Collections.unmodifiableMap(styles)
        val packed = TreeSet<Long>()
        var i = 0
        root.collectEventTimes(packed, false)
        val times = LongArray(packed.size)
        val it = packed.iterator()
        while (it.hasNext()) {
            times[i++] = it.next()
        }
        secondary = times
    }

    /**
     * Kind 3 window holder. The layout params get a fixed window title, and a fresh FrameLayout is
     * created from the given context.
     */
    constructor(context: Context, view: ArSceneView?) : this(3) {
        primary = view
        secondary = context.getSystemService("window") as WindowManager?
        val params = WindowManager.LayoutParams(-2, -2, 1000, 16777752, -3)
        params.setTitle("ViewRenderableWindow")
        tertiary = params
        quaternary = FrameLayout(context)
        quinary = ViewGroup.LayoutParams(-2, -2)
    }

    /**
     * Kind 10 topic queue. secondary is the preference key and tertiary the item separator, both
     * fixed here. The deque in quaternary is filled by loadTopicQueue while it holds that deque's
     * lock.
     */
    constructor(preferences: SharedPreferences?, executor: ScheduledThreadPoolExecutor?) : this(10) {
        quaternary = ArrayDeque<String>()
        primary = preferences
        secondary = "topic_operation_queue"
        tertiary = ","
        quinary = executor
    }

    /**
     * Kind 8 identity holder. secondary, the cached identity id, starts null, so the first
     * getIdentityId makes a request. quaternary holds the logins sent with it, and quinary holds
     * the listeners told of id changes.
     */
    constructor(identityPoolId: String?, client: IdentityClient?) : this(8) {
        tertiary = identityPoolId
        quaternary = HashMap<String, String>()
        quinary = ArrayList<CredentialHolder>()
        primary = client
    }

    /**
     * Kind 1 dual-camera holder. Only the processor and the two cameras are kept; linkOutputEdge
     * receives its cameras as arguments.
     */
    constructor(primaryCamera: CameraHandle?, secondaryCamera: CameraHandle?, processor: DualProcessor?) : this(1) {
        secondary = primaryCamera
        tertiary = secondaryCamera
        primary = processor
    }

    /**
     * Kind 11 capture pipeline. It must be built on the main thread. Options are unpacked into
     * secondary, and the output formats are chosen. A CaptureNode gets its readers, surfaces and
     * callbacks, and its output is joined to a ProcessingNode. The ProcessingNode then receives
     * its processing steps. release() undoes the reader and surface part.
     */
    constructor(
        config: ImageCaptureOptions,
        size: Size,
        characteristics: CameraCharacteristics?,
        isVirtualCamera: Boolean,
    ) : this(11) {
        Threads.checkMainThread()
        primary = config
        // A config without an unpacker fails here. The message names the TARGET_NAME option, or
        // config.toString() when that option is absent.
        val unpacker = config.retrieveOption(UseCaseOptions.CAPTURE_UNPACKER, null) as CaptureOptionUnpacker?
        if (unpacker == null) {
            val name = config.toString()
            throw IllegalStateException(
                "Implementation is missing option unpacker for " + (config.retrieveOption(TargetOptions.TARGET_NAME, name) as String)
            )
        }
        val optionBuilder = OptionBundle()
        unpacker.unpack(config, optionBuilder)
        secondary = optionBuilder.build()
        val captureNode = CaptureNode()
        // Both fields are cleared so that only the virtual-camera branch below sets
        // noMetadataReader.
        captureNode.currentRequest = null
        captureNode.noMetadataReader = null
        tertiary = captureNode
        val executor = config.retrieveOption(IoOptions.IO_EXECUTOR, CameraUtils.ioExecutor()) as Executor?
        Objects.requireNonNull(executor)
        val processingNode = ProcessingNode(executor, characteristics)
        quaternary = processingNode
        val formats = ArrayList<Int>()
        // A nonzero OUTPUT_FORMAT_MODE requests two formats, which makes hasSecondary true and
        // creates a second reader and surface below.
        if ((config.retrieveOption(ImageInputOptions.OUTPUT_FORMAT_MODE, 0) as Int) != 0) {
            formats.add(32)
            formats.add(256)
        } else {
            // With one format, BUFFER_FORMAT wins if set. Otherwise OUTPUT_FORMAT is kept only
            // when it is 4101 or 32, and any other value or no value gives 256. For example, an
            // OUTPUT_FORMAT of 35 yields the list [256].
            val bufferFormat = config.retrieveOption(ImageCaptureOptions.BUFFER_FORMAT, null) as Int?
            val format = if (bufferFormat != null) {
                bufferFormat
            } else {
                val outputFormat = config.retrieveOption(ImageInputOptions.OUTPUT_FORMAT, null) as Int?
                if (outputFormat != null && outputFormat == 4101) 4101
                else if (outputFormat != null && outputFormat == 32) 32 else 256
            }
            formats.add(format)
        }
        val inputFormat = config.inputFormat
        // a configured reader proxy provider is rejected
        if (config.retrieveOption(ImageCaptureOptions.READER_PROXY_PROVIDER, null) != null) {
            throw ClassCastException()
        }
        val imageEdge = Edge()
        val requestEdge = Edge()
        val input = CaptureInput(size, inputFormat, formats, isVirtualCamera, imageEdge, requestEdge)
        quinary = input
        // The node was just created, so this check passes here. It guards against wiring the same
        // node into a second input.
        Checks.checkState(
            captureNode.input == null && captureNode.primaryReaderProxy == null,
            "CaptureNode does not support recreation yet.",
        )
        captureNode.input = input
        val captureCallback = CaptureCallbackAdapter(captureNode, 2)
        val hasSecondary = formats.size > 1
        val secondaryReader: MetadataImageReader?
        val secondaryCallback: CaptureCallback?
        val readerProxy: ImageReaderHandle
        val primaryCallback: CaptureCallback
        val imageConsumer: CaptureNodeConsumer
        // A real camera gets metadata readers, whose capture callbacks are combined with the
        // node's own callback. A virtual camera gets a plain reader wrapper, stored as
        // noMetadataReader, and consumer mode 1.
        if (!isVirtualCamera) {
            if (hasSecondary) {
                // With two formats the readers use 256 and 32 whatever inputFormat is. Each reader
                // holds at most 4 images, the same limit as the other branches.
                val jpegReader = MetadataImageReader(size.width, size.height, 256, 4)
                primaryCallback = CallbackUtils.combine(captureCallback, jpegReader.cameraCaptureCallback)
                secondaryReader = MetadataImageReader(size.width, size.height, 32, 4)
                secondaryCallback = CallbackUtils.combine(captureCallback, secondaryReader.cameraCaptureCallback)
                readerProxy = jpegReader
            } else {
                val metadataReader = MetadataImageReader(size.width, size.height, inputFormat, 4)
                readerProxy = metadataReader
                primaryCallback = CallbackUtils.combine(captureCallback, metadataReader.cameraCaptureCallback)
                secondaryCallback = null
                secondaryReader = null
            }
            imageConsumer = CaptureNodeConsumer(captureNode, 0)
        } else {
            readerProxy = ImageReaderWrapper(ImageReaders.newInstance(size.width, size.height, inputFormat, 4), 23)
            captureNode.noMetadataReader = readerProxy
            imageConsumer = CaptureNodeConsumer(captureNode, 1)
            primaryCallback = captureCallback
            secondaryCallback = null
            secondaryReader = null
        }
        // The secondary callback is set only when two formats were requested, so a single-format
        // input keeps whatever secondaryCaptureCallback it had.
        input.cameraCaptureCallback = primaryCallback
        if (hasSecondary && secondaryCallback != null) {
            input.secondaryCaptureCallback = secondaryCallback
        }
        val surface = readerProxy.surface
        Objects.requireNonNull(surface)
        // The surface may be set only once; the ImmediateSurface wraps the reader's surface with
        // the input size and format.
        Checks.checkState(input.surface == null, "The surface is already set.")
        input.surface = ImmediateSurface(surface, size, inputFormat)
        // The ClosingImageReader wrappers are what release() later closes after each surface
        // terminates.
        captureNode.primaryReaderProxy = ClosingImageReader(readerProxy)
        // Both readers hand new images to the same capture-node listener on the direct executor,
        // so delivery runs on the thread that produced the image.
        readerProxy.setOnImageAvailableListener(
            io.flutter.embedding.android.w_2(captureNode, 24),
            CameraUtils.directExecutor(),
        )
        if (hasSecondary && secondaryReader != null) {
            val secondarySurface = secondaryReader.surface
            Checks.checkState(input.secondarySurface == null, "The secondary surface is already set.")
            input.secondarySurface = ImmediateSurface(secondarySurface, size, inputFormat)
            captureNode.secondaryReaderProxy = ClosingImageReader(secondaryReader)
            secondaryReader.setOnImageAvailableListener(
                io.flutter.embedding.android.w_2(captureNode, 24),
                CameraUtils.directExecutor(),
            )
        }
        // The image edge feeds the node through the consumer mode chosen above (0 or 1), and the
        // request edge always uses mode 2.
        imageEdge.consumer = imageConsumer
        requestEdge.consumer = CaptureNodeConsumer(captureNode, 2)
        val processedImageEdge = Edge()
        val processingRequestEdge = Edge()
        // The capture node's output is the processing node's input. Processed images reach the
        // node as consumer mode 0 and requests as mode 1.
        val output = CaptureOutput(processedImageEdge, processingRequestEdge, inputFormat, formats)
        captureNode.output = output
        processingNode.input = output
        processedImageEdge.consumer = ProcessingConsumer(processingNode, 0)
        processingRequestEdge.consumer = ProcessingConsumer(processingNode, 1)
        processingNode.inputToPacket = io.opentelemetry.sdk.internal.e_2(18)
        val quirks = processingNode.quirks
        processingNode.imageToJpeg = JpegEncoder(quirks)
        processingNode.jpegToBitmap = ProcessingStep(17)
        processingNode.bitmapToJpeg = io.opentelemetry.sdk.internal.e_2(16)
        processingNode.jpegToDisk = io.opentelemetry.sdk.internal.e_2(17)
        processingNode.jpegToResult = ProcessingStep(18)
        processingNode.imageToBitmap = ImageStep(17)
        // jpegToImage is installed only for an input format of 35 or when the quirk is reported;
        // otherwise it keeps whatever the ProcessingNode already had.
        if (inputFormat == 35 || processingNode.hasIncorrectJpegMetadataQuirk) {
            processingNode.jpegToImage = ImageStep(18)
        }
    }

    /**
     * Kind 2 message holder. The class argument is not kept; only the type, binding, fields, type
     * URL and syntax are stored.
     */
    constructor(
        messageType: MessageType,
        messageClass: Class<*>?,
        binding: MessageBinding?,
        fields: Map<*, *>?,
        typeUrl: String?,
        syntax: com.squareup.wire.e0_2,
    ) : this(2) {
        primary = messageType
        secondary = binding
        tertiary = fields
        quaternary = typeUrl
        quinary = syntax
    }

    /**
     * Kind 15 resolver holder. qualifiers fills both tertiary and quaternary. The TypeResolver is
     * created last and gets this holder after the other slots are set.
     */
    constructor(
        components: ResolverComponents?,
        typeParameterResolver: TypeParameterResolver,
        qualifiers: DeferredValue?,
    ) : this(15) {
        primary = components
        secondary = typeParameterResolver
        tertiary = qualifiers
        quaternary = qualifiers
        quinary = TypeResolver(this, typeParameterResolver)
    }

    /**
     * Kind 0 operator holder. delegate fills both primary and secondary. The operator methods
     * forward to primary, and registerSession reads the other four slots.
     */
    constructor(
        delegate: OperatorHost?,
        parent: OperatorHost?,
        name: StringWrapper?,
        elements: ArrayList<*>?,
    ) : this(0) {
        secondary = delegate
        tertiary = parent
        quaternary = name
        quinary = elements
        primary = delegate
    }

    /**
     * Kind 4 holder. The listener and push handler slots start as their DEFAULT values; secondary
     * and tertiary stay null.
     */
    constructor(taskRunner: TaskRunner) : this(4) {
        primary = taskRunner
        quaternary = ConnectionListener.DEFAULT
        quinary = PushHandler.DEFAULT
    }

    /**
     * These five overrides forward unchanged to the OperatorHost in primary. They work only for a
     * kind 0 holder.
     */
    override fun setOperatorValue(config: StringWrapper?, bufferSize: Any?) { (primary as OperatorHost).setOperatorValue(config, bufferSize) }

    override fun getOperator(config: StringWrapper?): EffectListener = (primary as OperatorHost).getOperator(config)

    override fun setOperatorHandler(config: StringWrapper?, buffer: AttachEvent?) { (primary as OperatorHost).setOperatorHandler(config, buffer) }

    override fun bindOperator(config: StringWrapper?, handle: IndexedPair?, workContext: StringWrapper?) { (primary as OperatorHost).bindOperator(config, handle, workContext) }

    override fun createChildOperator(workspace: IndexedPair?, arg: StringWrapper?): Handle = (primary as OperatorHost).createChildOperator(workspace, arg)

    /**
     * Registers the session on the delegate first, then stores an Attachment under the name key in
     * the parent's arguments map. A name already present is overwritten. single() throws unless
     * the element list has exactly one element.
     */
    override fun registerSession() {
        (secondary as OperatorHost).registerSession()
        val parent = tertiary as OperatorHost
        val register = quaternary as StringWrapper?
        val result = Attachment(
            (quinary as ArrayList<*>).single() as Items,
        )
        (parent.arguments as HashMap<Any?, Any?>)[register] = result
    }

    /**
     * Prefers the Activity's cache directory and falls back to the context's. The returned File is
     * not created here; shareContent creates it when it copies a file.
     */
    fun getShareCacheDir(): File {
        val storage = secondary as Activity?
        return File(
            (storage ?: primary as Context).cacheDir,
            "share_plus",
        )
    }

    /**
     * Only primary (bitrate) and quaternary (sampleRate) are required; the other three may be
     * null. With both missing the message is "Missing required properties: bitrate sampleRate".
     */
    fun buildVideoConfig(): VideoSpec {
        var missing = ""
        if (primary == null) { missing += " bitrate" }
        if (quaternary == null) { missing += " sampleRate" }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return VideoSpec(
            primary as Range<Int?>?,
            secondary as Int?,
            tertiary as Int?,
            quaternary as Range<Int?>?,
            quinary as Int?,
        )
    }

    /**
     * An equal non-null id returns early, so listeners are not told twice. Otherwise the new id is
     * stored before the loop, so every listener sees the same value. Each listener's provider gets
     * the new id, drops its session credentials and expiration under the write lock, and removes
     * the four namespaced keys from its store.
     */
    fun setIdentityId(composite: String?) {
        val current = secondary as String?
        if (current != null && current == composite) return
        secondary = composite
        for (listener in quinary as ArrayList<CredentialHolder>) {
            val identityId = secondary as String?
            Log.d("CognitoCachingCredentialsProvider", "Identity id is changed")
            val provider = listener.provider
            provider.updateIdentityId(identityId)
            val lock = provider.credentialsLock
            lock.writeLock().lock()
            try {
                lock.writeLock().lock()
                try {
                    provider.sessionCredentials = null
                    provider.sessionExpiration = null
                } finally {
                    lock.writeLock().unlock()
                }
                Log.d("CognitoCachingCredentialsProvider", "Clearing credentials from SharedPreferences")
                provider.store.remove(provider.namespaced("accessKey"))
                provider.store.remove(provider.namespaced("secretKey"))
                provider.store.remove(provider.namespaced("sessionToken"))
                provider.store.remove(provider.namespaced("expirationDate"))
            } finally {
                lock.writeLock().unlock()
            }
        }
    }

    /**
     * Makes a request only while no id is cached. The request carries the pool id from tertiary
     * and the logins from quaternary. Each X call on the timer registry is paired with an O call
     * in a finally block, so the pair completes even when marshalling or execution throws.
     * endClientExecution runs in the same finally block.
     */
    fun getIdentityId(): String? {
        if (secondary as String? == null) {
            val idRequest = IdentityRequest()
            idRequest.identityPoolId = tertiary as String?
            idRequest.logins = quaternary as HashMap<String, String>?
            idRequest.clientOptions.appendUserAgent("")
            val environmentId = primary as IdentityClient
            val svc = environmentId.createExecutionContext(idRequest)
            val timerRegistry = svc.payload as androidx.media3.exoplayer.video.c_2
            val response = Timing.ClientExecuteTime
            timerRegistry.X(response)
            var post: Marker? = null
            val p: IdentityResult
            try {
                val slice = Timing.RequestMarshallTime
                timerRegistry.X(slice)
                try {
                    post = RequestMarshalling.marshall(idRequest)
                    post.attachMetrics(timerRegistry)
                } finally {
                    timerRegistry.O(Timing.RequestMarshallTime)
                }
                val event = ResultParser(17)
                val routeHint = ResponseHandler(event)
                p = environmentId.execute(post, routeHint, svc).result as IdentityResult
            } finally {
                timerRegistry.O(Timing.ClientExecuteTime)
                environmentId.endClientExecution(timerRegistry, post, true)
            }
            // Only a non-null id is cached, through setIdentityId, which also notifies the
            // listeners. A null result leaves secondary null, so the next call sends the request
            // again.
            val identity = p.identityId
            if (identity != null) {
                setIdentityId(identity)
            }
        }
        return (secondary as String?)
    }

    /**
     * Runs getIdentityId for its side effect of fetching and caching the id in secondary.
     */
    fun getCachedIdentity(): String? {
        getIdentityId()
        return null
    }

    /**
     * All five slots are cast to Int first, so a null slot fails before validation. -1 marks a
     * missing source or format, and rates and channel count must be positive. For example,
     * channelCount 0 and audioFormat -1 make require throw IllegalArgumentException with "
     * channelCount audioFormat" appended.
     */
    fun buildAudioConfig(): AudioSettings {
        var missing = ""
        if ("".isNotEmpty()) {
            throw IllegalStateException("Missing required properties:")
        }
        val audioSource = primary as Int
        val captureSampleRate = secondary as Int
        val encodeSampleRate = tertiary as Int
        val channelCount = quaternary as Int
        val audioFormat = quinary as Int
        val settings = AudioSettings(
            audioSource,
            captureSampleRate,
            encodeSampleRate,
            channelCount,
            audioFormat,
        )
        if (audioSource == -1) { missing += " audioSource" }
        if (captureSampleRate <= 0) { missing += " captureSampleRate" }
        if (encodeSampleRate <= 0) { missing += " encodeSampleRate" }
        if (channelCount <= 0) { missing += " channelCount" }
        if (audioFormat == -1) { missing += " audioFormat" }
        require(missing.isEmpty()) { "Required settings missing or non-positive:$missing" }
        return settings
    }

    /**
     * The value is always stored in primary. It is then pushed to a flow in tertiary and one in
     * quaternary only if a flow exists for that key, so keys without flows are just stored.
     */
    fun putValue(key: String, value: Any?) {
        val lastData = primary as LinkedHashMap<String?, Any?>
        lastData.put(key, value)
        val fv = tertiary as LinkedHashMap<String?, Any?>
        val flow = fv.get(key) as MutableValueFlow?
        if (flow != null) {
            (flow as StateFlowImpl).value = value
        }
        val sfv = quaternary as LinkedHashMap<String?, Any?>
        val flow2 = sfv.get(key) as MutableValueFlow?
        if (flow2 != null) {
            (flow2 as StateFlowImpl).value = value
        }
    }

    /**
     * With kind 12, a cipher failure switches the storage to the encrypted preferences in primary.
     * It still reports success to the Response, so the caller proceeds. Other kinds wrap the error
     * in a cancellation exception for the MigrationCallback.
     */
    override fun onAuthenticationError(error: Exception) {
        when (kind) {
            12 -> {
                Log.e(
                    "FlutterSecureStorage",
                    "Cipher initialization failed during migration. Using EncryptedSharedPreferences.",
                    error,
                )
                (quinary as SecureStorage).preferences = primary as EncryptedPreferences?
                (quaternary as Response).onAuthenticationSucceeded(null)
            }

            else -> {
                Log.e("FlutterSecureStorage", "Biometric authentication failed for migration", error)
                (quaternary as MigrationCallback).onAuthenticationError(
                    Exception("Migration cancelled: Biometric authentication failed", error)
                )
            }
        }
    }

    /**
     * With kind 12, data is migrated from the encrypted preferences into the target preferences,
     * and only then does the storage switch to the target. The migration flag is written with
     * commit, which is synchronous. On any exception the storage stays on the encrypted
     * preferences, and success is still reported.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
        when (kind) {
            12 -> {
                val errorHandle = quaternary as Response
                val preferences = secondary as SharedPreferences?
                val callbackHandle = primary as EncryptedPreferences?
                val event = quinary as SecureStorage
                try {
                    SecureStorage.migrateData(event, callbackHandle, preferences)
                    event.preferences = preferences
                    Log.i(
                        "FlutterSecureStorage",
                        "Migration completed successfully. Now using custom cipher storage."
                    )
                    val settings = (tertiary as SharedPreferences)
                    val updater = settings.edit()
                    updater.putBoolean("ENCRYPTED_PREFERENCES_MIGRATED", true)
                    updater.commit()
                    errorHandle.onAuthenticationSucceeded(null)
                } catch (e: Exception) {
                    Log.e(
                        "FlutterSecureStorage",
                        "Migration failed. Falling back to EncryptedSharedPreferences.",
                        e
                    )
                    event.preferences = callbackHandle
                    errorHandle.onAuthenticationSucceeded(null)
                }
            }

            else -> {
                // Other kinds re-encrypt the data in secondary into tertiary with a cipher built
                // from the authenticated Cipher in primary. storageCipher is replaced only after
                // encryptAll returns, so a failure leaves the old cipher and goes to
                // onAuthenticationError.
                val builder = quaternary as MigrationCallback
                val storage = quinary as SecureStorage
                try {
                    Log.d("FlutterSecureStorage", "Step 5/6: Initializing current biometric cipher...")
                    val listener = storage.cipherFactory.createCipher(storage.context, primary as Cipher?)
                    Log.d("FlutterSecureStorage", "Step 6/6: Encrypting all data with current biometric cipher...")
                    SecureStorage.encryptAll(
                        secondary as HashMap<*, *>?,
                        tertiary as SharedPreferences?,
                        listener
                    )
                    storage.storageCipher = listener
                    Log.i(
                        "FlutterSecureStorage",
                        "Non-biometric\u2192Biometric migration completed! Data now requires biometric authentication.",
                    )
                    builder.onAuthenticationSucceeded(null)
                } catch (exception: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after authentication", exception)
                    builder.onAuthenticationError(exception)
                }
            }
        }
    }

    /**
     * All five slots are required, and every missing one is named. For example, null tertiary and
     * quinary give "Missing required properties: mirrorMode dynamicRange".
     */
    fun buildOutputConfig(): SurfaceConfig {
        var missing = ""
        if (primary == null) { missing += " surface" }
        if (secondary == null) { missing += " sharedSurfaces" }
        if (tertiary == null) { missing += " mirrorMode" }
        if (quaternary == null) { missing += " surfaceGroupId" }
        if (quinary == null) { missing += " dynamicRange" }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return SurfaceConfig(
            primary as DeferredSurface?,
            secondary as List<*>?,
            tertiary as Int?,
            quaternary as Int?,
            quinary as DynamicRange?,
        )
    }

    /**
     * Main thread only. Each surface is closed first, and its reader is closed by SurfaceCloseTask
     * only once that surface's termination future completes. The postview surface, if any, is
     * closed the same way with no reader. The secondary surface is closed only when two output
     * formats were configured.
     */
    fun release() {
        Threads.checkMainThread()
        val captureNode = tertiary as CaptureNode
        Threads.checkMainThread()
        val input = captureNode.input as CaptureInput
        val primaryReader = captureNode.primaryReaderProxy as ClosingImageReader
        val secondaryReader = captureNode.secondaryReaderProxy as ClosingImageReader?
        input.surface!!.close()
        Futures.nonCancellationPropagating(input.surface!!.terminationFuture)
            .addListener(SurfaceCloseTask(primaryReader, 0), CameraUtils.directExecutor())
        val postviewSurface = input.postviewSurface
        if (postviewSurface != null) {
            postviewSurface.close()
            Futures.nonCancellationPropagating(input.postviewSurface!!.terminationFuture)
                .addListener(SurfaceCloseTask(null, 1), CameraUtils.directExecutor())
        }
        if (input.outputFormats.size > 1) {
            val secondarySurface = input.secondarySurface
            if (secondarySurface != null) {
                secondarySurface.close()
                Futures.nonCancellationPropagating(input.secondarySurface!!.terminationFuture)
                    .addListener(SurfaceCloseTask(secondaryReader, 2), CameraUtils.directExecutor())
            }
        }
        Objects.requireNonNull(quaternary)
    }

    /**
     * Builds one OutputTransform per camera from that edge's resolution and the DualOutConfig's
     * crop, rotation and mirroring. A camera is passed only when its edge has a camera transform.
     * The format comes from the primary out config alone. A null edge value fails at the non-null
     * assertion.
     */
    fun linkOutputEdge(
        primaryCamera: CameraHandle?,
        secondaryCamera: CameraHandle?,
        primaryEdge: ProcessingEdge,
        secondaryEdge: ProcessingEdge,
        entry: Map.Entry<*, *>,
    ) {
        val value = entry.value as ProcessingEdge?
        CameraUtils.debug("DualSurfaceProcessorNode", "     -> outputEdge = $value")
        val key = entry.key as DualOutConfig
        val primaryTransform = OutputTransform(
            primaryEdge.streamSpec.resolution,
            key.primaryOutConfig.cropRect,
            if (primaryEdge.hasCameraTransform) primaryCamera else null,
            key.primaryOutConfig.rotationDegrees,
            key.primaryOutConfig.mirroring,
        )
        val secondaryTransform = OutputTransform(
            secondaryEdge.streamSpec.resolution,
            key.secondaryOutConfig.cropRect,
            if (secondaryEdge.hasCameraTransform) secondaryCamera else null,
            key.secondaryOutConfig.rotationDegrees,
            key.secondaryOutConfig.mirroring,
        )
        val format = key.primaryOutConfig.format
        value!!
        Threads.checkMainThread()
        value.checkNotClosed()
        // An edge may be linked once. The flag is set before the async work starts, so a second
        // call fails even if the first has not finished.
        Checks.checkState(!value.consumerLinked, "Consumer can only be linked once.")
        value.consumerLinked = true
        val settableSurface = value.settableSurface
        // After the surface future resolves, CreateOutputFunction builds the output on the direct
        // executor. The result or failure goes to EdgeCallback with this holder and the edge.
        Futures.addCallback(
            Futures.transformAsync(
                settableSurface.getSurfaceFuture(),
                CreateOutputFunction(value, settableSurface, format, primaryTransform, secondaryTransform),
                CameraUtils.directExecutor(),
            ),
            EdgeCallback(this, value, 10),
            CameraUtils.directExecutor(),
        )
    }

    /**
     * Every call resolves all five providers again and builds a new UploadScheduler, so the
     * instances are not shared between calls.
     */
    override fun get(): Any {
        val executor = (primary as Supplier<*>).get() as Executor
        val backends = (secondary as Supplier<*>).get() as BackendLookup
        val workScheduler = (tertiary as Wrapper).get() as Wrapper
        val eventStorage = (quaternary as Supplier<*>).get() as EventStorage
        val guard = (quinary as Supplier<*>).get() as StorageGuard
        return UploadScheduler(executor, backends, workScheduler, eventStorage, guard)
    }

    /**
     * Clears the previous share cache and copies each path into it. It builds a send or
     * send-multiple intent, wraps it in a chooser and grants URI access to every app that can
     * handle it. The chooser is started from the Activity for a result, or from the context as a
     * new task.
     */
    @Throws(IOException::class)
    fun shareContent(content: Map<String?, *>) {
        val context = primary as Context
        val file = getShareCacheDir()
        val tempFolder = file.listFiles()
        // Old files are removed only when the directory exists and is not empty. Only top-level
        // files are deleted before the directory itself.
        if (file.exists() && tempFolder != null && tempFolder.isNotEmpty()) {
            for (tempFile in tempFolder) {
                tempFile.delete()
            }
            file.delete()
        }
        // Absent keys give null. Non-String entries in paths and mimeTypes are dropped by
        // filterIsInstance.
        val text = content["text"] as String?
        val uri = content["uri"] as String?
        val subject = content["subject"] as String?
        val title = content["title"] as String?
        val paths = content["paths"] as List<*>?
        val pathList = paths?.let { paths ->
            paths.filterIsInstance<String>()
        }
        val mimeTypes = content["mimeTypes"] as List<*>?
        val mimeTypeList = mimeTypes?.let { list ->
            list.filterIsInstance<String>()
        }
        val fileUris = pathList?.map { path ->
            val file = File(path)
            // A path whose canonical form starts with the cache directory's path is refused,
            // because the directory is cleared on every share. A path that cannot be canonicalized
            // counts as outside.
            val currentCacheDir = try {
                val canonicalPath = file.canonicalPath
                val shareCacheDirPath = getShareCacheDir().canonicalPath
                canonicalPath.startsWith(shareCacheDirPath)
            } catch (e: IOException) {
                false
            }
            if (currentCacheDir) {
                throw IOException("Shared file can not be located in '${getShareCacheDir().canonicalPath}'")
            }
            val shareCacheDirectory = getShareCacheDir()
            if (!shareCacheDirectory.exists()) {
                shareCacheDirectory.mkdirs()
            }
            // Files are copied under their own name, so two paths with the same file name leave
            // only the last copy. Every entry in fileUris then points to that one file.
            val tempFile = File(shareCacheDirectory, file.name)
            file.copyTo(tempFile, overwrite = true)
            val storage = secondary as Activity?
            val uriActivity = storage ?: context
            FileProvider.getUriForFile(uriActivity, (quaternary as Lazy<*>).value as String, tempFile)
        }
        val intent = Intent()
        // Without paths a plain-text share is sent, and uri takes priority over text as the body.
        // Blank subject and title are left out.
        if (fileUris == null) {
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, uri ?: text)
            if (subject?.isNotBlank() == true) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            }
            if (title?.isNotBlank() == true) {
                intent.putExtra(Intent.EXTRA_TITLE, title)
            }
        } else {
            if (fileUris.isEmpty()) {
                throw IOException("Error sharing files: No files found")
            }
            if (fileUris.size == 1) {
                val uriList = mimeTypeList?.takeIf { it.isNotEmpty() }?.first()
                    ?: "*/*"
                intent.action = Intent.ACTION_SEND
                intent.type = uriList
                intent.putExtra(Intent.EXTRA_STREAM, fileUris.first())
            } else {
                intent.action = Intent.ACTION_SEND_MULTIPLE
                // files of differing major types fall back to the wildcard type
                val mimeType = if (mimeTypeList.isNullOrEmpty()) {
                    "*/*"
                } else if (mimeTypeList.size == 1) {
                    mimeTypeList.first()
                } else {
                    var result = mimeTypeList.first()
                    for (idx in 1..mimeTypeList.lastIndex) {
                        if (result == mimeTypeList[idx]) continue
                        if (getMimeMajorType(result) != getMimeMajorType(mimeTypeList[idx])) {
                            result = "*/*"
                            break
                        }
                        result = "${getMimeMajorType(mimeTypeList[idx])}/*"
                    }
                    result
                }
                intent.type = mimeType
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris as ArrayList<out Parcelable>)
            }
            text?.takeIf { it.isNotBlank() }?.let {
                intent.putExtra(Intent.EXTRA_TEXT, text)
            }
            subject?.takeIf { it.isNotBlank() }?.let {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            }
            title?.takeIf { it.isNotBlank() }?.let {
                intent.putExtra(Intent.EXTRA_TITLE, title)
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The chooser reports through a broadcast PendingIntent. Its flags add the lazily read
        // quinary value to FLAG_UPDATE_CURRENT.
        val chooserIntent = Intent.createChooser(
            intent,
            title,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, SharePlusPendingIntent::class.java),
                0 or PendingIntent.FLAG_UPDATE_CURRENT or ((quinary as Lazy<*>).value as Int),
            ).intentSender,
        )
        // Read and write access is granted for every file URI to every package that resolves the
        // chooser.
        if (fileUris != null) {
            val activity = secondary as Activity?
            val resInfoList = (activity ?: context)
                .packageManager
                .queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val pack = resolveInfo.activityInfo.packageName
                fileUris.forEach {
                    val shareContext = secondary as Activity?
                    val shareUriContext = shareContext ?: context
                    shareUriContext.grantUriPermission(
                        pack,
                        it,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                    )
                }
            }
        }
        val mActivity = secondary as Activity?
        if (mActivity != null) {
            mActivity.startActivityForResult(
                chooserIntent,
                22643,
            )
        } else {
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // without an activity no result can be reported, so a waiting call is answered now
            val manager = tertiary as ShareResultManager
            // compareAndSet lets only the first caller answer the waiting callback, which is then
            // cleared.
            if (manager.isCalledBack.compareAndSet(false, true)) {
                val callback = manager.callback
                if (callback != null) {
                    callback.success("dev.fluttercommunity.plus/share/unavailable")
                    manager.callback = null
                }
            }
            context.startActivity(chooserIntent)
        }
    }

    /**
     * Index into the sorted, distinct event times built by the kind 16 constructor.
     */
    override fun getTimestamp(index: Int): Long = (secondary as LongArray)[index]

    override fun getTimestampCount(): Int = (secondary as LongArray).size

    /**
     * Returns the index from binarySearchCeil, or -1 when that index is not less than the array
     * length.
     */
    override fun indexOfTimestamp(l: Long): Int {
        val cues = secondary as LongArray
        var timeInSec = DurationMath.binarySearchCeil(cues, l, false)
        return if (timeInSec < cues.size) {
            timeInSec
        } else {
            -1
        }
    }

    /**
     * Collects the image spots and the per-region text builders active at the timestamp, then
     * applies the styles and regions. Image cues come first in the result. Text cues follow in key
     * order, since holeRegions is a TreeMap.
     */
    override fun buildCueList(timestamp: Long): List<*> {
        val positions = primary as MarkupNode
        val styles = tertiary as Map<*, *>?
        val regions = quaternary as HashMap<*, *>
        val images = quinary as HashMap<*, *>
        val spots = ArrayList<Pair<String, String>>()
        positions.collectImages(timestamp, positions.regionId, spots)
        val holeRegions = TreeMap<String, CaptionBuilder>()
        positions.collectText(timestamp, false, positions.regionId, holeRegions)
        positions.applyStyles(timestamp, styles, regions, positions.regionId, holeRegions)
        val finalCueList = ArrayList<Any?>()

        // Spots without an entry in the images map are skipped. The remaining images are
        // Base64-decoded into a bitmap and placed using their region's line, anchor, position,
        // width, height and vertical type.
        val imageCues = spots.mapNotNull {
            val imageString = images[it.second] as String? ?: return@mapNotNull null
            val byteString = Base64.decode(imageString, Base64.DEFAULT)
            val bitmapImage = BitmapFactory.decodeByteArray(byteString, 0, byteString.size)
            val wordCue = regions[it.first] as RegionInfo
            Caption(
                null,
                null,
                null,
                bitmapImage,
                wordCue.line,
                0,
                wordCue.lineAnchor,
                wordCue.position,
                0,
                Int.MIN_VALUE,
                -3.4028235E38f,
                wordCue.width,
                wordCue.height,
                false,
                -16777216,
                wordCue.verticalType,
                0.0f,
            )
        }
        holeRegions.forEach { (startTime, cueBuilder) ->
            val metaInfo = regions[startTime] as RegionInfo

            // The span step deletes the text each RemovableSpan covers, not just the spans.
            val text = cueBuilder.text as SpannableStringBuilder

            // remove all spans
            text.getSpans(0, text.length, RemovableSpan::class.java).forEach { span ->
                text.replace(text.getSpanStart(span), text.getSpanEnd(span), "")
            }

            // remove multiple spaces
            var i = 0
            // A run of spaces keeps its last space: in "a   b", i=1, start=2, end=4, and delete(1,
            // 3) leaves "a b". i++ then steps past the kept space.
            while (i < text.length) {
                var lastChar = text[i]
                if (lastChar == ' ') {
                    val start = i + 1
                    var end = start
                    while (end < text.length && text[end] == ' ') {
                        end++
                    }
                    val countOfSpace = end - start
                    if (countOfSpace > 0) {
                        text.delete(i, i + countOfSpace)
                    }
                }
                i++
            }

            // remove space at the start of the text
            if (text.isNotEmpty() && text[0] == ' ') {
                text.delete(0, 1)
            }

            // remove space at the start of the line
            i = 0
            // Runs are already collapsed, so removing one space after each newline is enough.
            while (i < text.length - 1) {
                if (text[i] == '\n' && text[i + 1] == ' ') {
                    text.delete(i + 1, i + 2)
                }
                i++
            }

            // remove space at the end of the text
            if (text.isNotEmpty() && text[text.length - 1] == ' ') {
                text.delete(text.length - 1, text.length)
            }

            // remove space at the end of the line
            i = 0
            // Deleting at i shifts the newline to i, and i++ then moves past it.
            while (i < text.length - 1) {
                if (text[i] == ' ' && text[i + 1] == '\n') {
                    text.delete(i, i + 1)
                }
                i++
            }

            // remove line break at the end of the text
            if (text.isNotEmpty() && text[text.length - 1] == '\n') {
                text.delete(text.length - 1, text.length)
            }

            // Each text cue takes its layout from its region's RegionInfo. The lookup uses the
            // TreeMap key, which collectText filled with region ids.
            cueBuilder.apply {
                line = metaInfo.line
                lineType = metaInfo.lineType
                lineAnchor = metaInfo.lineAnchor
                position = metaInfo.position
                size = metaInfo.width
                textSize = metaInfo.textSize
                textSizeType = metaInfo.textSizeType
                verticalType = metaInfo.verticalType
            }

            finalCueList.add(cueBuilder.build())
        }
        val allCueList = imageCues.plus(finalCueList)
        return allCueList
    }

    companion object {
        @JvmField
        var instanceCount: Int = 0

        @JvmStatic
        fun loadTopicQueue(preferences: SharedPreferences?, executor: ScheduledThreadPoolExecutor?): TaggedHolder {
            val holder = TaggedHolder(preferences, executor)
            synchronized(holder.quaternary as ArrayDeque<String>) {
                (holder.quaternary as ArrayDeque<String>).clear()
                // preferences must be non-null here, since the slot is cast to a non-null
                // SharedPreferences.
                val stored = (holder.primary as SharedPreferences).getString(holder.secondary as String, "")
                if (TextUtils.isEmpty(stored) || !stored!!.contains(holder.tertiary as String)) {
                    return holder
                }
                val items = Pattern.compile(holder.tertiary as String).split(stored, -1)
                if (items.isEmpty()) {
                    Log.e(
                        "FirebaseMessaging",
                        "Corrupted queue. Please check the queue contents and item separator provided",
                    )
                }
                for (item in items) {
                    if (!TextUtils.isEmpty(item)) {
                        (holder.quaternary as ArrayDeque<String>).add(item)
                    }
                }
            }
            return holder
        }

        @JvmStatic
        fun getMimeMajorType(mimeType: String?): String {
            if (mimeType != null && mimeType.contains("/")) {
                return mimeType.substring(0, mimeType.indexOf("/"))
            }
            return "*"
        }
    }
}

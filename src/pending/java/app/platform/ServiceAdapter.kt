/*
 * Gathers many unrelated service contracts into one class. The constructor's kind only matters
 * when getInstance picks a JCA engine. The class supplies microsecond clocks, fixed placeholder
 * values for event and capture data, module version selection, no-op subtitle and scroll handling,
 * TLS socket adapter lookup, length-prefixed protocol name bytes, scheduler defaults, postview
 * bitmap conversion and card shadow padding. The state it touches is global, not per instance:
 * getSharedManager fills TokenManager.instance once, and registerAccessToken adds entries to
 * LogRegistry.stringsToReplace. The profile callbacks turn a JSON response into a UserProfile that
 * becomes the current profile.
 */
package app.platform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.hardware.camera2.CaptureResult
import android.net.Uri
import android.os.SystemClock
import android.util.Log

import androidx.camera.core.ImageProcessingUtil
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.internal.measurement.g4_2
import com.google.android.gms.internal.measurement.s

import collections.IterablesUtils

import text.LongParser

import bytes.Buffer2

import java.nio.ByteBuffer
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit

import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.net.ssl.SSLSocket

import kotlin.math.ceil

import sdkinternal.LogRegistry
import sdkinternal.MeRequestCallback

import socket.OpenSslSocketAdapter
import socket.SocketAdapter
import socket.SocketAdapterFactory

import camera.CaptureException
import camera.ConvertedFrame
import camera.ImageFrame
import camera.SafeImageReader

import scrolling.ScrollFeedback

import clock.MicrosClock

import org.json.JSONObject

import common.CardHost
import common.ParamStore
import common.DataCategory
import common.TagSet
import common.EventEditor
import common.EventValue
import common.CaptureResultData

import sdk.LogBehavior
import sdk.UserProfile
import sdk.ProfileStore
import sdk.SdkException
import sdk.SdkSettings
import sdk.TokenManager

import http.HttpProtocol

import security.EngineSource
import factory.InstanceFactory
import pipeline.Stage
import modules.VersionLookup
import modules.VersionPolicy
import modules.VersionSource
import inject.InstanceProvider
import cardsupport.CardShadow
import subtitles.CueParser
import subtitles.CueParserFactory
import media.TrackFormat
import selection.SelectionResult
import time.WallClock
import transport.SendPriority
import scheduling.ScheduleConfig
import scheduling.ScheduleFlag
import scheduling.SchedulerSettings
import processing.PostviewPacket
import imaging.ImageReaders
import broadcast.LocalBroadcaster
import cache.TokenCache
import cards.RoundedBackground
import cards.ShadowMath
import state.Counter
import state.Tracker

/**
 * In getInstance, kind 20 gives a Cipher and 21 a KeyPairGenerator. Any other value gives a
 * Signature, including the 6 and 5 set by the secondary constructors.
 */
class ServiceAdapter(@JvmField val kind: Int) : SocketAdapterFactory, ScrollFeedback, EngineSource, MicrosClock, InstanceFactory, Stage, VersionSource, VersionPolicy, InstanceProvider, CardShadow, CaptureResultData, CueParserFactory, MeRequestCallback {
    /**
     * Sets kind to 6 and builds a Counter and a Tracker without keeping references to them, so
     * only their constructors' effects remain.
     */
    constructor() : this(6) {
        Counter(0)
        Tracker()
    }

    /**
     * The RecyclerView is not stored; it only selects kind 5.
     */
    constructor(view: RecyclerView) : this(5)

    /**
     * Reads the since-boot clock, which keeps counting through deep sleep, and truncates
     * nanoseconds to microseconds; for example, 1,234,567,899 ns becomes 1,234,567 µs.
     */
    override fun elapsedRealtimeMicros(): Long {
        return TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos())
    }

    override fun getEventValue(): EventValue {
        return EventValue.UNKNOWN
    }

    override fun getTagSet(): TagSet {
        return TagSet.empty
    }

    /**
     * System.nanoTime has an arbitrary origin, so only the difference between two readings means
     * anything; the conversion truncates the same way as elapsedRealtimeMicros.
     */
    override fun nanoTimeMicros(): Long {
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime())
    }

    override fun getRemoteVersion(moduleId: String, flag: Boolean, context: Context): Int {
        return VersionLookup.queryRemoteVersion(moduleId, flag, context)
    }

    override fun getTimestamp(): Long {
        return -1L
    }

    override fun getLocalVersion(context: Context, moduleId: String): Int {
        return VersionLookup.queryLocalVersion(context, moduleId)
    }

    /**
     * Both lookups go to the versions argument rather than to this object, so a caller can supply
     * a different VersionSource.
     */
    override fun selectModule(context: Context, moduleId: String, versions: VersionSource): SelectionResult {
        val result = SelectionResult()
        result.localVersion = versions.getLocalVersion(context, moduleId)
        // The remote lookup is told whether no local version was found.
        val remoteVersion: Int = versions.getRemoteVersion(moduleId, result.localVersion == 0, context)
        result.remoteVersion = remoteVersion
        val localVersion = result.localVersion
        // Ties go to the local version. Local 0 and remote 0 give 0; local 5 and remote 5 give -1;
        // local 3 and remote 5 give 1; local 0 and remote 2 give 1.
        if (localVersion == 0 && remoteVersion == 0) {
            result.selection = 0
        } else if (localVersion >= remoteVersion) {
            result.selection = -1
        } else {
            result.selection = 1
        }
        return result
    }

    override fun getDataCategory(): DataCategory {
        return DataCategory.UNKNOWN
    }

    override fun getEventEditor(): EventEditor {
        return EventEditor.UNKNOWN
    }

    override fun getParamStore(): ParamStore {
        return ParamStore.UNKNOWN
    }

    /**
     * Both scroll callbacks ignore their arguments, so scrolling produces no feedback from this
     * class.
     */
    override fun onScrollLimit(
        consumed: Int,
        available: Int,
        sAmount: Int,
        isScrollDelta: Boolean,
    ) {

    }

    override fun onScrollProgress(deviceId: Int, source: Int, axis: Int, delta: Int) {
    }

    /**
     * Supports no track format, which matches createParser throwing for every format it is given.
     */
    override fun supportsFormat(compatibility: TrackFormat): Boolean {
        return false
    }

    override fun getReplacementBehavior(format: TrackFormat): Int {
        return 1
    }

    override fun createParser(format: TrackFormat): CueParser {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    /**
     * No capture result is ever attached, so callers always receive null here.
     */
    override fun getCaptureResult(): CaptureResult? {
        return null
    }

    companion object {
        /**
         * Only queries whether the behavior is enabled; the tag, format and arguments are not
         * written anywhere.
         */
        @JvmStatic
        fun logFormatted(
            behavior: LogBehavior,
            tag: String,
            format: String?,
            vararg args: Any?,
        ) {
            SdkSettings.isLoggingBehaviorEnabled(behavior)
        }

        /**
         * Delegates to writeLog, which performs the same enablement check and nothing more.
         */
        @JvmStatic
        fun logMessage(behavior: LogBehavior, tag: String, string: String) {
            writeLog(behavior, tag, string)
        }

        @JvmStatic
        fun writeLog(behavior: LogBehavior, tag: String, string: String) {
            SdkSettings.isLoggingBehaviorEnabled(behavior)
        }

        /**
         * Drops every HTTP_1_0 entry and maps the rest through toString, keeping input order and
         * duplicates. For example, [HTTP_1_0, HTTP_2, HTTP_1_1] yields the names of HTTP_2 and
         * then HTTP_1_1. An empty input gives an empty list.
         */
        @JvmStatic
        fun protocolNames(protocols: List<HttpProtocol>): ArrayList<String> {
            val result = ArrayList<HttpProtocol>()
            for (protocol in protocols) {
                if (protocol != HttpProtocol.HTTP_1_0) {
                    result.add(protocol)
                }
            }

            // The filtered list's size presizes the output.
            val arrayList = ArrayList<String>(IterablesUtils.collectionSizeOrDefault(result))
            for (protocol in result) {
                arrayList.add(protocol.toString())
            }

            return arrayList
        }

        /**
         * Concatenates the names from protocolNames, so HTTP_1_0 never appears. A single
         * 8-character name yields 9 bytes. The buffer is drained by reading exactly its current
         * size.
         */
        @JvmStatic
        fun encodeProtocols(protocols: List<HttpProtocol>): ByteArray {
            val result = Buffer2()
            // Each name is written with a one-byte length prefix.
            for (protocol in protocolNames(protocols)) {
                result.writeByte(protocol.length)
                result.writeUtf8(protocol)
            }

            return result.readByteArray(result.size)
        }
    }

    override fun onSuccess(obj: JSONObject?) {
        // optString without a fallback does not return null for a missing key, so userId is null
        // only when obj itself is null.
        val userId: String? = obj?.optString("id")
        if (userId == null) {
            Log.w("k0", "No user ID returned on Me request")
            return
        }
        // linkString is therefore always non-null and its Uri is always parsed. profile_picture
        // alone uses a null fallback, so its Uri is null when that key is absent.
        val linkString: String? = obj!!.optString("link")
        val pictureUri: String? = obj.optString("profile_picture", null)
        val profile = UserProfile(
            userId,
            obj.optString("first_name"),
            obj.optString("middle_name"),
            obj.optString("last_name"),
            obj.optString("name"),
            linkString?.let { Uri.parse(linkString) },
            pictureUri?.let { Uri.parse(pictureUri) })
        ProfileStore.Companion
            .getInstance().setCurrentProfile(profile, true)
    }

    /**
     * A failure is only logged; the current profile is left unchanged.
     */
    override fun onFailure(error: SdkException?) {
        Log.e("k0", "Got unexpected exception: $error")
    }

    /**
     * Double-checked creation. The unlocked read returns an existing manager without locking. The
     * second read under the lock stops two threads from both building one. The monitor is this
     * instance, so the guarantee holds only when all racing callers use the same ServiceAdapter.
     */
    fun getSharedManager(): TokenManager {
        TokenManager.instance?.let { return it }
        synchronized(this@ServiceAdapter) {
            TokenManager.instance?.let { return it }
            val localBroadcastManager: LocalBroadcaster = LocalBroadcaster.getInstance(SdkSettings.getApplicationContext())
            val tokenCache = TokenCache()

            val manager = TokenManager(localBroadcastManager, tokenCache)
            TokenManager.instance = manager
            return manager
        }
    }

    /**
     * Maps the token to a fixed placeholder in the global replacement map; registering the same
     * token again overwrites its entry. The method lock and the inner block share this instance's
     * monitor, and since monitors are reentrant the nesting cannot deadlock.
     */
    @Synchronized
    fun registerAccessToken(accessToken: String) {
        SdkSettings.isLoggingBehaviorEnabled(LogBehavior.INCLUDE_ACCESS_TOKENS)
        synchronized(this) {
            LogRegistry.stringsToReplace.put(accessToken, "ACCESS_TOKEN_REMOVED")
        }
    }

    /**
     * Matches on the runtime class's fully qualified name beginning with a fixed package prefix,
     * so classes outside that package never match.
     */
    override fun matchesSocket(p: SSLSocket): Boolean {
        return LongParser.startsWith(p::class.java.name, "com.google.android.gms.org.conscrypt.", false)
    }

    /**
     * Walks up from the socket's runtime class until it finds one whose simple name is
     * OpenSSLSocketImpl, and wraps that class rather than the socket. Passing the top of the
     * hierarchy without a match throws AssertionError. For a socket class two levels below the
     * match, the loop runs three times.
     */
    @Throws(NoSuchMethodException::class)
    override fun createAdapter(p: SSLSocket): SocketAdapter {
        var socketClass: Class<*>? = p.javaClass

        while (true) {
            if (socketClass == null) {
                throw AssertionError(s.j(p::class.java, "No OpenSSLSocketImpl superclass of socket of type "))
            }

            if (socketClass.simpleName.equals("OpenSSLSocketImpl")) {
                return OpenSslSocketAdapter(socketClass)
            }

            socketClass = socketClass.superclass
        }
    }

    /**
     * Each call returns a new, empty, mutable list.
     */
    override fun create(): Any {
        return ArrayList<Any?>()
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(
        algorithm: String,
        provider: Provider?,
    ): Any {
        // A null provider uses the default provider lookup, otherwise the given provider supplies
        // the engine. An unknown algorithm raises NoSuchAlgorithmException.
        return when (kind) {
            20 -> {
                if (provider == null) Cipher.getInstance(algorithm) else Cipher.getInstance(
                    algorithm,
                    provider
                )
            }

            21 -> {
                if (provider == null) KeyPairGenerator.getInstance(algorithm) else KeyPairGenerator.getInstance(
                    algorithm,
                    provider
                )
            }

            else -> {
                if (provider == null) Signature.getInstance(algorithm) else Signature.getInstance(
                    algorithm,
                    provider
                )
            }
        }
    }

    /**
     * Builds scheduler settings with one config for each configured SendPriority. DEFAULT and
     * HIGHEST share the empty flag set, and VERY_LOW alone requires DEVICE_IDLE.
     */
    override fun get(): Any {
        val instance = WallClock(2)
        val priorityConfigs = HashMap<SendPriority, ScheduleConfig>()

        val noFlags: Set<ScheduleFlag>? = Collections.emptySet()
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        priorityConfigs[SendPriority.DEFAULT] = ScheduleConfig(30000L, 86400000L, noFlags)
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        priorityConfigs.put(
            SendPriority.HIGHEST,
            ScheduleConfig(1000L, 86400000L, noFlags)
        )
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        val idleFlags: Set<ScheduleFlag>? = Collections.unmodifiableSet(
            HashSet(
                Arrays.asList(ScheduleFlag.DEVICE_IDLE)
            )
        )
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        priorityConfigs.put(
            SendPriority.VERY_LOW,
            ScheduleConfig(
                86400000L,
                86400000L,
                idleFlags
            )
        )
        // Only three keys are added, so if SendPriority has a fourth constant this throws. Adding
        // a priority therefore requires adding its config above.
        if (priorityConfigs.keys.size < SendPriority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }

        HashMap<Any, Any>()
        return SchedulerSettings(instance, priorityConfigs)
    }

    /**
     * Accepts only a PostviewPacket. YUV_420_888 and JPEG/JPEG_R frames are handled separately,
     * and any other format throws IllegalArgumentException. An UnsupportedOperationException on
     * either path becomes a CaptureException that names the source format.
     */
    @Throws(Exception::class)
    fun toBitmap(o: Any): Any {
        val record = o as PostviewPacket
        var imageProxy: SafeImageReader? = null

        try {
            return if (record.format == ImageFormat.YUV_420_888) {
                val rotator = record.data as ImageFrame
                // At 90 or 270 degrees the width and height are swapped for the reader. A 640x480
                // frame at 90 degrees gives a 480x640 reader; at 0 or 180 degrees it stays
                // 640x480.
                val isSwap = record.rotationDegrees % 180 != 0
                val width: Int = if (isSwap) rotator.height else rotator.width
                val height: Int = if (isSwap) rotator.width else rotator.height

                // Reader for RGBA_8888 output holding up to two images.
                val reader = SafeImageReader(ImageReaders.newInstance(width, height, 1, 2))
                // Keeping the reader here lets the finally block close it on every exit, including
                // exceptions.
                imageProxy = reader
                // The direct buffer holds four bytes per pixel of the unrotated frame; 640x480
                // needs 1,228,800 bytes.
                val rgbImage: ConvertedFrame? = ImageProcessingUtil.d(
                    rotator,
                    reader,
                    ByteBuffer.allocateDirect(rotator.width * rotator.height * 4),
                    record.rotationDegrees,
                    false
                )

                // The source frame is closed before the null check, so it is released even when no
                // result comes back.
                rotator.close()

                if (rgbImage == null) {
                    throw CaptureException(0, null, "Can't covert YUV to RGB")
                }

                val x = g4_2.g(rgbImage)
                rgbImage.close()
                x
            } else {
                if (record.format == ImageFormat.JPEG || record.format == ImageFormat.JPEG_R) {
                    val image = record.data as ImageFrame
                    val bitmap = g4_2.g(image)
                    image.close()
                    // Rotates by rotationDegrees with filtering enabled into a new bitmap; at 0
                    // degrees the matrix is the identity.
                    val matrix = Matrix()
                    matrix.postRotate(record.rotationDegrees.toFloat())
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                } else {
                    throw IllegalArgumentException(
                        "Invalid postview image format : " + record.format
                    )
                }
            }
        } catch (e: UnsupportedOperationException) {
            throw CaptureException(
                0, e,
                "Can't convert " + (if (record.format == ImageFormat.YUV_420_888) "YUV" else "JPEG") + " to bitmap"
            )
        } finally {
            imageProxy?.close()
        }
    }

    /**
     * Copies the radius and the card's compat-padding and corner-overlap flags into the rounded
     * background. Bounds are recomputed and the background redrawn only when one of them changed.
     * Shadow padding is then set from the stored values.
     */
    fun applyCardPadding(
        holder: CardHost,
        radius: Float,
    ) {
        val background = holder.background as RoundedBackground
        val cardView = holder.cardView as CardView
        val useCompatPadding = cardView.useCompatPadding
        val preventCornerOverlap: Boolean = cardView.preventCornerOverlap
        if (radius != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
            background.padding = radius
            background.insetForPadding = useCompatPadding
            background.insetForRadius = preventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }

        // Without compat padding the card gets zero shadow padding on all sides.
        if (!cardView.useCompatPadding) {
            holder.setShadowPadding(0, 0, 0, 0)
        } else {
            // Reads the background again so the padding just stored above is used.
            val background = holder.background as RoundedBackground
            val horizontal: Float = ShadowMath.horizontalPadding(
                background.padding,
                background.cornerRadius,
                cardView.preventCornerOverlap
            )
            val vertical: Float = ShadowMath.verticalPadding(
                background.padding,
                background.cornerRadius,
                cardView.preventCornerOverlap
            )
            // Fractional paddings are rounded up; for example, 3.2 horizontal and 4.0 vertical
            // give 4 on the left and right and 4 on the top and bottom.
            val hPadding = ceil(horizontal.toDouble()).toInt()
            val vPadding = ceil(vertical.toDouble()).toInt()
            holder.setShadowPadding(hPadding, vPadding, hPadding, vPadding)
        }
    }
}

/*
 * Bundles several unrelated helpers into one class whose four untyped fields (first, second,
 * third, store) are filled differently by each constructor, with kind recording which constructor
 * built the instance. The roles are: migration callbacks for stored preferences, a cache of
 * resource entries tied to a reference queue, one-time data store initialisation, action mode
 * wrappers, an HTTP-style request, a provider, camera quality profiles, a decoder that turns
 * bitmap subtitle sections into cues, class lookups, a socket holder and Bundle persistence in
 * SharedPreferences. Each method casts the fields to the types its own role expects. Calling a
 * method on an instance built for another role therefore fails with a ClassCastException or reads
 * the wrong data.
 */
package me

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.v8_2
import com.privovan.logging.offline.LambdaGroup
import cv.e0_2
import app.capture.q_2
import iu.h1_2
import iu.m0_2
import iu.q0_2
import java.io.IOException
import java.io.InputStream
import java.lang.ref.ReferenceQueue
import java.net.Socket
import java.net.URI
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.DataFormatException
import java.util.zip.Inflater
import lw.o_2
import n1.g0_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import px.x_2
import px.y_2
import px.z_2
import q0.f1_2
import q0.g1_2
import q0.h0_2
import q0.i
import q4.w_2
import q6.l_2
import r2.b0_2
import r2.k_2
import sb.n_2
import sb.u_2
import uv.c0_2
import v.m_2
import wv.t_2
import zf.k1_2
import zf.z0_2

/**
 * The field meanings depend on kind. For example, kind 6 holds preferences, callback, storage and
 * algorithm code. Kind 11 holds two byte buffers and a cue builder, and kind 16 holds a default
 * Bundle, a cached Bundle, a storage object and a key.
 */
@Suppress("UNCHECKED_CAST")
class MultiRoleHolder(
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField var third: Any?,
    @JvmField var store: Any?,
    @JvmField val kind: Int,
) : f1_2, le.b_2, pk.h_2, y_2, l_2, uv.g_2 {

    /**
     * Called after the data migration has completed successfully.
     */
    override fun T(result: BiometricPrompt.AuthenticationResult?) {
        Log.i(TAG_ALIAS, "Data migration completed successfully!")

        // In the migration role, first holds the preferences and second holds the callback. The
        // flag is written with commit(), which is synchronous, so it is already stored on disk
        // before the callback hears of success.
        val sharedPreferences = first as SharedPreferences
        val editor = sharedPreferences.edit()
        editor.putBoolean(KEY_MIGRATION_FLAG, true)
        editor.commit()
        (second as pk.h_2).T(null)
    }

    /**
     * Replaces the weak reference held for [key] with one to [resource].
     */
    @Synchronized
    fun putEntry(key: qb.g_2, resource: u_2) {
        // The new entry is registered with the queue held in third. This method and
        // onEntryReleased lock the same monitor, so map updates never interleave.
        val entry = sb.a_2(key, resource, third as ReferenceQueue<Any>)
        val oldEntry = (second as HashMap<qb.g_2, sb.a_2>).put(key, entry)
        // The replaced entry loses its resource reference and is cleared, so it stops holding the
        // resource. Only the newest entry for a key stays in the map.
        if (oldEntry != null) {
            oldEntry.c = null
            oldEntry.clear()
        }
    }

    /**
     * Valid only for the socket role, whose constructor sets third to a qx.d_2 built from this
     * holder.
     */
    override fun b(): z_2 = third as qx.d_2

    /**
     * Invoked when an entry is released from the queue; its key is removed and,
     * if the entry is cacheable, its resource is handed back to the listener.
     */
    fun onEntryReleased(entry: sb.a_2) {
        // The map removal and checks run under the lock, but the listener in store is called after
        // the lock is released. If the entry is not cacheable (b is false) or its resource was
        // already cleared (c is null), the method returns without calling the listener.
        val resource = synchronized(this) {
            (second as HashMap<qb.g_2?, sb.a_2>).remove(entry.a)
            if (!entry.b) return
            return@synchronized entry.c ?: return
        }
        // The resource is rewrapped in a fresh u_2 with the entry's key before it is handed to the
        // listener held in store.
        val afterCb = u_2(resource, true, false, entry.a, store as n_2)
        (store as n_2).e(entry.a, afterCb)
    }

    /**
     * Reads the initial data, under the coordinator lock when init tasks are
     * present, and publishes it to the in-memory cache.
     */
    suspend fun refreshEntries() {
        // In the data store role, store is the data store and third is a copy of the init task
        // list. Both branches produce an r2.d_2, which is then published through the store's h
        // field.
        val dataStore = store as b0_2
        val initTasks = third as List<*>?
        val initData = if (!initTasks.isNullOrEmpty()) {
            // When init tasks exist, the read goes through k_2 and the coordinator returned by
            // g(). An empty or null list skips it and reads directly with f(dataStore, false).
            dataStore.g().b(k_2(dataStore, this, null)) as r2.d_2
        } else {
            b0_2.f(dataStore, false) as r2.d_2
        }
        (store as b0_2).h.d(initData)
    }

    /**
     * Looks up the wrapper by identity on its b field, so each h maps to one wrapper and callbacks
     * see the same object on every call. A miss creates a wrapper with the context in third and
     * appends it to the list in second.
     */
    fun getOrCreateHolder(h: h1_2): u.d_2 {
        return (second as ArrayList<u.d_2?>).firstOrNull { it != null && it.b === h }
            ?: u.d_2(third as Context, h).also {
                (second as ArrayList<u.d_2?>).add(it)
            }
    }

    /**
     * Failure path of the migration role; store holds the algorithm code that appears in the error
     * message.
     */
    override fun f0(e: Exception) {
        val callback = second as pk.h_2
        val prefs = first as SharedPreferences
        Log.e(TAG_ALIAS, "Data migration failed: ${e.message}", e)

        val storage = third as pk.c_2
        // When the storage's reset option is on, all data is deleted and the migrated flag is
        // still set to true, so the next start does not retry the migration. The callback's f0 is
        // then not called.
        if (storage.a.b) {
            Log.w(TAG_ALIAS, "resetOnError is enabled. Deleting all data as fallback...")
            storage.d(prefs, callback)
            val editor = prefs.edit()
            editor.putBoolean(KEY_MIGRATION_FLAG, true)
            editor.commit()
            return
        }

        Log.e(TAG_ALIAS, "Set resetOnError=true to automatically delete data after migration failure.")
        // Without the reset option, the original exception is wrapped with guidance and passed to
        // the callback.
        callback.f0(
            Exception(
                "Migration failed after algorithm change (${store as String?}). " +
                        "Enable resetOnError=true or call deleteAll().",
                e
            )
        )
    }

    /**
     * In the request role, second is a read-only map of headers. The lookup uses the exact key
     * "Content-Length", so a key with different letter case is not found.
     */
    fun getContentLength(): Long {
        val headers = second as Map<String, String>?
        val contentLength = headers?.get("Content-Length")
        // A missing or empty header gives 0. A value that is not a number makes toLong throw
        // NumberFormatException.
        if (contentLength.isNullOrEmpty()) return 0
        return contentLength.toLong()
    }

    /**
     * Resolves each of the four providers held in the fields and builds a new holder of kind 4
     * from the results. A new instance is made on every call.
     */
    override fun get(): Any {
        val executor = (first as bt.a_2).get() as Executor
        val scheduler = (second as bt.a_2).get() as qe.d_2
        val source = (third as m0_2).get() as m0_2
        val guard = (store as bt.a_2).get() as re.c_2
        return MultiRoleHolder(executor, scheduler, source, guard, 4)
    }

    /**
     * Results, including null ones, are kept in the map in store. The check uses containsKey, so a
     * quality with no profile is not recomputed. For example, a quality absent from the list in
     * second caches null and returns null at once on later calls.
     */
    fun getQualityProfile(quality: Int): g1_2? {
        val cache = store as LinkedHashMap<Int, g1_2?>
        if (cache.containsKey(quality)) {
            return cache[quality]
        }

        // Takes the first entry in the target list whose j equals the requested quality.
        val constantQuality = (second as List<q_2?>)
            .firstOrNull { (it as h1.h_2).j == quality } as? h1.h_2

        var videoProfile: i? = null
        if (constantQuality != null) {
            // Sizes are tried in list order. Sizes missing from the supported list in third are
            // skipped, and the first size that yields an encoder config wins.
            for (size in constantQuality.m as List<Size>) {
                if (!((third as ct.l_2).value as List<*>).contains(size)) continue
                val width = size.width
                val height = size.height
                // The base bitrate is chosen by identity against the four q_2 constants. For
                // example, q_2.c gives 10,000,000.
                val bitrate = when (constantQuality) {
                    q_2.d -> VIDEO_BITRATE_BASE_UHD
                    q_2.c -> VIDEO_BITRATE_BASE_FHD
                    q_2.b -> VIDEO_BITRATE_BASE_HD
                    q_2.a -> VIDEO_BITRATE_BASE_SD
                    else -> throw IllegalArgumentException("Undefined bitrate for quality: $constantQuality")
                }
                var avcConfig: i? = createAvcConfig(this, width, height, bitrate)
                val capabilities = g0_2.a("video/avc")
                // A size that the "video/avc" encoder capabilities reject, or missing
                // capabilities, produces no config for that size.
                if (capabilities == null || !capabilities.c0(width, height)) {
                    avcConfig = null
                } else {
                    // Fall back to the encoder's supported bitrate range.
                    val clamped = capabilities.k0().clamp(bitrate) as Int?
                    if (clamped == null || clamped != bitrate) {
                        avcConfig = createAvcConfig(this, width, height, clamped!!)
                    }
                }
                if (avcConfig != null) {
                    videoProfile = avcConfig
                    break
                }
            }
        }

        // A profile is built only when some size produced a video config. The audio settings are
        // fixed and use AAC ("audio/mp4a-latm") at 44,100 Hz.
        var profile: q0.h_2? = null
        if (videoProfile != null) {
            val audioProfile = q0.g_2(3, 96000, AUDIO_SAMPLE_RATE, 1, 2, "audio/mp4a-latm")
            profile = q0.h_2.e(60, 2, zt.g0_2.t(audioProfile), zt.g0_2.t(videoProfile))
        }
        cache[quality] = profile
        return profile
    }

    /**
     * Decodes one block of subtitle data into cues. Instances of kind 11 supply two reusable byte
     * buffers in first and second and the cue builder state in third. The input is placed in the
     * first buffer, which reads from offset up to offset + length.
     */
    override fun j(data: ByteArray, offset: Int, length: Int, outputOptions: q6.k_2, output: q4.f_2) {
        val cueBuilder = third as t6.a_2
        val buffer = first as q4.q_2
        buffer.E(offset + length, data)
        buffer.G(offset)

        val inflatedBuffer = second as q4.q_2
        // Segment data may be zlib-compressed; inflate it in place when it is.
        if (buffer.a() > 0 && buffer.e() == 0x78) {
            // A single Inflater is created lazily and kept in store. The finally block resets it,
            // so each call starts a fresh stream.
            if ((store as Inflater?) == null) {
                store = Inflater()
            }
            val storedInflater = store as Inflater?
            if (buffer.a() > 0) {
                // The output buffer is grown up front to twice the input size when it is too
                // small. For example, 100 input bytes with a 50-byte buffer grows it to 200.
                if (inflatedBuffer.a.size < buffer.a()) {
                    inflatedBuffer.b(buffer.a() * 2)
                }
                val inflater = storedInflater ?: Inflater()
                inflater.setInput(buffer.a, buffer.b, buffer.a())
                var inflatedLength = 0
                var inflated = false
                try {
                    while (true) {
                        val target = inflatedBuffer.a
                        // Each pass inflates into whatever space is left after the bytes already
                        // produced.
                        inflatedLength += inflater.inflate(target, inflatedLength, target.size - inflatedLength)
                        if (inflater.finished()) {
                            inflatedBuffer.F(inflatedLength)
                            inflated = true
                            break
                        }
                        // A stream that needs a dictionary or more input ends the loop with
                        // inflated still false, so the original bytes are parsed unchanged.
                        if (inflater.needsDictionary() || inflater.needsInput()) {
                            break
                        }
                        val current = inflatedBuffer.a
                        // When the output fills exactly, the buffer doubles and the loop continues
                        // inflating into the new space.
                        if (inflatedLength == current.size) {
                            inflatedBuffer.b(current.size * 2)
                        }
                    }
                } catch (ignored: DataFormatException) {
                } finally {
                    inflater.reset()
                }
                if (inflated) {
                    // The first buffer now reads the inflated bytes, up to the output buffer's
                    // limit c.
                    buffer.E(inflatedBuffer.c, inflatedBuffer.a)
                }
            }
        }

        // All builder state is reset at the start of each call, so partial sections from an
        // earlier block never reach a cue.
        cueBuilder.d = 0
        val palette = cueBuilder.b
        val bitmapData = cueBuilder.a
        cueBuilder.e = 0
        cueBuilder.f = 0
        cueBuilder.g = 0
        cueBuilder.h = 0
        cueBuilder.i = 0
        bitmapData.D(0)
        cueBuilder.c = false

        val cues = ArrayList<p4.b_2>()
        // Each section begins with a type read by u() and a length read by A(), so fewer than
        // three unread bytes ends parsing.
        while (buffer.a() >= 3) {
            val limit = buffer.c
            val sectionType = buffer.u()
            val sectionLength = buffer.A()
            val nextSectionPosition = buffer.b + sectionLength
            var cue: p4.b_2? = null
            // A section that claims to run past the limit moves the read position to the limit,
            // which ends the loop.
            if (nextSectionPosition > limit) {
                buffer.G(limit)
            } else {
                if (sectionType != 128) {
                    when (sectionType) {
                        // Palette definition: YCrCb + alpha entries converted to ARGB.
                        20 -> if (sectionLength % 5 == 2) {
                            buffer.H(2)
                            // Clearing the palette makes every id not listed in this section 0.
                            Arrays.fill(palette, 0)
                            val entryCount = sectionLength / 5
                            for (index in 0 until entryCount) {
                                val id = buffer.u()
                                val luma = buffer.u()
                                val cr = buffer.u()
                                val cb = buffer.u()
                                val alpha = buffer.u()
                                val y = luma.toDouble()
                                val crOffset = (cr - 128).toDouble()
                                val cbOffset = (cb - 128).toDouble()
                                // Standard YCrCb to RGB: R = Y + 1.402(Cr-128), G = Y -
                                // 0.34414(Cb-128) - 0.71414(Cr-128) and B = Y + 1.772(Cb-128).
                                // Each channel passes through w_2.i with bounds 0 and 255, and
                                // alpha takes the top byte. For example, Y=128, Cr=128, Cb=128 and
                                // alpha 255 give 0xFF808080.
                                val alphaRed = (alpha shl 24) or
                                        (w_2.i((1.402 * crOffset + y).toInt(), 0, 255) shl 16)
                                palette[id] = (w_2.i((y - 0.34414 * cbOffset - crOffset * 0.71414).toInt(), 0, 255) shl 8) or
                                        alphaRed or
                                        w_2.i((cbOffset * 1.772 + y).toInt(), 0, 255)
                            }
                            cueBuilder.c = true
                        }
                        // Object definition: run-length encoded bitmap data, possibly split over sections.
                        21 -> run bitmapSection@{
                            // The header holds 3 skipped bytes, then a flag byte whose high bit
                            // marks the first segment of an object.
                            if (sectionLength < 4) return@bitmapSection
                            buffer.H(3)
                            val isBaseSection = (0x80 and buffer.u()) != 0
                            var remaining = sectionLength - 4
                            if (isBaseSection) {
                                if (remaining < 7) return@bitmapSection
                                // A first segment carries a total length that includes the 4 bytes
                                // of width and height. Data size is totalLength - 4, so 1004 gives
                                // 1000 bytes of run-length data. The 11 header bytes are
                                // subtracted from the section's payload.
                                var totalLength = buffer.x()
                                if (totalLength < 4) return@bitmapSection
                                cueBuilder.h = buffer.A()
                                cueBuilder.i = buffer.A()
                                totalLength -= 4
                                bitmapData.D(totalLength)
                                remaining = sectionLength - 11
                            }
                            val position = bitmapData.b
                            val dataLimit = bitmapData.c
                            // Later segments append at the current position, and the copy is
                            // capped so it never goes past the size set by the first segment.
                            if (position < dataLimit && remaining > 0) {
                                val copyLength = Math.min(remaining, dataLimit - position)
                                buffer.f(bitmapData.a, position, copyLength)
                                bitmapData.G(position + copyLength)
                            }
                        }
                        // Presentation composition: plane size and bitmap position.
                        22 -> if (sectionLength >= 19) {
                            cueBuilder.d = buffer.A()
                            cueBuilder.e = buffer.A()
                            buffer.H(11)
                            cueBuilder.f = buffer.A()
                            cueBuilder.g = buffer.A()
                        }
                    }
                } else {
                    // End of display set: build a cue from the collected sections.
                    if (cueBuilder.d != 0 && cueBuilder.e != 0 && cueBuilder.h != 0 && cueBuilder.i != 0 &&
                        bitmapData.c != 0 && bitmapData.b == bitmapData.c && cueBuilder.c
                    ) {
                        bitmapData.G(0)
                        val pixelCount = cueBuilder.h * cueBuilder.i
                        val argbBitmapData = IntArray(pixelCount)
                        var index = 0
                        while (index < pixelCount) {
                            val colorIndex = bitmapData.u()
                            val nextIndex: Int
                            // A nonzero byte is one pixel of that palette colour.
                            if (colorIndex != 0) {
                                nextIndex = index + 1
                                argbBitmapData[index] = palette[colorIndex]
                            } else {
                                val switchBits = bitmapData.u()
                                // A zero byte followed by another zero byte marks a line end. It
                                // is consumed without moving the pixel index.
                                if (switchBits == 0) {
                                    continue
                                }
                                // Bit 0x40 selects a 14-bit length that uses the next byte, and
                                // bit 0x80 selects an explicit colour byte instead of palette[0].
                                // For example, bytes 0x00 0x83 0x07 give 3 pixels of palette[7].
                                val runLength = if ((switchBits and 0x40) == 0) {
                                    switchBits and 0x3f
                                } else {
                                    ((switchBits and 0x3f) shl 8) or bitmapData.u()
                                }
                                val color = if ((switchBits and 0x80) == 0) palette[0] else palette[bitmapData.u()]
                                // Runs are cut at the pixel count, so excess data cannot overrun
                                // the array.
                                nextIndex = Math.min(runLength + index, pixelCount)
                                Arrays.fill(argbBitmapData, index, nextIndex, color)
                            }
                            index = nextIndex
                        }
                        val bitmap = Bitmap.createBitmap(argbBitmapData, cueBuilder.h, cueBuilder.i, Bitmap.Config.ARGB_8888)
                        val bitmapX = cueBuilder.f.toFloat()
                        val planeWidth = cueBuilder.d.toFloat()
                        val bitmapY = cueBuilder.g.toFloat()
                        val planeHeight = cueBuilder.e.toFloat()
                        // Position and size are fractions of the plane. For example, a 480-wide
                        // bitmap at x=960 on a 1920-wide plane gives position 0.5 and width 0.25.
                        val relativeWidth = cueBuilder.h / planeWidth
                        val relativeHeight = cueBuilder.i / planeHeight
                        cue = p4.b_2(
                            null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0,
                            Int.MIN_VALUE, -3.4028235E38f, relativeWidth, relativeHeight, false, -16777216,
                            Int.MIN_VALUE, 0.0f
                        )
                    }
                    // The state is cleared after every end section, whether or not a cue was
                    // built, so each display set starts empty.
                    cueBuilder.d = 0
                    cueBuilder.e = 0
                    cueBuilder.f = 0
                    cueBuilder.g = 0
                    cueBuilder.h = 0
                    cueBuilder.i = 0
                    bitmapData.D(0)
                    cueBuilder.c = false
                }
                // Reading always resumes at the declared end of the section, however much its
                // handler consumed. This skips unknown and too-short sections cleanly.
                buffer.G(nextSectionPosition)
            }
            if (cue != null) {
                cues.add(cue)
            }
        }
        // All cues from this block are sent in one call, and an empty list is sent when none were
        // built.
        output.accept(q6.a_2(-9223372036854775807L, -9223372036854775807L, cues))
    }

    fun containsType(t: t_2): Boolean {
        // Checks this holder's type in second, then walks the chain of holders linked through
        // first. It returns false at the end of the chain.
        return (second as t_2) == t || (first as MultiRoleHolder?)?.containsType(t) ?: false
    }

    fun onActionItemClicked2(h: h1_2, item: MenuItem): Boolean {
        val callback = first as ActionMode.Callback
        // The menu item is wrapped with the context from third. The action mode passed to the
        // callback is the shared wrapper for h.
        val androidMenuItemWrapper = v.t_2(third as Context, item as g2.a_2)
        return callback.onActionItemClicked(getOrCreateHolder(h), androidMenuItemWrapper)
    }

    fun onCreateActionMode(h: h1_2, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val createAndSetActionMode = getOrCreateHolder(h)
        // Menu wrappers are cached in store, keyed by the menu, so repeated calls hand the
        // callback the same wrapper.
        val menus = store as s1.j_2
        var menuForReturn = menus.get(menu) as Menu?
        if (menuForReturn == null) {
            menuForReturn = v.b0_2(third as Context, menu as m_2)
            menus.put(menu, menuForReturn)
        }
        return callback.onCreateActionMode(createAndSetActionMode, menuForReturn)
    }

    override fun m0(i: Int): g1_2? {
        return getQualityProfile(i)
    }

    override fun r(i: Int): Boolean {
        // True only when a profile exists. As a side effect the result is cached.
        return getQualityProfile(i) != null
    }

    override fun n(): Int {
        return 2
    }

    override fun p(classId: hv.b_2): uv.f_2? {
        // Returns null for class ids that are not in the map built by the proto constructor.
        val classProto = (store as LinkedHashMap<hv.b_2, cv.j_2>)[classId] ?: return null
        val nameResolver = first as e6.b_2
        val metadataVersion = second as dv.a_2
        (third as c0_2).invoke(classId)
        val sourceElement = q0_2.j0
        return uv.f_2(nameResolver, classProto, metadataVersion, sourceElement)
    }

    override fun s(): x_2 = store as qx.c_2

    /**
     * Runs [refreshEntries] at most once, guarded by the mutex.
     */
    suspend fun drainChannel() {
        // second.K() is checked before and after taking the lock, so a caller that waited returns
        // without rerunning the refresh.
        if ((second as o_2).K()) return
        val lock = first as vw.c_2
        val mutex: vw.a_2 = lock
        lock.a()
        try {
            if (!(second as o_2).K()) {
                refreshEntries()
                (second as o_2).M(Unit)
            }
        } finally {
            mutex.b(null)
        }
    }

    override fun toString(): String {
        // Only the socket role (kind 7) has a custom text. Every other kind uses the default.
        return when (kind) {
            7 -> (first as Socket).toString()
            else -> super.toString()
        }
    }

    constructor(proto: e0_2, nameResolver: e6.b_2, metadataVersion: dv.a_2, classSource: c0_2) :
            this(nameResolver, metadataVersion, classSource, null, 13) {
        // Keys each class proto by the id that rc.i.o resolves from its e field. When two protos
        // resolve to the same id, associateBy keeps the later one.
        store = (proto.g as List<cv.j_2>).associateBy { rc.i.o(first as e6.b_2, it.e) }
    }

    /**
     * Fields are stored as first = preferences, second = callback, third = storage and store =
     * algorithm code.
     */
    constructor(storage: pk.c_2, preferences: SharedPreferences, callback: pk.h_2, algCode: String?) :
            this(preferences, callback, storage, algCode, 6)

    constructor(storage: z0_2, key: String?) : this(null, null, storage, key, 16) {
        ef.z_2.d(key)
        // The empty Bundle in first is the fallback that loadBundle returns when nothing usable is
        // stored under the key.
        first = Bundle()
    }

    /**
     * Gives the data store role a fresh lock in first, the object from lw.c0_2.a() in second and a
     * copy of the init tasks in third.
     */
    constructor(dataStore: b0_2, initTasks: List<*>) :
            this(vw.c_2(), lw.c0_2.a(), dt.o_2.D0(initTasks), dataStore, 8)

    constructor(scope: lw.z_2, onComplete: av.c_2, handler: r2.y_2) : this(scope, handler, null, null, 9) {
        third = e4_2.a(Int.MAX_VALUE, 6, null)
        store = io.flutter.embedding.android.r0(27)
        val job = scope.coroutineContext[lw.w_2.b] as lw.f1_2?
        if (job != null) {
            // The completion handler is registered only when the scope's context contains a job.
            job.n(LambdaGroup(onComplete, this, 3))
        }
    }

    @Throws(IOException::class)
    constructor(socket: Socket) : this(socket, AtomicInteger(), null, null, 7) {
        // Both helpers are built from this holder after the main constructor runs. b() and s()
        // return them.
        third = qx.d_2(this)
        store = qx.c_2(this)
    }

    constructor(cameraInfo: h0_2, targetQualities: List<*>) : this(cameraInfo, targetQualities, null, null, 3) {
        third = ed.h_2.x(bp.f_2(this, 23))
        // An empty cache is created for each instance, and getQualityProfile fills it.
        store = LinkedHashMap<Int, g1_2?>()
    }

    constructor(method: String?, uri: URI, headers: HashMap<*, *>, body: InputStream) :
            this(uri, Collections.unmodifiableMap(headers), body, null, 1) {
        // The method is kept null or empty as given, and otherwise uppercased with Locale.ENGLISH
        // so the default locale cannot change it. For example, "get" becomes "GET". The headers
        // are a read-only view of the map passed in.
        store = if (method == null) null else if (method.isEmpty()) "" else method.uppercase(Locale.ENGLISH)
    }

    constructor(kind: Int) : this(null, null, null, null, kind) {
        when (kind) {
            10 -> {
                val executor = Executors.newSingleThreadExecutor(i2.k_2(1))
                second = HashMap<qb.g_2, sb.a_2>()
                third = ReferenceQueue<Any>()
                // The map and queue are assigned before the background task starts, so the task
                // sees them.
                first = executor
                executor.execute(a3.p_2(this, 21))
            }
            11 -> {
                // Buffers and cue builder for the subtitle decoder in j. Kinds other than 10 and
                // 11 leave all four fields null.
                first = q4.q_2()
                second = q4.q_2()
                third = t6.a_2()
            }
            else -> {}
        }
    }

    constructor(context: Context, callback: ActionMode.Callback) :
            this(callback, ArrayList<u.d_2?>(), context, s1.j_2(0), 12)

    constructor(descriptor: wv.h_2) : this(null, null, null, descriptor, 14) {
        // Maps each entry in the descriptor's list by a name resolved with rc.i.p. The other
        // fields are built through the descriptor's storage manager.
        first = (descriptor.e.t as List<cv.t_2>).associateBy { rc.i.p(descriptor.l.c as ev.f_2, it.d) }
        val owner = store as wv.h_2
        second = (owner.l.b as uv.k_2).a.c(LambdaGroup(this, owner, 8))
        val storageManager = ((store as wv.h_2).l.b as uv.k_2).a
        third = xv.i(storageManager, cu.c0_2(this, 28))
    }

    /**
     * Takes a copy of the Bundle. An empty copy removes the stored key. Otherwise each entry is
     * written as {"n": name, "v": value text, "t": type code}. For example, "a" to 5L becomes
     * [{"n":"a","v":"5","t":"l"}].
     */
    fun saveBundle(bundle: Bundle?) {
        val key = store as String
        val storage = third as z0_2
        val copy = if (bundle == null) Bundle() else Bundle(bundle)
        val preferences = storage.b1()
        val service = storage.a as k1_2
        val editor = preferences.edit()
        if (copy.size() == 0) {
            editor.remove(key)
        } else {
            val array = JSONArray()
            for (name in copy.keySet()) {
                // Null values are skipped silently.
                val value = copy.get(name) ?: continue
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("n", name)
                    v8_2.a()
                    // When this check passes, int and long arrays are also saved, as text such as
                    // "[1, 2, 3]" that JSONArray parses back on load. Otherwise only String, Long
                    // and Double are saved.
                    if (service.d.h1(null, zf.b0_2.Q0)) {
                        when (value) {
                            is String -> {
                                jsonObject.put("v", value.toString())
                                jsonObject.put("t", "s")
                            }
                            is Long -> {
                                jsonObject.put("v", value.toString())
                                jsonObject.put("t", "l")
                            }
                            is IntArray -> {
                                jsonObject.put("v", Arrays.toString(value))
                                jsonObject.put("t", "ia")
                            }
                            is LongArray -> {
                                jsonObject.put("v", Arrays.toString(value))
                                jsonObject.put("t", "la")
                            }
                            is Double -> {
                                jsonObject.put("v", value.toString())
                                jsonObject.put("t", "d")
                            }
                            else -> {
                                val logger = service.f
                                k1_2.h(logger)
                                // Any other value type is logged and left out, and the remaining
                                // entries are still saved.
                                logger.f.b(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                                continue
                            }
                        }
                    } else {
                        jsonObject.put("v", value.toString())
                        when (value) {
                            is String -> jsonObject.put("t", "s")
                            is Long -> jsonObject.put("t", "l")
                            is Double -> jsonObject.put("t", "d")
                            else -> {
                                val logger = service.f
                                k1_2.h(logger)
                                logger.f.b(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                                continue
                            }
                        }
                    }
                    array.put(jsonObject)
                } catch (e: JSONException) {
                    val logger = service.f
                    k1_2.h(logger)
                    logger.f.b(e, "Cannot serialize bundle value to SharedPreferences")
                }
            }
            editor.putString(key, array.toString())
        }
        // apply() writes in the background. The copy is cached in second, so the next loadBundle
        // returns it without reading preferences again.
        editor.apply()
        second = copy
    }

    fun loadBundle(): Bundle {
        val storage = third as z0_2
        // Preferences are read only while no Bundle is cached, and later calls reuse the cached
        // one.
        if ((second as Bundle?) == null) {
            val key = store as String
            val preferences = storage.b1()
            val service = storage.a as k1_2
            val serialized = preferences.getString(key, null)
            if (serialized != null) {
                try {
                    val bundle = Bundle()
                    val array = JSONArray(serialized)
                    for (index in 0 until array.length()) {
                        try {
                            val jsonObject = array.getJSONObject(index)
                            val name = jsonObject.getString("n")
                            val type = jsonObject.getString("t")
                            when (type) {
                                "d" -> bundle.putDouble(name, jsonObject.getString("v").toDouble())
                                "l" -> bundle.putLong(name, jsonObject.getString("v").toLong())
                                "s" -> bundle.putString(name, jsonObject.getString("v"))
                                "ia" -> {
                                    // Arrays are restored only when the same check used by
                                    // saveBundle passes. Otherwise they are dropped without a log.
                                    v8_2.a()
                                    if (service.d.h1(null, zf.b0_2.Q0)) {
                                        val values = JSONArray(jsonObject.getString("v"))
                                        val length = values.length()
                                        val ints = IntArray(length)
                                        for (position in 0 until length) {
                                            ints[position] = values.optInt(position)
                                        }
                                        bundle.putIntArray(name, ints)
                                    }
                                }
                                "la" -> {
                                    v8_2.a()
                                    if (service.d.h1(null, zf.b0_2.Q0)) {
                                        val values = JSONArray(jsonObject.getString("v"))
                                        val length = values.length()
                                        val longs = LongArray(length)
                                        for (position in 0 until length) {
                                            longs[position] = values.optLong(position)
                                        }
                                        bundle.putLongArray(name, longs)
                                    }
                                }
                                else -> {
                                    val logger = service.f
                                    k1_2.h(logger)
                                    logger.f.b(type, "Unrecognized persisted bundle type. Type")
                                }
                            }
                        } catch (e: JSONException) {
                            // A bad entry, including a number that cannot be parsed, is logged and
                            // dropped, and the rest are still loaded.
                            val logger = service.f
                            k1_2.h(logger)
                            logger.f.a("Error reading value from SharedPreferences. Value dropped")
                        } catch (e: NumberFormatException) {
                            val logger = service.f
                            k1_2.h(logger)
                            logger.f.a("Error reading value from SharedPreferences. Value dropped")
                        }
                    }
                    second = bundle
                } catch (e: JSONException) {
                    val logger = service.f
                    k1_2.h(logger)
                    logger.f.a("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            if ((second as Bundle?) == null) {
                second = first as Bundle?
            }
        }
        val bundle = second as Bundle?
        ef.z_2.g(bundle)
        // A copy is returned, so callers cannot change the cached Bundle.
        return Bundle(bundle)
    }

    companion object {
        private const val TAG_ALIAS = "FlutterSecureStorage"
        /**
         * Set to true both after a successful migration and after the reset fallback deletes all
         * data.
         */
        private const val KEY_MIGRATION_FLAG = "ENCRYPTED_PREFERENCES_MIGRATED"
        private const val VIDEO_BITRATE_BASE_SD = 2_000_000
        private const val VIDEO_BITRATE_BASE_HD = 4_000_000
        private const val VIDEO_BITRATE_BASE_FHD = 10_000_000
        private const val VIDEO_BITRATE_BASE_UHD = 40_000_000
        private const val AUDIO_SAMPLE_RATE = 44100

        @JvmStatic
        fun createAvcConfig(holder: MultiRoleHolder, width: Int, height: Int, bitrate: Int): i {
            return i(2, "video/avc", bitrate, 30, width, height, -1, 8, 0, 0)
        }
    }
}

/*
 * Adapts one delegate object, chosen at construction, to many callback, builder and client
 * interfaces. Each method casts delegate to the type it needs, so a method works only on an
 * instance built with the matching delegate and fails with ClassCastException otherwise. The
 * (Context, String) constructor yields a u3.c_2 client. Its suspend methods submit requests,
 * rethrow RemoteException through wrap, and turn read results into typed records through toRecord.
 * The int constructor picks a default delegate per kind, and the header constructor fills an
 * o8.b_2 through addHeader. kind also chooses what onFailure and onSuccess do, while R, u and w
 * share the r0 fields guarded by its lock p.
 */
package androidx.media3.exoplayer.video

import android.content.Context
import android.hardware.camera2.CaptureRequest
import android.os.Bundle
import android.os.DeadObjectException
import android.os.RemoteException
import android.os.TransactionTooLargeException

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.health.platform.client.proto.a3_2
import androidx.health.platform.client.proto.g2_2

import cf.r0

import com.google.android.filament.Engine
import com.google.android.filament.MaterialInstance
import com.google.ar.sceneform.rendering.EngineInstance

import java.time.Instant
import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.CancellationException

import k0.l0_2

import m5.i1_2
import m5.x0_2
import m5.y0

import n3.a2_2
import n3.b1_2
import n3.b2_2
import n3.c1_2
import n3.c2_2
import n3.d1_2
import n3.d2_2
import n3.e2_2
import n3.f2_2
import n3.g1_2
import n3.h1_2
import n3.k0_2
import n3.m0_2
import n3.m1_2
import n3.n0_2
import n3.n1_2
import n3.o1_2
import n3.p0_2
import n3.p1_2
import n3.q0_2
import n3.q1_2
import n3.s0_2
import n3.s1_2
import n3.t0_2
import n3.u0_2
import n3.v1_2
import n3.w1_2
import n3.x1_2
import n3.y1_2
import n3.z0_2
import n3.z1_2

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

import q0.u1_2

import s3.f1_2
import s3.v0_2

/**
 * Holds a single delegate object and implements several callback and adapter interfaces on top of it.
 * The [kind] field selects which delegate the instance was built with and, for the future callbacks,
 * which behaviour applies.
 *
 * @property delegate Object the members work on.
 * @property kind Selector given at construction.
 */
open class DelegatingAdapter(
    @JvmField var delegate: Any?,
    @JvmField var kind: Int
) : iu.u_2, l0_2, c5.e_2, cf.d0_2, com.google.ar.sceneform.rendering.z_2, u0.c_2, x0_2, d8.j_2,
    ef.c_2, c3.c_2, c3.f_2, hw.a_2 {

    /**
     * These builders run before the primary constructor, so they cannot read instance state. Each
     * returns the object that becomes delegate.
     */
    companion object {
        /**
         * Creates the Health Connect service client for the given service package.
         *
         * @param context Android context used to build the client.
         * @param servicePackageName Package of the service; must not be empty.
         * @return The service client.
         */
        private fun createDelegate(context: Context, servicePackageName: String): u3.c_2 {
            // An empty package name fails at once with IllegalArgumentException from require,
            // before any client is built.
            require(servicePackageName.isNotEmpty()) { "Service package name must not be empty." }
            // The package name and the fixed 6 go into d_2. That config and the context build the
            // u3.c_2 that F, k, n, o and q cast delegate to.
            val config = com.google.android.gms.internal.clearcut.d_2(servicePackageName, 6)
            val client = u3.c_2(context, config)
            // The result of this comparison is not used.
            servicePackageName == "com.google.android.apps.healthdata"
            return client
        }

        /**
         * Default delegate for the given [kind].
         *
         * @param kind Selector determining which default delegate to return.
         * @return The default delegate object, or null for kind 5.
         */
        private fun defaultDelegate(kind: Int): Any? {
            // Kinds 22 and 23 pass different quirk classes to the same g0.b_2.a.k call, and kind 5
            // gives a null delegate. Every kind not listed, including 20, gets u1_2.u(), so kind
            // 20 holds a u3.c_2 only when built through the (Context, String) constructor.
            return when (kind) {
                5 -> null
                // Kind 15 starts the empty pool that recycle fills. ArrayDeque grows past its
                // initial capacity of 0 as components are offered.
                15 -> ArrayDeque<pb.c_2>(0)
                21 -> fk.a_2.e
                22 -> g0.b_2.a.k(SmallDisplaySizeQuirk::class.java)
                23 -> g0.b_2.a.k(ExtraSupportedSurfaceCombinationsQuirk::class.java)
                26 -> {
                    // Only the nanoTime reading reaches hb.q_2. The millisecond reading is
                    // discarded.
                    System.currentTimeMillis()
                    val nanoTime = System.nanoTime()
                    hb.q_2(nanoTime, null)
                }
                // Kind 28 is the header holder that the three-argument constructor fills, and
                // addHeader casts delegate to this o8.b_2.
                28 -> o8.b_2(20, false)
                else -> u1_2.u()
            }
        }

        // Maps a RemoteException to a new exception of the same kind, keeping the original as its cause.
        private fun wrap(e: RemoteException): RemoteException {
            // The message is copied into a new exception of the same subtype, so callers catching
            // DeadObjectException or TransactionTooLargeException still match. For example, a
            // DeadObjectException "gone" becomes a new DeadObjectException "gone".
            val mapped = when (e) {
                is DeadObjectException -> DeadObjectException(e.message)
                is TransactionTooLargeException -> TransactionTooLargeException(e.message)
                else -> RemoteException(e.message)
            }
            // The new exception was built with only a message, so its cause is still unset and
            // this single initCause call succeeds, chaining the original exception.
            mapped.initCause(e)
            return mapped
        }
    }

    /**
     * Creates a Health Connect client delegate for [servicePackageName] with kind 20.
     */
    constructor(context: Context, servicePackageName: String) : this(
        createDelegate(context, servicePackageName),
        20
    )

    /**
     * Creates an instance whose delegate is the default one for [kind].
     */
    constructor(kind: Int) : this(defaultDelegate(kind), kind)

    /**
     * Creates a header holder with kind 28 and adds the request headers.
     */
    constructor(userAgent: String, sessionId: String?, cSeq: Int) : this(28) {
        // this(28) has already made delegate an o8.b_2, which addHeader requires. Headers are
        // added as User-Agent, then CSeq as a decimal string (3 gives "3"), then Session only when
        // a session id is given.
        this.addHeader("User-Agent", userAgent)
        this.addHeader("CSeq", cSeq.toString())
        if (sessionId != null) {
            this.addHeader("Session", sessionId)
        }
    }

    /**
     * Valid only when delegate is a WebViewProviderFactoryBoundaryInterface; any other delegate
     * throws ClassCastException.
     */
    override fun A(): Array<String> =
        (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures

    /**
     * This method and the other iu.u_2 methods that return this ignore their argument. Any chain
     * of them leaves the instance unchanged, and build() then returns the delegate cast to aw.c_2.
     */
    override fun B(type: yv.z_2): iu.u_2 = this

    override fun C(additionalAnnotations: ju.h_2): iu.u_2 = this

    override fun D(): c3.f_2 = this

    override suspend fun F(
        recordType: zt.d_2,
        recordIdsList: dt.v_2,
        clientRecordIdsList: List<*>
    ) {
        // F, k, n, o and q share one flow: cast delegate to u3.c_2, build a request, and submit it
        // through delegateClient.a with 1 and a p5.d_2 carrying a distinct integer (10 here). The
        // call result goes to r_2.a, and a RemoteException raised in this block is rethrown
        // through wrap.
        try {
            val delegateClient = delegate as u3.c_2
            // Both id lists are converted with the same record type before they are combined into
            // one d4.a_2 request.
            val recordIds = jx.g_2.O(recordType, recordIdsList)
            val clientRecordIds = jx.g_2.O(recordType, clientRecordIdsList)
            val request = d4.a_2(recordIds, clientRecordIds)
            val call = delegateClient.a(1, p5.d_2(delegateClient, request, 10))
            com.squareup.wire.r_2.a(call)
        } catch (e: RemoteException) {
            throw wrap(e)
        }
        // Reached only after the call returns normally. The count sums both lists, so 2 record ids
        // and 3 client ids log "5 records deleted.".
        com.bumptech.glide.c_2.e(
            "HealthConnectClient",
            (clientRecordIdsList.size + recordIdsList.size).toString() + " records deleted."
        )
    }

    override fun G(p0: c5.g_2?) = Unit

    override fun H(name: hv.g_2): iu.u_2 = this

    override fun I(p0: c5.g_2?) = Unit

    override fun J(): iu.u_2 = this

    override fun K(value: String?): Boolean = false

    /**
     * Adds a header to the multimap builder held as delegate.
     *
     * @param key Header name.
     * @param value Header value.
     */
    fun addHeader(key: String, value: String) {
        // Throws ClassCastException unless the instance was built with kind 28 or through the
        // header constructor.
        val builder = delegate as o8.b_2
        // Key and value are both trimmed, so " Session " and "Session" reach the same entry. The
        // key also passes through i5.o_2.a before it is used.
        val trimmedKey = i5.o_2.a(key.trim())
        val trimmedValue = value.trim()
        // The pair goes to ug.r_2.c before the map is touched, so if that call throws, the builder
        // is left unchanged.
        ug.r_2.c(trimmedKey, trimmedValue)

        // builder.b is created on the first header and stored back, so later calls reuse the same
        // map.
        val existing = builder.b as ug.v_2? ?: ug.v_2.a().also { builder.b = it }
        // A key seen for the first time gets a new ug.e0_2(4), registered under the key before the
        // value is appended. A repeated key appends in call order, so two CSeq headers keep both
        // values.
        val values = existing.get(trimmedKey) as ug.c0_2? ?: run {
            ug.r_2.d(4, "expectedSize")
            ug.e0_2(4).also { newList ->
                val target = builder.b as ug.v_2? ?: ug.v_2.a().also { builder.b = it }
                target.put(trimmedKey, newList)
            }
        }
        values.c(trimmedValue)
    }

    /**
     * Parses "Header: value" lines and adds them via [addHeader].
     *
     * @param lines Header lines.
     */
    fun addHeaders(lines: List<*>) {
        for (line in lines) {
            // The pattern matches the first colon plus at most one whitespace character, and the
            // limit of 2 keeps later colons in the value. "Key: a:b" gives "Key" and "a:b"; any
            // extra spaces are trimmed by addHeader.
            val parts = (line as String).split(Regex(":\\s?"), 2)
            // A line without a colon, such as an empty line, yields one part and is skipped. Each
            // element must be a String, or the cast throws.
            if (parts.size == 2) {
                this.addHeader(parts[0], parts[1])
            }
        }
    }

    fun onValue(item: hb.a_2?, value: Any?): Unit = Unit

    fun onOpen(item: hb.a_2?): Unit = Unit

    fun onClose(item: hb.a_2?): Unit = Unit

    override fun R(cause: Int) {
        // R, u and w all work on the same r0 fields while holding client.p. R toggles o, and u and
        // w set n and call g.
        val client = delegate as r0
        val lock = client.p
        lock.lock()
        try {
            // o flips on every call. When it is set, the cause goes to client.a.R and n and m are
            // cleared; when it is clear, it becomes set and client.b.onConnectionSuspended gets
            // the cause. Starting from o false, two calls therefore reach b first and then a.
            if (client.o) {
                client.o = false
                client.a.R(cause)
                client.n = null
                client.m = null
            } else {
                client.o = true
                client.b.onConnectionSuspended(cause)
            }
        } finally {
            lock.unlock()
        }
    }

    fun onIdle(): Unit = Unit

    /**
     * Counts down the pending children; when none are left, collects all their track groups
     * and reports the merged period as prepared.
     */
    fun onChildPrepared() {
        // Needs a d5.l_2 delegate. r counts the children still pending and is decremented on every
        // call.
        val manager = delegate as d5.l_2
        val remaining = --manager.r
        // Every call except the last returns here: with r at 3, the first two calls leave 2 and
        // then 1. The merge runs only once the count reaches 0 or below.
        if (remaining > 0) return

        // The first pass sizes the array so the second pass can copy without resizing. child.a()
        // is called before every read of child.I in both passes.
        var totalLen = 0
        for (child in manager.t) {
            child.a()
            totalLen += child.I.a
        }

        val combined = arrayOfNulls<n4.r0>(totalLen)
        var offset = 0
        // Groups are laid out child by child in manager.t order. Children holding 2 and 3 groups
        // fill indexes 0–1 and 2–4 of a 5-slot array.
        for (child in manager.t) {
            child.a()
            val len = child.I.a
            var i = 0
            while (i < len) {
                child.a()
                combined[offset + i] = child.I.a(i)
                i++
            }
            offset += len
        }

        // The merged result is stored on the manager before manager.q.E receives the manager, so
        // that call can already read it.
        manager.s_2 = i1_2(combined)
        manager.q.E(manager)
    }

    /**
     * Clears [component] and returns it to the pool held as delegate.
     */
    fun recycle(component: pb.c_2) {
        // Locks this adapter rather than the deque, so recycle calls on one instance run one at a
        // time. b and c are cleared before the component re-enters the pool, so a pooled component
        // keeps no old references.
        synchronized(this) {
            component.b = null
            component.c = null
            (delegate as ArrayDeque<pb.c_2>).offer(component)
        }
    }

    /**
     * Stores a capture request option with the given priority in the options bundle held as delegate.
     */
    fun setCaptureRequestOption(key: CaptureRequest.Key<*>, value: Any?, priority: q0.x0_2) {
        // The key becomes an option through c0.a_2.t and is stored with its priority and value on
        // the delegate. The delegate must be the u1_2 that defaultDelegate gives unlisted kinds.
        val option = c0.a_2.t(key)
        (delegate as u1_2).x(option, priority, value)
    }

    fun onTime(item: hb.a_2?, time: Long): Unit = Unit

    fun onRemove(item: hb.a_2?): Unit = Unit

    override fun a(perms: List<*>?): iu.u_2 = this

    override fun b(kind: iu.c_2): iu.u_2 = this

    override fun build(): iu.v_2 = delegate as aw.c_2

    override fun c(p0: lu.v_2?): iu.u_2 = this

    override fun d(): UUID = n4.g_2.a

    override fun dispose() {
        // The engine is read from EngineInstance. The material instance is destroyed only while
        // Engine.isValid is true, so disposing after the engine is gone does nothing.
        val engine = EngineInstance.a().b as Engine
        if (engine.isValid) {
            engine.destroyMaterialInstance(delegate as MaterialInstance)
        }
    }

    override fun e(): MaterialInstance = delegate as MaterialInstance

    override fun f(): iu.u_2 = this

    override fun g(visibility: iu.p_2): iu.u_2 = this

    override fun getError(): c5.d_2? = delegate as c5.d_2?

    override fun getState(): Int = 1

    override fun getStatics(): StaticsBoundaryInterface {
        // This method and getWebkitToCompatConverter each read an object from the delegate and
        // pass it, with the target interface class, to ux.a_2.a. Whatever comes back is cast to
        // that interface.
        val statics = (delegate as WebViewProviderFactoryBoundaryInterface).statics
        return ux.a_2.a(
            StaticsBoundaryInterface::class.java, statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        val converter = (delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        return ux.a_2.a(
            WebkitToCompatConverterBoundaryInterface::class.java, converter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    override fun h(): iu.u_2 = this

    override fun i(): Boolean = false

    /**
     * True exactly when delegate is non-null. A non-null delegate of another type throws
     * ClassCastException, and e() casts with no null check.
     */
    override fun j(): Boolean = (delegate as MaterialInstance?) != null

    /**
     * Reads records through the Health Connect service and converts the returned data points
     * into typed records, then logs a success message.
     *
     * @param request Descriptor describing what to read (mapped into a proto request).
     * @return The typed response.
     */
    override suspend fun k(request: p3.a_2): q3.a_2 {
        val response: a3_2
        try {
            val delegateClient = delegate as u3.c_2
            // The request is converted by bp.j_2.F, wrapped in d4.b_2 and submitted with 8. The
            // result must be an a3_2, because the cast failure is not a RemoteException and is not
            // wrapped.
            val requestDescriptor = bp.j_2.F(request)
            val req = d4.b_2(requestDescriptor)
            val call = delegateClient.a(1, p5.d_2(delegateClient, req, 8))
            response = com.squareup.wire.r_2.a(call) as a3_2
        } catch (e: RemoteException) {
            throw wrap(e)
        }
        // Each data point is converted with its own type name from J().r(), so one response may
        // mix record types. One unknown name makes toRecord throw and fails the whole read.
        val wrappedList = response.p().map { proto -> this.toRecord(proto, proto.J().r()) }
        val built = q3.a_2(wrappedList)
        com.bumptech.glide.c_2.e("HealthConnectClient", "Retrieve records successful.")
        return built
    }

    /**
     * Converts a proto data point and its data type name into a record object.
     * Values are read from the proto through the `rc.p_2` helpers.
     *
     * @param proto The proto data point.
     * @param tag The data type name selecting the record type.
     * @return The record object.
     * @throws RuntimeException if the data type is not known.
     */
    private fun toRecord(proto: androidx.health.platform.client.proto.u_2, tag: String?): Any {
        // Records take one of two forms: built from the v, x and r helpers, or from s, t, o, p and
        // r. Argument order varies by constructor; s1_2, g1_2 and b1_2 take their looked-up value
        // first. A null tag falls to the else branch.
        when (tag) {
            "Height" -> {
                val h = rc.p_2.m(proto, "height")
                val s = s3.l_2.a(h)
                return u0_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    s,
                    rc.p_2.r(proto)
                )
            }

            "BasalMetabolicRate" -> {
                val m = rc.p_2.m(proto, "bmr")
                val v = s3.h0_2(m, s3.g0_2.KILOCALORIES_PER_DAY)
                return n3.d_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    v,
                    rc.p_2.r(proto)
                )
            }

            "MenstruationPeriod" -> {
                return c1_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    rc.p_2.r(proto)
                )
            }

            "HeartRateSeries" -> {
                val samples = ArrayList<Any?>()
                for (m in proto.P()) {
                    // Sample times are epoch milliseconds from m.r(). n3.r0 takes the value before
                    // the time.
                    val t = Instant.ofEpochMilli(m.r())
                    // A sample without "bpm" gets 0 and is kept rather than dropped.
                    val bpm = m.s().get("bpm")?.y() ?: 0L
                    samples.add(n3.r0(bpm, t))
                }
                return s0_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    samples,
                    rc.p_2.r(proto)
                )
            }

            "Vo2Max" -> {
                val vo2 = rc.p_2.m(proto, "vo2")
                // rc.p_2.E reads the named field and resolves it through the table passed in, here
                // d2_2.f. Every enum-like field below uses the same call with its own record
                // class's table.
                val method = rc.p_2.E(
                    proto,
                    "measurementMethod",
                    d2_2.f as Map<*, *>
                )
                return d2_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    rc.p_2.r(proto),
                    vo2,
                    method
                )
            }

            "Weight" -> {
                val m = s3.b0_2(rc.p_2.m(proto, "weight"), s3.a0_2.KILOGRAMS)
                return e2_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    m,
                    rc.p_2.r(proto)
                )
            }

            "HeartRateVariabilityRmssd" -> {
                // The value is clamped to the range 1.0..200.0.
                val raw = rc.p_2.m(proto, "heartRateVariability")
                // For example, 0.5 gives 1.0, 250.0 gives 200.0, and 42.0 is kept. The upper check
                // and the kept value read the field again rather than reusing raw.
                val normalized =
                    if (raw < 1.0) 1.0
                    else if (rc.p_2.m(proto, "heartRateVariability") > 200.0) 200.0
                    else rc.p_2.m(proto, "heartRateVariability")
                return t0_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    normalized,
                    rc.p_2.r(proto)
                )
            }

            "ActivityIntensity" -> {
                val type = rc.p_2.E(
                    proto,
                    "activityIntensityType",
                    n3.b_2.g as Map<*, *>
                )
                return n3.b_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    rc.p_2.r(proto),
                    type
                )
            }

            "LeanBodyMass" -> {
                val kg = s3.b0_2(rc.p_2.m(proto, "mass"), s3.a0_2.KILOGRAMS)
                return z0_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    kg,
                    rc.p_2.r(proto)
                )
            }

            "SexualActivity" -> {
                val protection = rc.p_2.E(
                    proto,
                    "protectionUsed",
                    s1_2.e as Map<*, *>
                )
                return s1_2(
                    protection,
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    rc.p_2.r(proto)
                )
            }

            "TotalCaloriesBurned" -> {
                val energy = rc.p_2.m(proto, "energy")
                // Energy goes through s3.e_2.a, the same conversion as ActiveCaloriesBurned and
                // the two calorie fields of Nutrition.
                val kilocalories = s3.e_2.a(energy)
                return c2_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    kilocalories,
                    rc.p_2.r(proto)
                )
            }

            "BloodPressure" -> {
                val systolic = s3.j0_2(rc.p_2.m(proto, "systolic"))
                val diastolic = s3.j0_2(rc.p_2.m(proto, "diastolic"))
                val bodyPosition = rc.p_2.E(
                    proto,
                    "bodyPosition",
                    n3.f_2.j as Map<*, *>
                )
                val loc = rc.p_2.E(
                    proto,
                    "measurementLocation",
                    n3.f_2.h as Map<*, *>
                )
                return n3.f_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    rc.p_2.r(proto),
                    systolic,
                    diastolic,
                    bodyPosition,
                    loc
                )
            }

            "SpeedSeries" -> {
                val list = ArrayList<Any?>()
                for (m in proto.P()) {
                    val t = Instant.ofEpochMilli(m.r())
                    val sp = rc.p_2.n(m, "speed")
                    // x1_2 takes the time first and then the converted speed. The same order is
                    // used by m1_2 in PowerSeries.
                    list.add(x1_2(t, v0_2.a(sp)))
                }
                return y1_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    list,
                    rc.p_2.r(proto)
                )
            }

            "BodyWaterMass" -> {
                val m = s3.b0_2(rc.p_2.m(proto, "mass"), s3.a0_2.KILOGRAMS)
                return n3.j_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    m,
                    rc.p_2.r(proto)
                )
            }

            "OxygenSaturation" -> {
                val pct = rc.p_2.m(proto, "percentage")
                val p = s3.c0_2(pct)
                return h1_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    p,
                    rc.p_2.r(proto)
                )
            }

            "MindfulnessSession" -> {
                val st = rc.p_2.E(
                    proto,
                    "sessionType",
                    d1_2.i as Map<*, *>
                )
                val title = rc.p_2.u(proto, "title")
                val notes = rc.p_2.u(proto, "notes")
                return d1_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    rc.p_2.r(proto),
                    st,
                    title,
                    notes
                )
            }

            "OvulationTest" -> {
                val res = rc.p_2.E(
                    proto,
                    "result",
                    g1_2.e as Map<*, *>
                )
                return g1_2(res, rc.p_2.v(proto), rc.p_2.x(proto), rc.p_2.r(proto))
            }

            "BloodGlucose" -> {
                val lvl = rc.p_2.m(proto, "level")
                val glucose = s3.d_2(lvl, s3.c_2.MILLIMOLES_PER_LITER)
                val source = rc.p_2.E(
                    proto,
                    "specimenSource",
                    n3.e_2.k as Map<*, *>
                )
                val meal = rc.p_2.E(
                    proto,
                    "mealType",
                    n3.a1_2.a as Map<*, *>
                )
                val relation = rc.p_2.E(
                    proto,
                    "relationToMeal",
                    n3.e_2.i as Map<*, *>
                )
                return n3.e_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    rc.p_2.r(proto),
                    glucose,
                    source,
                    meal,
                    relation
                )
            }

            "Steps" -> {
                val count = rc.p_2.q(proto, "count")
                return b2_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    count,
                    rc.p_2.r(proto)
                )
            }

            "ActiveCaloriesBurned" -> {
                val energy = s3.e_2.a(rc.p_2.m(proto, "energy"))
                return n3.a_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    energy,
                    rc.p_2.r(proto)
                )
            }

            "BasalBodyTemperature" -> {
                val temp = ma.i.g(rc.p_2.m(proto, "temperature"))
                val loc = rc.p_2.E(
                    proto,
                    "measurementLocation",
                    n3.h_2.a as Map<*, *>
                )
                return n3.c_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    rc.p_2.r(proto),
                    temp,
                    loc
                )
            }

            "Menstruation" -> {
                val flow = rc.p_2.E(proto, "flow", b1_2.e as Map<*, *>)
                return b1_2(flow, rc.p_2.v(proto), rc.p_2.x(proto), rc.p_2.r(proto))
            }

            "Distance" -> {
                val d = rc.p_2.m(proto, "distance")
                val length = s3.l_2.a(d)
                return n3.o_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    length,
                    rc.p_2.r(proto)
                )
            }

            "CervicalMucus" -> {
                val texture = rc.p_2.E(
                    proto,
                    "texture",
                    n3.l_2.f as Map<*, *>
                )
                val amount = rc.p_2.E(proto, "amount", n3.l_2.h as Map<*, *>)
                return n3.l_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    rc.p_2.r(proto),
                    texture,
                    amount
                )
            }

            "SkinTemperature" -> {
                // baseline is null when its key is absent, and deltas fall back to an empty list,
                // so the record is built even with neither present.
                val baseline = proto.V()["baseline"]?.let { ma.i.g(it.w()) }
                val loc = rc.p_2.E(
                    proto,
                    "measurementLocation",
                    n3.u1_2.k as Map<*, *>
                )
                val start = rc.p_2.s(proto)
                val startOffset = rc.p_2.t(proto)
                val end = rc.p_2.o(proto)
                val endOffset = rc.p_2.p(proto)
                val deltaList = proto.S()["deltas"]?.let { h ->
                    rc.p_2.H(h)
                } ?: emptyList()
                return n3.u1_2(
                    start,
                    startOffset,
                    end,
                    endOffset,
                    rc.p_2.r(proto),
                    deltaList,
                    baseline,
                    loc
                )
            }

            "RestingHeartRate" -> {
                val bpm = rc.p_2.q(proto, "bpm")
                return q1_2(rc.p_2.v(proto), rc.p_2.x(proto), bpm, rc.p_2.r(proto))
            }

            "FloorsClimbed" -> {
                val floors = rc.p_2.m(proto, "floors")
                return q0_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    floors,
                    rc.p_2.r(proto)
                )
            }

            "RespiratoryRate" -> {
                val r = rc.p_2.m(proto, "rate")
                return p1_2(rc.p_2.v(proto), rc.p_2.x(proto), r, rc.p_2.r(proto))
            }

            "Hydration" -> {
                val v = rc.p_2.m(proto, "volume")
                val volume = s3.g1_2(v, f1_2.LITERS)
                return n3.v0_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    volume,
                    rc.p_2.r(proto)
                )
            }

            "StepsCadenceSeries" -> {
                val list = ArrayList<Any?>()
                for (m in proto.P()) {
                    val t = Instant.ofEpochMilli(m.r())
                    val r = rc.p_2.n(m, "rate")
                    // Here the value comes before the time, as in n3.r0 and n3.m_2, the reverse of
                    // x1_2 and m1_2.
                    list.add(z1_2(r, t))
                }
                return a2_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    list,
                    rc.p_2.r(proto)
                )
            }

            "IntermenstrualBleeding" -> {
                return n3.x0_2(rc.p_2.v(proto), rc.p_2.x(proto), rc.p_2.r(proto))
            }

            "ElevationGained" -> {
                val elevation = rc.p_2.m(proto, "elevation")
                val length = s3.l_2.a(elevation)
                return n3.p_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    length,
                    rc.p_2.r(proto)
                )
            }

            "WheelchairPushes" -> {
                val count = rc.p_2.q(proto, "count")
                return f2_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    count,
                    rc.p_2.r(proto)
                )
            }

            "CyclingPedalingCadenceSeries" -> {
                val list = ArrayList<Any?>()
                for (m in proto.P()) {
                    val t = Instant.ofEpochMilli(m.r())
                    list.add(n3.m_2(rc.p_2.n(m, "rpm"), t))
                }
                return n3.n_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    list,
                    rc.p_2.r(proto)
                )
            }

            "ActivitySession" -> {
                val activityType = rc.p_2.E(
                    proto,
                    "activityType",
                    p0_2.n as Map<*, *>
                )
                val title = rc.p_2.u(proto, "title")
                val notes = rc.p_2.u(proto, "notes")
                val start = rc.p_2.s(proto)
                val startOffset = rc.p_2.t(proto)
                val end = rc.p_2.o(proto)
                val endOffset = rc.p_2.p(proto)
                val metadata = rc.p_2.r(proto)

                // segments
                val segmentsProto = proto.S()["segments"]?.let { item ->
                    item.r().map { seg ->
                        val segStart = Instant.ofEpochMilli(seg.t())
                        // Start comes from t() and end from s(), the same order used for laps,
                        // route points and sleep stages. A missing type or reps defaults to 0.
                        val segEnd = Instant.ofEpochMilli(seg.s())
                        val type = seg.u()["type"]?.y()?.toInt() ?: 0
                        val reps = seg.u()["reps"]?.y()?.toInt() ?: 0
                        n3.o0_2(segStart, segEnd, type, reps, null, null, null)
                    }
                } ?: emptyList()

                // laps
                val laps = proto.S()["laps"]?.let { lapWrap ->
                    lapWrap.r().map { lap ->
                        val s = Instant.ofEpochMilli(lap.t())
                        val e = Instant.ofEpochMilli(lap.s())
                        // A lap without "length" gets a null length rather than zero.
                        val length = lap.u()["length"]?.let {
                            s3.l_2.a(it.w())
                        }
                        n3.z_2(s, e, length)
                    }
                } ?: emptyList()

                // route variants
                val route = run {
                    // There are three outcomes. A present "route" list becomes m0_2 over its
                    // points; otherwise a true "hasRoute" flag gives n3.l0_2, and a false or
                    // absent flag gives n0_2.
                    val routeWrapper = proto.S()["route"]
                    if (routeWrapper != null) {
                        val points = routeWrapper.r().map { rProto ->
                            val time = Instant.ofEpochMilli(rProto.t())
                            // Missing latitude or longitude become 0.0, while altitude and both
                            // accuracies stay null when absent. n3.j0_2 takes horizontal and
                            // vertical accuracy before altitude.
                            val lat = rProto.u()["latitude"]?.w() ?: 0.0
                            val lon = rProto.u()["longitude"]?.w() ?: 0.0
                            val alt = rProto.u()["altitude"]?.let { s3.l_2.a(it.w()) }
                            val h = rProto.u()["horizontal_accuracy"]?.let { s3.l_2.a(it.w()) }
                            val v = rProto.u()["vertical_accuracy"]?.let { s3.l_2.a(it.w()) }
                            n3.j0_2(time, lat, lon, h, v, alt)
                        }
                        m0_2(k0_2(points))
                    } else {
                        if (proto.V()["hasRoute"]?.u() == true) n3.l0_2() else n0_2()
                    }
                }

                return p0_2(
                    start,
                    startOffset,
                    end,
                    endOffset,
                    metadata,
                    activityType,
                    title,
                    notes,
                    segmentsProto,
                    laps,
                    route,
                    null,
                    null
                )
            }

            "BodyTemperature" -> {
                val temp = ma.i.g(rc.p_2.m(proto, "temperature"))
                val loc = rc.p_2.E(
                    proto,
                    "measurementLocation",
                    n3.h_2.a as Map<*, *>
                )
                return n3.i(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    rc.p_2.r(proto),
                    temp,
                    loc
                )
            }

            "BodyFat" -> {
                val p = rc.p_2.m(proto, "percentage")
                val percentage = s3.c0_2(p)
                return n3.g_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    percentage,
                    rc.p_2.r(proto)
                )
            }

            "Nutrition" -> {
                // vals is read once and shared by the mass helper. An absent key gives null for
                // that nutrient, so only fields present in the proto are set.
                val vals = proto.V()
                // Local helper to read an optional mass value
                fun mass(key: String) = vals[key]?.let { ma.e_2.l(it.w()) }
                val biotin = mass("biotin")
                val caffeine = mass("caffeine")
                val calcium = mass("calcium")
                // The two calorie fields use s3.e_2.a instead of the mass helper.
                val calories = vals["calories"]?.let { s3.e_2.a(it.w()) }
                val caloriesFromFat = vals["caloriesFromFat"]?.let { s3.e_2.a(it.w()) }
                val chloride = mass("chloride")
                val cholesterol = mass("cholesterol")
                val chromium = mass("chromium")
                val copper = mass("copper")
                val dietaryFiber = mass("dietaryFiber")
                val folate = mass("folate")
                val folicAcid = mass("folicAcid")
                val iodine = mass("iodine")
                val iron = mass("iron")
                val magnesium = mass("magnesium")
                val manganese = mass("manganese")
                val molybdenum = mass("molybdenum")
                val monounsaturatedFat = mass("monounsaturatedFat")
                val niacin = mass("niacin")
                val pantothenicAcid = mass("pantothenicAcid")
                val phosphorus = mass("phosphorus")
                val polyunsaturatedFat = mass("polyunsaturatedFat")
                val potassium = mass("potassium")
                val protein = mass("protein")
                val riboflavin = mass("riboflavin")
                val saturatedFat = mass("saturatedFat")
                val selenium = mass("selenium")
                val sodium = mass("sodium")
                val sugar = mass("sugar")
                val thiamin = mass("thiamin")
                val totalCarbohydrate = mass("totalCarbohydrate")
                val totalFat = mass("totalFat")
                val transFat = mass("transFat")
                val unsaturatedFat = mass("unsaturatedFat")
                val vitaminA = mass("vitaminA")
                val vitaminB12 = mass("vitaminB12")
                val vitaminB6 = mass("vitaminB6")
                val vitaminC = mass("vitaminC")
                val vitaminD = mass("vitaminD")
                val vitaminE = mass("vitaminE")
                val vitaminK = mass("vitaminK")
                val zinc = mass("zinc")
                val meal = rc.p_2.E(
                    proto,
                    "mealType",
                    n3.a1_2.a as Map<*, *>
                )
                val name = rc.p_2.u(proto, "name")
                // Arguments follow the constructor's fixed order, ending with name before meal.
                return n3.f1_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    rc.p_2.r(proto),
                    biotin,
                    caffeine,
                    calcium,
                    calories,
                    caloriesFromFat,
                    chloride,
                    cholesterol,
                    chromium,
                    copper,
                    dietaryFiber,
                    folate,
                    folicAcid,
                    iodine,
                    iron,
                    magnesium,
                    manganese,
                    molybdenum,
                    monounsaturatedFat,
                    niacin,
                    pantothenicAcid,
                    phosphorus,
                    polyunsaturatedFat,
                    potassium,
                    protein,
                    riboflavin,
                    saturatedFat,
                    selenium,
                    sodium,
                    sugar,
                    thiamin,
                    totalCarbohydrate,
                    totalFat,
                    transFat,
                    unsaturatedFat,
                    vitaminA,
                    vitaminB12,
                    vitaminB6,
                    vitaminC,
                    vitaminD,
                    vitaminE,
                    vitaminK,
                    zinc,
                    name,
                    meal
                )
            }

            "BoneMass" -> {
                val m = rc.p_2.m(proto, "mass")
                return n3.k_2(
                    rc.p_2.v(proto),
                    rc.p_2.x(proto),
                    s3.b0_2(m, s3.a0_2.KILOGRAMS),
                    rc.p_2.r(proto)
                )
            }

            "SleepSession" -> {
                val title = rc.p_2.u(proto, "title")
                val notes = rc.p_2.u(proto, "notes")
                val start = rc.p_2.s(proto)
                val startOffset = rc.p_2.t(proto)
                val end = rc.p_2.o(proto)
                val endOffset = rc.p_2.p(proto)
                val stages = proto.S()["stages"]?.let { stagesWrap ->
                    stagesWrap.r().map { stage ->
                        val s = Instant.ofEpochMilli(stage.t())
                        val e = Instant.ofEpochMilli(stage.s())
                        // The stage code is looked up in w1_2.i. An absent stage, or a code
                        // missing from that table, becomes 0.
                        val code = stage.u()["stage"]?.x()
                        val type = (w1_2.i as Map<*, *>)[code] as Int? ?: 0
                        v1_2(s, e, type)
                    }
                } ?: emptyList()
                return w1_2(
                    start,
                    startOffset,
                    end,
                    endOffset,
                    rc.p_2.r(proto),
                    title,
                    notes,
                    stages
                )
            }

            "PowerSeries" -> {
                val list = ArrayList<Any?>()
                for (m in proto.P()) {
                    val t = Instant.ofEpochMilli(m.r())
                    val watts = rc.p_2.n(m, "power")
                    list.add(m1_2(t, s3.d0_2.a(watts)))
                }
                return n1_2(
                    rc.p_2.s(proto),
                    rc.p_2.t(proto),
                    rc.p_2.o(proto),
                    rc.p_2.p(proto),
                    list,
                    rc.p_2.r(proto)
                )
            }

            else -> throw RuntimeException("Unknown data type " + proto.J().r())
        }
    }

    override fun l(): iu.u_2 = this

    override fun m(): iu.u_2 = this

    override suspend fun n(records: List<*>): ev.h_2 {
        val ids: List<*>
        try {
            val delegateClient = delegate as u3.c_2
            // Convert each record to its proto form
            val mapped = records.map { s0.p_2.A(it as o1_2) }
            // The converted list is sent as one d4.d_2 request with 9. The returned ids go
            // unchanged into ev.h_2 with 3.
            val req = d4.d_2(mapped)
            val call = delegateClient.a(1, p5.d_2(delegateClient, req, 9))
            ids = com.squareup.wire.r_2.a(call) as List<*>
        } catch (e: RemoteException) {
            throw wrap(e)
        }
        // The logged count is the size of the input list.
        com.bumptech.glide.c_2.e("HealthConnectClient", records.size.toString() + " records inserted.")
        return ev.h_2(3, ids)
    }

    override suspend fun o() {
        try {
            val delegateClient = delegate as u3.c_2
            // Unlike the other requests, this one passes u3.b_2 built from the client alone, with
            // no payload.
            val call = delegateClient.a(1, u3.b_2(delegateClient))
            com.squareup.wire.r_2.a(call)
        } catch (e: RemoteException) {
            throw wrap(e)
        }
        com.bumptech.glide.c_2.e("HealthConnectClient", "Revoked all permissions.")
    }

    /**
     * Passed through unchanged; the delegate must be a bf.h_2.
     */
    override fun onConnectionFailed(result: af.b_2) {
        (delegate as bf.h_2).onConnectionFailed(result)
    }

    override fun onFailure(e: Throwable) {
        // Kinds 11 and 24 have their own handling, and every other kind is treated as the h1.x0_2
        // case.
        when (kind) {
            11 -> {
                val provider = delegate as d0.q1_2
                // All of this runs while holding provider.a, and provider.d.q() runs for every
                // failure before the state check.
                synchronized(provider.a) {
                    provider.d.q()
                    when (provider.j.ordinal) {
                        // Only states with ordinals 4, 5 and 6 react. A CancellationException is
                        // neither logged nor passed on to provider.e().
                        4, 5, 6 -> {
                            if (e !is CancellationException) {
                                rc.p_2.K("CaptureSession", "Opening session with fail " + provider.j, e)
                                provider.e()
                            }
                        }
                        else -> {
                            // no-op for other states
                        }
                    }
                }
            }
            24 -> {
                val manager = delegate as k1.d_2
                // The hash code is printed in hex, so 255 becomes 0xff. The throwable itself is
                // not logged on this path.
                rc.p_2.f("Recorder", String.format("An error occurred while attempting to release audio source: 0x%x", manager.hashCode()))
            }
            else -> {
                // Logs the failure together with e, then calls b() on the delegate.
                rc.p_2.K("VideoEncoderSession", "VideoEncoder configuration failed.", e)
                (delegate as h1.x0_2).b()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        // Only kind 24 acts on success, logging with the same hex hash format as onFailure.
        when (kind) {
            11 -> Unit
            24 -> {
                rc.p_2.f("Recorder", String.format("Released audio source successfully: 0x%x", (delegate as k1.d_2).hashCode()))
            }
            else -> Unit
        }
    }

    override fun p(): u1_2 = delegate as u1_2

    override suspend fun q(): Set<String> {
        val granted: Set<String>
        try {
            val delegateClient = delegate as u3.c_2
            // One g2_2 is built per entry of l3.a_2.c by setting that string on a builder from
            // g2_2.r(). toSet then drops duplicates before the request with 7.
            val list = l3.a_2.c.map { p ->
                val rb = g2_2.r()
                rb.c()
                g2_2.p(rb.b as g2_2, p as String)
                rb.a() as g2_2
            }
            val set = list.toSet()
            // Math.min(1, 5) evaluates to 1, the same first argument the other requests pass.
            val call = delegateClient.a(Math.min(1, 5), p5.d_2(delegateClient, set, 7))
            val result = com.squareup.wire.r_2.a(call)
            // Each returned g2_2 is mapped back through q(), so the result is a set of strings.
            granted = (result as Iterable<g2_2>).map { it.q() }.toSet()
        } catch (e: RemoteException) {
            throw wrap(e)
        }
        // Logs the granted count against l3.a_2.c.e(), for example "Granted 2 out of 5
        // permissions.".
        com.bumptech.glide.c_2.e("HealthConnectClient", "Granted " + granted.size + " out of " + l3.a_2.c.e() + " permissions.")
        return granted
    }

    override fun r(): w4.a_2? = null

    override fun s(bindings: Any?): Iterable<*> {
        // For each type in bindings.o().c(), the classifier's container goes to holder.f only when
        // it is an iu.f_2. Null or other containers, and null results of f, are skipped.
        val holder = delegate as hu.r_2
        val supertypeList = (bindings as iu.f_2).o().c()
        val result = ArrayList<Any?>()
        for (t in supertypeList) {
            val classifier = t.Q().b()
            val container = classifier?.a()
            val decls = (container as? iu.f_2)?.let { holder.f(it) }
            // Add non-null declarations
            if (decls != null) result.add(decls)
        }
        return result
    }

    override fun t(owner: iu.l_2): iu.u_2 = this

    override fun u(result: af.b_2?) {
        val client = delegate as r0
        val lock = client.p
        lock.lock()
        try {
            // u stores the given result in n and w stores af.b_2.e. Both then call g under the
            // same lock that R uses.
            client.n = result
            client.g()
        } finally {
            lock.unlock()
        }
    }

    override fun v(): iu.u_2 = this

    override fun w(p0: Bundle?) {
        val client = delegate as r0
        val lock = client.p
        lock.lock()
        try {
            client.n = af.b_2.e
            client.g()
        } finally {
            lock.unlock()
        }
    }

    override fun x(): iu.u_2 = this

    override fun y(p0: iu.a0_2?): iu.u_2 = this

    override fun z(p0: y0) {
        // Passes only the manager on to manager.q.z.
        val manager = delegate as d5.l_2
        manager.q.z(manager)
    }
}

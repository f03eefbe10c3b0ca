/*
 * Wraps one of thirty zero-argument actions behind a single st.a_2 instance, chosen by kind and
 * applied to target when invoke runs. Most branches hand target to one library or app call and
 * return that call's result. The rest build an object from target, register a lifecycle observer,
 * or record and schedule work. Branches that run only for a side effect return p_2.a, and every
 * branch casts target first, so a kind paired with the wrong target throws ClassCastException.
 */
package app.tasks2

import android.content.ContentResolver
import android.content.Context

import androidx.work.Worker
import androidx.work.impl.WorkDatabase

import com.google.android.filament.Engine
import com.google.android.filament.utils.IBLPrefilterContext
import com.squareup.wire.b0_2
import com.squareup.wire.v_2
import com.squareup.wire.z_2
import com.privovan.camera.TimeLapseOverlayRenderer

import ct.p_2

import fx.r_2

import lifecycle.o0_2
import lifecycle.s
import lifecycle.x0_2

import io.sentry.flutter.SentryFlutterPlugin

import java.io.IOException
import java.util.HashSet

import app.cameracore.e0_2

import m.o_2
import m.q_2

import q0.h0_2

class ThunkDispatcher(
    val target: Any?,
    val kind: Int,
) : st.a_2 {
    override fun invoke(): Any? {
        val unit = p_2.a
        return when (kind) {
            0 -> {
                // With a non-empty keyAdapterName, both names are resolved through the same class
                // loader and combined into a com.squareup.wire.m_2; otherwise only adapterName is
                // resolved and labelled with binding.label.
                val binding = (target as Binding) as AdapterBinding
                val adapterName = binding.adapterName
                val classLoader = binding.classLoader
                val keyAdapterName = binding.keyAdapterName
                if (keyAdapterName.length > 0) {
                    val keyAdapter = v_2.Companion.b(keyAdapterName, classLoader)
                    val valueAdapter = v_2.Companion.b(adapterName, classLoader)
                    com.squareup.wire.m_2(keyAdapter, valueAdapter)
                } else {
                    v_2.Companion.b(adapterName, classLoader).withLabel(binding.label) as v_2<Any>
                }
            }
            1 -> cm.d_2.e(target as cm.e_2)
            2 -> com.onesignal.common.threading.b_2.b(target as Function1<Any?, Any?>)
            3 -> com.onesignal.debug.internal.crash.b_2.a(target as com.onesignal.debug.internal.crash.b_2)
            4 -> com.onesignal.inAppMessages.internal.l_2.c(target as com.onesignal.inAppMessages.internal.l_2)
            5 -> com.onesignal.notifications.activities.a_2.a(target as com.onesignal.notifications.activities.a_2)
            6 -> com.onesignal.user.internal.migrations.c_2.a(target as com.onesignal.user.internal.migrations.c_2)
            7 -> com.onesignal.user.internal.operations.impl.executors.a_2.a(target as com.onesignal.user.internal.operations.impl.executors.a_2)
            8 -> {
                val source = target as b0_2
                z_2((source.f as ct.d_2<*>).value as px.g_2)
            }
            9 -> TimeLapseOverlayRenderer.fromContext(target as Context)
            10 -> kotlin.jvm.internal.i.a(target as Array<Any?>)
            11 -> (target as Iterable<*>).iterator()
            12 -> {
                // An IOException from connection.w.i is not rethrown: it goes to connection.a with
                // PROTOCOL_ERROR passed twice, and the branch still returns p_2.a.
                val connection = target as r_2
                try {
                    connection.w.i(2, 0, false)
                } catch (e: IOException) {
                    val error = fx.c_2.PROTOCOL_ERROR
                    connection.a(error, error, e)
                }
                unit
            }
            13 -> o0_2.f(target as x0_2)
            14 -> SentryFlutterPlugin.b(target as SentryFlutterPlugin)
            // Returns target unchanged; kind 16 below differs only by a cast that fails for any
            // other type.
            15 -> target
            16 -> target as f9.a_2
            17 -> a0.e_2.e(target as ContentResolver)
            18 -> {
                // Maps the four known n0.b_2 values to 0 through 3; any other value throws
                // a3.b0_2(0).
                when ((target as l0.b_2).a()) {
                    n0.b_2.DYNAMIC_RANGE -> 0
                    n0.b_2.FPS_RANGE -> 1
                    n0.b_2.VIDEO_STABILIZATION -> 2
                    n0.b_2.IMAGE_FORMAT -> 3
                    else -> throw a3.b0_2(0)
                }
            }
            19 -> o_2(target as q_2)
            // Passes ":memory:" to C on the target.
            20 -> (target as e0_2).C(":memory:")
            21 -> IBLPrefilterContext(target as Engine)
            22 -> (target as Worker).a()
            23 -> ((target as me.a_2).c as h0_2).i(34)
            24 -> {
                val continuation = target as p8.m_2
                val tag = x8.a_2.a
                val workManager = continuation.a
                val ids = HashSet<Any?>()
                // Fails fast when any of the continuation's own ids in continuation.e also appears
                // among the ids returned by p8.m_2.u.
                ids.addAll(continuation.e)
                val prerequisiteIds = p8.m_2.u(continuation)
                var hasCycles = false
                for (id in ids) {
                    if (prerequisiteIds.contains(id as String)) {
                        hasCycles = true
                        break
                    }
                }
                if (!hasCycles) {
                    ids.removeAll(continuation.e)
                }
                if (hasCycles) {
                    throw IllegalStateException("WorkContinuation has cycles ($continuation)")
                }
                val database: WorkDatabase = workManager.c
                val configuration = workManager.b
                // x8.e_2.b and x8.a_2.a run between database.b() and database.l(); l() sits in
                // finally so it runs even if either call throws, while p() is reached only after
                // both succeed.
                database.b()
                val needsScheduling = try {
                    x8.e_2.b(database, configuration, continuation)
                    val scheduled = x8.a_2.a(continuation)
                    database.p()
                    scheduled
                } finally {
                    database.l()
                }
                // Scheduling through p8.h_2.b happens only after l() has run, and only when
                // x8.a_2.a returned true.
                if (needsScheduling) {
                    p8.h_2.b(configuration, workManager.c, workManager.e)
                }
                unit
            }
            25 -> pl.b_2.a(target as pl.b_2)
            26 -> {
                val owner: s = target as s7.d_2
                // Registers a new s7.a_2, built from the owner and 0, on the owner's lifecycle;
                // this branch never removes it.
                owner.lifecycle.a(s7.a_2(owner, 0))
                unit
            }
            27 -> {
                (target as DeferredAction).invoke()
                unit
            }
            28 -> so.a_2.b(target as so.a_2)
            else -> { // 29
                // Builds a w9.a_2 from the descriptor's fields a, b and c, in that order.
                val descriptor = target as v9.d_2
                w9.a_2(descriptor.a, descriptor.b, descriptor.c)
            }
        }
    }
}

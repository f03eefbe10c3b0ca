/*
 * Pairs a bound receiver, given at construction, with an integer kind that picks how invoke
 * combines that receiver with its one argument. Each branch casts both values to the types its
 * target needs. Some branches read through reflection, some pass camera frames to encoders or a
 * peer connection and return Unit, and others prune stored preferences, format type projections or
 * build JSON payloads. The receiver is read but never replaced, so an instance always acts on the
 * same object.
 */
package app.tasks2

import app.tasks2.e_2
import com.squareup.wire.p_2
import com.privovan.camera.CameraFrame
import com.privovan.camera.TimeLapseEncoder
import com.privovan.camera.TimeLapseEncoder.Command.EncodeVideoFrame
import com.privovan.camera.VideoEncoder
import com.privovan.companion.p2pserver.WebRtcPeerConnection
import io.sentry.flutter.SentryFlutter
import java.lang.reflect.Field
import java.lang.reflect.Method
import k0.d0_2
import kotlin.jvm.internal.f0_2
import kotlin.jvm.internal.v_2
import kotlin.jvm.internal.w_2
import l7.s
import org.json.JSONArray
import org.json.JSONObject
import zt.z_2

class BoundFunction1(val target: Any?, val kind: Int) : Function1<Any?, Any?> {

  /**
   * other is not stored. The result is a kind 25 instance, whose branch calls b(null) on the
   * receiver and ignores the argument.
   */
  constructor(target: vw.c_2, other: vw.b_2) : this(target, 25)

  override fun invoke(p0: Any?): Any? = when (kind) {
    // Field.get reads the field from the n_2 instance and throws IllegalAccessException when the
    // field is not accessible.
    0 -> {
      (target as Field).get(p0 as com.squareup.wire.n_2)
    }
    // Method.invoke calls the method with p0 as receiver and no arguments. Exceptions from the
    // method arrive wrapped in InvocationTargetException.
    1 -> {
      (target as Method).invoke(p0 as p_2)
    }
    2 -> {
      val instance = p0 as p_2
      (target as e_2).b.get(instance)
    }
    3 -> { com.onesignal.internal.g_2.a(target as am.c_2, p0 as am.c_2) }
    4 -> { com.onesignal.location.internal.controller.impl.b_2.a(target as android.location.Location, p0 as wm.b_2) }
    5 -> { com.onesignal.location.internal.controller.impl.b_2.f.e(target as com.onesignal.location.internal.controller.impl.b_2, p0 as wm.b_2) }
    6 -> { com.onesignal.notifications.internal.data.impl.b_2.q.e(target as List<*>, p0 as ml.a_2) }
    7 -> { com.onesignal.notifications.internal.lifecycle.impl.b_2.c(target as zm.m_2, p0 as zm.j_2) }
    8 -> { com.onesignal.notifications.internal.lifecycle.impl.b_2.b(target as zm.k_2, p0 as zm.l_2) }
    9 -> {
      val target = target as TimeLapseEncoder
      val p0 = p0 as CameraFrame
      // A copy of the frame is queued, not the caller's instance. When the channel result is an
      // nw.n_2, the error taken from it is logged and that frame is dropped, and invoke returns
      // Unit either way.
      val lw = target.commandChannel.f(EncodeVideoFrame(p0.copy()))
      if (lw is nw.n_2) {
        val e = nw.o_2.a(lw)
        target.log.e(e, "Failed to encode video frame")
      }
      Unit
    }
    10 -> {
      val target = target as VideoEncoder
      val p0 = p0 as CameraFrame
      // While paused, frames are discarded rather than held for later.
      if (!target.paused) {
        target.eglRenderer.onFrame(p0.videoFrame)
      }
      Unit
    }
    // Gives true only for a strictly positive a, so zero or a negative value gives false; p0 is
    // ignored.
    11 -> {
      (target as w_2).a > 0L
    }
    12 -> { (target as WebRtcPeerConnection).run {
        videoSource.capturerObserver.onFrameCaptured((p0 as CameraFrame).videoFrame)
      } }
    // An element that is the bound object itself prints as the placeholder, which stops a
    // self-containing collection from recursing without end.
    13 -> { if (p0 === target) "(this Collection)" else p0.toString() }
    14 -> { en.a_2.a(target as v_2, p0 as ml.a_2) }
    15 -> { (target as d0_2).m }
    16 -> {
      val tracker = target as gi.k_2
      val prefs = p0 as v2.b_2
      val countKey = gi.k_2.c
      var count = 0L
      // Set entries keep only the current value; entries without it are removed
      for (entry in prefs.a().entries) {
        if (entry.value is Set<*>) {
          val key = entry.key as v2.e_2<Set<String>>
          val value = entry.value as Set<*>
          val current = tracker.b(System.currentTimeMillis())
          // For example, set entries {x, y} and {z} with current x end as {x} and a removed key,
          // for a count of 1.
          if (value.contains(current)) {
            prefs.e(key, setOf(current))
            count += 1L
            continue
          }
          prefs.d(key)
        }
      }
      // With no surviving sets, the count key is deleted rather than stored as zero.
      if (count == 0L) {
        prefs.d(countKey)
      } else {
        prefs.e(countKey, count)
      }
      null
    }
    // The cast is to a nullable Boolean, so a null p0 is passed through to A.
    17 -> { SentryFlutter.A(target as SentryFlutter, p0 as kotlin.Boolean?) }
    18 -> { (target as st.a_2).invoke() }
    19 -> { jo.f_2.a(target as wo.c_2, p0 as wo.a_2) }
    20 -> { (target as jw.g_2).f(p0 as Int) }
    21 -> {
      val p0 = p0 as zt.y_2
      val variance = p0.a
      val type = p0.b
      // A null variance means a star projection. Otherwise f0_2 types render through a(true) and
      // other types through toString. For example, OUT with type text T gives "out T".
      if (variance == null) "*" else {
        val typeString = (type as? f0_2)?.a(true) ?: type.toString()
        when (variance) {
          z_2.INVARIANT -> typeString
          z_2.IN -> "in $typeString"
          z_2.OUT -> "out $typeString"
        }
      }
    }
    22 -> {
      (target as s).g = p0 as v7.a_2
      Unit
    }
    23 -> { (target as s0.q_2).i(p0) }
    24 -> {
      val observer = target as v9.d_2
      val diffs = p0 as List<v9.a_2>
      val array = JSONArray()
      for (diff in diffs) {
        val json = JSONObject()
        // Each diff becomes an object with type and contactId, and an empty list posts "[]".
        json.put("type", diff.a.value)
        json.put("contactId", diff.b)
        array.put(json)
      }
      val payload = array.toString()
      observer.c.post(uc.j_2(observer, payload, 3))
      Unit
    }
    25 -> { (target as vw.c_2).b(null) }
    else -> { yk.d_2.a(target as Map<String, Any>, p0 as JSONObject) }
  }
}

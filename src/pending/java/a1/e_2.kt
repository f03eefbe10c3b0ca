/*
 * Bundles a target, an argument and a mode number into one object that implements many
 * single-method callback interfaces, so one class can serve as the handler at many call sites.
 * Each interface method casts target and arg to the types it expects and forwards to the real
 * work. Methods with several uses, such as j, apply, run, onMethodCall and b, branch on mode, and
 * a mismatched mode makes the casts throw ClassCastException. The secondary constructors fix mode
 * at 1, 2 or 24.
 */
package a1

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.SystemClock
import com.privovan.companion.ConnectionInfoPlugin
import com.privovan.companion.flutter.TonalFlutterPlugin
import d0.d2_2
import d0.q1_2
import d0.u2_2
import d0.x0_2
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.videoplayer.VideoPlayer
import io.flutter.plugins.videoplayer.VideoPlayerPlugin
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.fragment.SentryFragmentLifecycleCallbacks
import io.sentry.flutter.SentryFlutterPlugin
import io.sentry.protocol.User
import java.io.File
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import app.cameracore.e0_2
import app.cameracore.g0_2
import app.cameracore.h0_2
import k0.b0_2
import k0.d0_2
import k0.e2_2
import k0.j0_2
import k0.k2_2
import k0.n0_2
import k0.n2
import k0.o2_2
import n4.r0
import q0.c1_2
import q0.d1_2
import q0.n1_2
import q0.o1_2
import q0.v0_2
import ug.i0_2

/** Holds a target and an argument and runs the callback that [mode] selects. */
class e_2(val target: Any?, val arg: Any?, val mode: Int) :
  n2, u1.j_2, MethodChannel.MethodCallHandler, ScopeCallback, u0.a_2, dd.k_2,
  VideoPlayer.DisposeHandler, Scope.IWithTransaction, Sentry.OptionsConfiguration<SentryOptions>,
  n1_2, eg.d_2, eg.a_2, p5.n_2 {

  /**
   * Mode 1 pairs an m_2 target with a j0_2 config, which j then posts as renderer initialisation.
   */
  constructor(target: m_2, arg: j0_2) : this(target, arg, 1) {
	val map = Collections.EMPTY_MAP
  }

  constructor(target: b1.e_2, arg: j0_2) : this(target, arg, 2) {
	val map = Collections.EMPTY_MAP
  }

  /**
   * The parameter order is reversed here: the first parameter becomes arg and the AtomicReference
   * becomes target, with mode 24.
   */
  constructor(arg: o2_2, target: AtomicReference<Any?>) : this(target, arg, 24)

  override fun a(file: File) {
	(this.target as ed.e_2).let {
	  it.g = this.arg as ed.b_2?
	  it.f = file

	  it.h?.run()
	}
  }

  override fun accept(transaction: ITransaction?) {
	SentryGestureListener.d(this.arg as IScope?, transaction, this.target as SentryGestureListener?)
  }

  /**
   * Returns one p5.p_2 entry per track group, each flagged as to whether its pixel count fits the
   * smallest track that still fills the viewport.
   */
  override fun d(i: Int, rendererConfiguration: r0, iss: IntArray): ug.d1_2 {
	val trackSettings = this.target as p5.j_2
	val rendererSupport = (this.arg as IntArray)[i]
	val maxWidth = trackSettings.e
	val maxHeight = trackSettings.f
	val orientationMayChange = trackSettings.g

	// Smallest pixel count among the tracks that fill at least 98% of the size fitted into the viewport.
	var maximumScreenSize = Int.MAX_VALUE
	if (maxWidth != Int.MAX_VALUE && maxHeight != Int.MAX_VALUE) {
	  for (groupIndex in 0 until rendererConfiguration.a) {
		val format = rendererConfiguration.d[groupIndex]
		val width = format.s_2
		val height = format.t

		// Tracks with unknown or non-positive dimensions cannot set the limit.
		if (width > 0 && height > 0) {
		  val viewportWidth: Int
		  val viewportHeight: Int
		  // When the orientation may change, the viewport is turned to match the track. For
		  // example, a 720x1280 track in a 1920x1080 viewport is compared against 1080x1920.
		  if (orientationMayChange && (width > height) != (maxWidth > maxHeight)) {
			viewportWidth = maxHeight
			viewportHeight = maxWidth
		  } else {
			viewportWidth = maxWidth
			viewportHeight = maxHeight
		  }

		  val scaledWidth = width * viewportHeight
		  val scaledHeight = height * viewportWidth
		  // A track that is wider than the viewport's aspect ratio is bound by viewportWidth;
		  // otherwise viewportHeight binds it.
		  val fittedSize = if (scaledWidth >= scaledHeight) {
			Point(viewportWidth, q4.w_2.f(scaledHeight, width))
		  } else {
			Point(q4.w_2.f(scaledWidth, height), viewportHeight)
		  }

		  val formatWidth = format.s_2
		  val pixelCount = formatWidth * height
		  // The 0.98 factor allows a small shortfall. A fitted width of 1920 gives a threshold of
		  // 1881, since 1881.6 is truncated by toInt.
		  if (formatWidth >= (fittedSize.x * 0.98f).toInt() && height >= (fittedSize.y * 0.98f).toInt() &&
			pixelCount < maximumScreenSize
		  ) {
			maximumScreenSize = pixelCount
		  }
		}
	  }
	}

	val builder = i0_2.q()

	for (groupIndex in 0 until rendererConfiguration.a) {
	  val format = rendererConfiguration.d[groupIndex]
	  val width = format.s_2
	  // An unknown width or height yields -1, which fails the limit check whenever a limit exists.
	  val contentPixelCount = if (width != -1 && format.t != -1) {
		width * format.t
	  } else {
		-1
	  }

	  val withinPixelLimit = (maximumScreenSize == Int.MAX_VALUE) ||
		(contentPixelCount != -1 && contentPixelCount <= maximumScreenSize)

	  // iss is indexed per group, while rendererSupport was read once for renderer i.
	  builder.a(
		p5.p_2(
		  i,
		  rendererConfiguration,
		  groupIndex,
		  trackSettings,
		  iss[groupIndex],
		  rendererSupport,
		  withinPixelLimit
		)
	  )
	}

	return builder.g()
  }

  @Throws(GeneralSecurityException::class)
  fun encrypt(input: ah.h_2): Any? {
	val primitiveFactory = this.target as g0_2
	val keyHolder = this.arg as h0_2
	return primitiveFactory.a(input.a(), keyHolder.b())
  }

  override fun g(task: eg.i) {
	(this.target as oi.g_2).a(this.arg as Intent?)
  }

  /**
   * Each branch starts its work asynchronously with the completer and returns a label at once,
   * before the work finishes.
   */
  override fun j(completer: u1.i): Any? =
	when (mode) {
	  1 -> (this.target as m_2).let { processor ->
		val config = this.arg as j0_2?
		val map = Collections.EMPTY_MAP
		processor.b(g_2(processor, config, completer), bd.c_2(2))

		"Init GlRenderer"
	  }

	  2 -> (this.target as b1.e_2).let { processor ->
		val config = this.arg as j0_2?
		val map = Collections.EMPTY_MAP
		// Same as mode 1 except that the target is a b1.e_2.
		processor.b(g_2(processor, config, completer), bd.c_2(2))

		"Init GlRenderer"
	  }

	  6 -> (this.arg as AtomicReference<*>?).let { screenFlashExecutor ->
		rc.p_2.D().execute(g_2(this.target as x0_2?, screenFlashExecutor, completer, 17))

		"OnScreenFlashStart"
	  }

	  8 -> (this.target as d2_2).let { focusHolder ->
		val metering = this.arg as n0_2?
		focusHolder.b.execute(g_2(focusHolder, completer, metering, 18))

		"startFocusAndMetering"
	  }

	  10 -> (this.target as androidx.media3.exoplayer.video.b_2).let { zoomHolder ->
		val zoomState = this.arg as v0.a_2?
		(zoomHolder.c as t0.i).execute(g_2(zoomHolder, completer, zoomState, 19))

		"setZoomRatio"
	  }

	  22 -> (this.target as d0_2).let { initHolder ->
		val context = this.arg as Context?
		val executor: Executor = initHolder.d
		// The timestamp is taken before posting, so any later measurement from it includes the
		// time spent waiting in the executor queue.
		val elapsedRealtime = SystemClock.elapsedRealtime()

		executor.execute(b0_2(initHolder, context, executor, 1, completer, elapsedRealtime))

		"CameraX initInternal"
	  }

	  24 -> (this.arg as o2_2).let { surfaceRequest ->
		@Suppress("UNCHECKED_CAST")
		(this.target as AtomicReference<Any?>).set(completer)

		"SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")"
	  }

	  else -> (this.target as Executor).let { executor ->
		val block = this.arg as st.a_2?
		val flag = AtomicBoolean(false)
		// The same AtomicBoolean goes to both the completer's listener and the executed task, so
		// the two share that state.
		completer.a(o8.p_2(flag, 1), o8.l_2.INSTANCE)
		executor.execute(o8.q_2(flag, completer, block, 1))

		ct.p_2.a
	  }
	}

  override fun l(task: eg.i): Any? =
	with(this.target as oi.i) {
	  val key = this@e_2.arg as String?
	  synchronized(this) {
		(this.b as s1.e_2).remove(key)

		task
	  }
	}

  override fun apply(o1: Any?): yg.w_2 =
	when (mode) {
	  5 -> (this.target as q1_2).let { visibilityResolver ->
		val surface: d1_2 = this.arg as k2_2
		// Calls b, then a on the surface, and only then builds the result with n.
		visibilityResolver.b()
		surface.a()

		visibilityResolver.n()
	  }

	  7 -> (this.target as x0_2).let { durationHolder ->
		val task = this.arg as u1.l_2?
		val timeoutMillis = TimeUnit.SECONDS.toMillis(3L)
		val executor: ScheduledExecutorService = durationHolder.c

		dd.d_2.k(pe.f_2(task, executor, timeoutMillis, 2))
	  }

	  9 -> (this.target as u2_2).let { surfaceSession ->
		(this.arg as ArrayList<*>?).let { c2 ->
		  val results = o1 as List<*>

		  rc.p_2.f("SyncCaptureSessionBase", "[$surfaceSession] getSurface done with results: $results")

		  // The results are expected to line up by index with the arg list. An empty list fails,
		  // and a null entry is reported as a closed surface, naming the surface at the same
		  // index.
		  if (results.isEmpty()) {
			val e = IllegalArgumentException("Unable to open capture session without surfaces")

			u0.j_2(e, 1)
		  } else if (results.contains(null)) {
			val ref = c2!![results.indexOf(null)] as d1_2?

			val e = c1_2("Surface closed", ref)

			u0.j_2(e, 1)
		  } else {
			u0.h_2.e(results)
		  }
		}
	  }

	  else -> (this.target as e1.k_2).let { imageCaptureHolder ->
		val c2 = this.arg as ArrayList<*>
		val cameraHolder = imageCaptureHolder.d as u_2
		// Quality defaults to 100 and rotation to 0 when the first config holds no value;
		// requireNonNull throws NullPointerException on null.
		val jpegQuality = (c2[0] as v0_2).b.e(v0_2.j, 100) as Int?
		Objects.requireNonNull(jpegQuality)
		val rotation = (c2[0] as v0_2).b.e(v0_2.i, 0) as Int?
		Objects.requireNonNull(rotation)

		val pipeline: a0.i? = (cameraHolder.b as e1.d_2).u

		// Without a ready pipeline, a failed result is returned instead of starting a capture.
		if (pipeline != null) {
		  u0.h_2.f(dd.d_2.k(d_2(pipeline.b as m_2, jpegQuality!!, rotation!!)))
		} else {
		  u0.j_2(Exception("Failed to take picture: pipeline is not ready."), 1)
		}
	  }
	}

  override fun run(scope: IScope) {
	when (mode) {
	  4 -> (this.target as Map<*, *>?).let { userMap ->
		(this.arg as Map<*, *>?).let { tags ->
		  scope.user = (userMap?.let { map ->
			User().also {
			  it.setId(map["id"] as? String)
			  it.setUsername(map["username"] as? String)
			  it.setEmail(map["email"] as? String)
			  it.setIpAddress(map["ip_address"] as? String)
			}
		  })

		  tags?.forEach { (key, value) ->
			scope.setTag(key as String, value as String)
		  }
		}
	  }

	  16 -> (this.target as SentryGestureListener).let { sentryGestureListener ->
		SentryGestureListener.a(scope, this.arg as ITransaction?, sentryGestureListener)
	  }

	  17 -> SentryFragmentLifecycleCallbacks.b(
		this.target as SentryFragmentLifecycleCallbacks?,
		this.arg as a3.d0_2?,
		scope
	  )

	  else -> SentryFlutterPlugin.d(this.target as String?, this.arg as MethodChannel.Result?, scope)
	}
  }

  override fun onDispose() {
	VideoPlayerPlugin.a(this.target as BinaryMessenger?, this.arg as String?)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
	when (mode) {
	  // In mode 3 the roles are swapped: arg is the plugin and target is the hq.b_2.
	  3 -> (this.arg as ConnectionInfoPlugin?).let { connectionInfoPlugin ->
		ConnectionInfoPlugin.handleMethodCall(this.target as hq.b_2?, connectionInfoPlugin, call, result)
	  }

	  else -> TonalFlutterPlugin.handleMethodCall(this.target as TonalFlutterPlugin?, this.arg as hq.b_2?, call, result)
	}
  }

  /**
   * Both modes notify the n1_2 stored in arg, passing target as the source rather than the
   * observed parameter.
   */
  override fun b(observed: o1_2) {
	when (mode) {
	  23 -> {
		val source = this.target as e2_2
		val observer = this.arg as n1_2
		observer.b(source)
	  }

	  else -> {
		val source = this.target as e0_2
		val observer = this.arg as n1_2
		observer.b(source)
	  }
	}
  }

  override fun c(info: k0.l_2) {
	with(this.target as m_2) {
	  val captureConfig = this@e_2.arg as o2_2

	  // YUV is chosen only when both captureConfig.c.a() and info.d are true.
	  val captureMode = if (captureConfig.c.a() && info.d) {
		c1.f_2.YUV
	  } else {
		c1.f_2.DEFAULT
	  }

	  this.a.run {
		c1.i.d(this.a, true)
		c1.i.c(this.c)

		// k(m) runs only when the mode actually changes, so repeating the same mode does not
		// reconfigure.
		if (this.l != captureMode) {
		  this.l = captureMode

		  this.k(this.m)
		}
	  }
	}
  }

  override fun configure(options: SentryOptions) {
	// The options are cast to SentryAndroidOptions, so any other SentryOptions subtype throws
	// ClassCastException.
	SentryFlutterPlugin.c(this.target as SentryFlutterPlugin?, this.arg as Map<*, *>?, options as SentryAndroidOptions)
  }
}

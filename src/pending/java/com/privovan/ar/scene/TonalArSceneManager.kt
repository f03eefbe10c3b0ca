/*
 * Places a 3D model in an ARCore scene, either on a wall the user double-taps or, in manual mode,
 * at a marker that follows where the view center hits an upward-facing horizontal plane. Every
 * scene update runs updateScene and then recomputes the two wall-state flows. updateScene clears
 * the scene when tracking is lost and otherwise moves the marker while no model is placed. The
 * model and a plane sized to the tapped wall share one anchor, and each change to planeWidth or
 * planeHeight reloads the plane renderable. startSession must run before resumeSession does
 * anything, and the animator built by changeModel runs only while the model node has a parent.
 */
package com.privovan.ar.scene

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import animation.AnimationEndListener
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.a_2
import com.google.ar.sceneform.e_2
import com.google.ar.sceneform.k
import com.google.ar.sceneform.o_2
import com.google.ar.sceneform.rendering.K0_2
import com.google.ar.sceneform.rendering.Y_2
import com.google.ar.sceneform.rendering.Z_2
import com.google.ar.sceneform.rendering.i0_2
import com.google.ar.sceneform.rendering.j0_2
import com.squareup.wire.q_2
import com.privovan.ar.R
import com.privovan.ar.utils.eulerAngles
import com.privovan.ar.utils.getRotation
import com.privovan.ar.utils.getTranslationVector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import l6.b_2
import l6.c_2
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.acos
import kotlin.math.max
import kotlin.properties.Delegates

/**
 * Owns the view hierarchy, where container holds arSceneView with textView on top, and registers
 * itself in init as the scene's peek-touch listener.
 */
class TonalArSceneManager(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
) : o_2 {

    /**
     * Only double taps reach the manager, and only for touches that onPeekTouch forwards to this
     * detector.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        // Returning true on down keeps the detector tracking the gesture; without it the double
        // tap would never be reported.
        override fun onDown(motionEvent: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
            this@TonalArSceneManager.onDoubleTap(motionEvent)
            return true
        }
    })

    /**
     * Any real change recomputes both wall-state flows, so startSession and stopSession update
     * them here as well as through their explicit calls.
     */
    private var sessionStarted: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            updateWallDetectionState()
        }
    }

    /**
     * Switching modes empties the scene first, so a model placed in one mode never carries over;
     * for example, turning manual mode on after a double-tap placement sets modelState back to
     * NotAdded.
     */
    var useManualWallDetection: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            clearScene()
            updateWallDetectionState()
        }
    }

    /**
     * Toggles the plane renderer flags and the pose text, then reloads the plane renderable;
     * writing the same value does nothing.
     */
    var showDebugOverlay: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            arSceneView.planeRenderer.b(new)
            arSceneView.planeRenderer.c(new)
            textView.visibility = if (new) View.VISIBLE else View.GONE
            updatePlane()
        }
    }

    /**
     * Written only by onDoubleTap from the tapped plane's extentX; each distinct value launches a
     * new plane renderable load.
     */
    internal var planeWidth: Float by Delegates.observable(0.0f) { _, old, new ->
        if (old != new) {
            updatePlane()
        }
    }
        private set

    /**
     * Set right after planeWidth, so one double tap can launch two loads, and only the second is
     * built with both new sizes.
     */
    internal var planeHeight: Float by Delegates.observable(0.0f) { _, old, new ->
        if (old != new) {
            updatePlane()
        }
    }
        private set

    /**
     * planeNode and modelNode are reused across placements; clearScene detaches them instead of
     * recreating them.
     */
    internal val planeNode = k()
    private val modelNode = k()
    /**
     * Whether the marker is a direct child of the scene, together with its isPinned flag, decides
     * ManualWallState.
     */
    private var wallMarkerNode = WallMarkerNode(context, coroutineScope)

    private val _modelState = MutableStateFlow<ModelState>(ModelState.NotAdded)
    val modelState: StateFlow<ModelState> = _modelState

    private val _trackedWallsState = MutableStateFlow<TrackedWallsState>(TrackedWallsState.NotStarted)
    val trackedWallsState: StateFlow<TrackedWallsState> = _trackedWallsState

    private val _manualWallState = MutableStateFlow<ManualWallState>(ManualWallState.NotStarted)
    val manualWallState: StateFlow<ManualWallState> = _manualWallState

    /**
     * Set by changeModel only for animated models; it is null for static models and before any
     * model is loaded.
     */
    private var modelAnimator: ObjectAnimator? = null

    val arSceneView = ArSceneView(context)
    val textView = TextView(context).apply {
        // Scales 12 by densityDpi / 160; for example, a densityDpi of 480 gives 36.
        textSize = 12.getDp()
        setTextColor(Color.WHITE)
        setBackgroundColor(0x26000000)
    }
    val container = FrameLayout(context).apply {
        addView(arSceneView)
        addView(textView)
    }

    /**
     * Safe to call repeatedly, since updateScene calls it on every frame without tracking.
     * updateModelAnimation runs after modelNode loses its parent, so it takes its stop branch and
     * cancels a running animator.
     */
    internal fun clearScene() {
        planeNode.setParent(null)
        modelNode.setParent(null)
        updateModelAnimation()
        wallMarkerNode.setParent(null)
        wallMarkerNode.isPinned = false
        wallMarkerNode.isVisible = false
        _modelState.value = ModelState.NotAdded
    }

    /**
     * Before the session starts, or in tracked mode, this reports NotStarted. With the session
     * started, manual mode on and the marker in the scene but not pinned, it reports MarkerReady,
     * the only state setWallMarker accepts.
     */
    private fun determineManualWallStateState(): ManualWallState {
        return when {
            !sessionStarted -> ManualWallState.NotStarted
            useManualWallDetection -> when {
                wallMarkerNode in arSceneView.scene.children ->
                    if (wallMarkerNode.isPinned) {
                        ManualWallState.WallAdded
                    } else {
                        ManualWallState.MarkerReady
                    }

                else -> ManualWallState.NoMarker
            }

            else -> ManualWallState.NotStarted
        }
    }

    /**
     * HasWalls holds only while a hit test at the view center lands inside a vertical plane, so
     * the value can change from frame to frame as the camera moves.
     */
    private fun determineTrackedWallsState(): TrackedWallsState {
        return when {
            !sessionStarted -> TrackedWallsState.NotStarted
            !useManualWallDetection -> when {
                getVerticalPlaneHit(arSceneView.arFrame, viewCenter) != null -> TrackedWallsState.HasWalls
                else -> TrackedWallsState.NoWalls
            }

            else -> TrackedWallsState.NotStarted
        }
    }

    /**
     * Skips the hit test and returns null when there is no frame or the camera is not tracking.
     * Among hits inside the extents of upward-facing horizontal planes, it keeps the one whose hit
     * pose has the smallest tz; trackables that are not planes are ignored.
     */
    private fun getHorizontalPlaneHit(frame: Frame?, point: PointF): HitResult? {
        if (frame == null || frame.camera?.trackingState != TrackingState.TRACKING) {
            return null
        }
        var closestHit: HitResult? = null
        frame.hitTest(point.x, point.y).forEach { hit ->
            when (val trackable = hit.trackable) {
                is Plane ->
                    if (trackable.type == Plane.Type.HORIZONTAL_UPWARD_FACING && trackable.isPoseInExtents(hit.hitPose)) {
                        // The !! is needed because a captured var cannot be smart-cast inside the
                        // lambda; the null check on the left comes first.
                        if (closestHit == null || hit.hitPose.tz() < closestHit!!.hitPose.tz()) {
                            closestHit = hit
                        }
                    }
            }
        }
        return closestHit
    }

    /**
     * Unlike the horizontal search, this returns the first qualifying vertical-plane hit, and
     * ARCore orders hit results by increasing distance.
     */
    private fun getVerticalPlaneHit(frame: Frame?, point: PointF): HitResult? {
        if (frame == null || frame.camera?.trackingState != TrackingState.TRACKING) {
            return null
        }
        frame.hitTest(point.x, point.y).forEach { hit ->
            when (val trackable = hit.trackable) {
                is Plane ->
                    if (trackable.type == Plane.Type.VERTICAL && trackable.isPoseInExtents(hit.hitPose)) {
                        return hit
                    }
            }
        }
        return null
    }

    /**
     * Recomputed from the current view size on every read, so before layout it is (0, 0).
     */
    private val viewCenter: PointF
        get() = PointF(arSceneView.width / 2.0f, arSceneView.height / 2.0f)

    /**
     * A null path returns null, which changeModel passes straight to setRenderable. Otherwise it
     * builds from a local file Uri, adds a Cache-Control max-stale header taken from j0_2.j, and
     * suspends until the build future completes.
     */
    private suspend fun loadModelRenderable(modelFilePath: String?): j0_2? {
        if (modelFilePath == null) {
            return null
        }
        // Reading the static field forces initialization of the renderable class
        Z_2.k
        n6.a_2.a()
        val builder: i0_2 = Y_2()
        val uri = Uri.fromFile(File(modelFilePath))
        builder.c = uri
        builder.b = context
        builder.a = uri
        val cacheHeaders = HashMap<String, String>()
        cacheHeaders["Cache-Control"] = "max-stale=" + j0_2.j
        builder.d = q_2.h(context, builder.c, cacheHeaders)
        builder.f = true
        return builder.a().await() as j0_2?
    }

    /**
     * The sizer captures width and height at call time, with the third size component fixed at 0;
     * updatePlane passes the current planeWidth and planeHeight.
     */
    internal suspend fun loadPlaneRenderable(width: Float, height: Float) =
        K0_2.h()
            .setSizer {
                c_2(width, height, 0f)
            }.setView(context, R.layout.plane_view)
            .build()
            .await()

    /**
     * Returns early without a frame or tracking. Every hit inside a vertical plane anchors at the
     * plane's center pose, not the tap point, and re-parents planeNode and modelNode under that
     * new anchor node. Because the loop does not stop at the first match, several qualifying hits
     * leave both nodes under the last one. modelState ends as Pinned.
     */
    private fun onDoubleTap(motionEvent: MotionEvent) {
        val frame = arSceneView.arFrame ?: return
        if (frame.camera.trackingState != TrackingState.TRACKING) {
            return
        }
        frame.hitTest(motionEvent).forEach { hit ->
            val trackable = hit.trackable
            when (trackable) {
                is Plane ->
                    if (trackable.type == Plane.Type.VERTICAL && trackable.isPoseInExtents(hit.hitPose)) {
                        val anchor = trackable.createAnchor(trackable.centerPose)
                        // Attach the anchor and enable the children only while it is tracked
                        val anchorNode = a_2()
                        anchorNode.b = true
                        anchorNode.a = anchor
                        anchorNode.g(0.0f, true)
                        // Children start enabled only if the anchor is already tracking when the
                        // node is created.
                        val isTracking = anchorNode.a?.trackingState == TrackingState.TRACKING
                        anchorNode.c = isTracking
                        val children = anchorNode.children
                        for (index in children.indices) {
                            children[index].setEnabled(isTracking)
                        }
                        anchorNode.setParent(arSceneView.scene)
                        textView.visibility = if (showDebugOverlay) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        textView.text = trackable.centerPose.toString()
                        planeNode.apply {
                            setParent(anchorNode)
                            // Lowers the second world-position component by half the plane's
                            // extentZ; for example, an extentZ of 1.6 moves it by 0.8.
                            setLookDirection(anchorNode.up, c_2.l())
                            val position = worldPosition
                            worldPosition = c_2(position.a + 0f, position.b + -trackable.extentZ / 2, position.c + 0f)
                        }
                        // These two writes go through the observable delegates and trigger plane
                        // renderable reloads.
                        planeWidth = trackable.extentX
                        planeHeight = trackable.extentZ
                        modelNode.apply {
                            setParent(anchorNode)
                            setLookDirection(anchorNode.down)
                            val position = worldPosition
                            worldPosition = c_2(position.a + 0f, position.b + -trackable.extentZ / 2, position.c + 0f)
                        }
                        // Must run after setLookDirection, because it corrects the rotation that
                        // call produced.
                        modelNode.alignVertically()
                        updateModelAnimation()
                        _modelState.value = ModelState.Pinned
                    }
            }
        }
    }

    /**
     * Takes the angle between up and c_2.l() as the acos of their dot product over the product of
     * their lengths. The ratio is clamped to [-1, 1] so rounding cannot push it outside the domain
     * of acos, and the angle is 0 when Oc.g_2.a(lengthProduct, 0f) holds. The local rotation is
     * then turned about (1, 0, 0) by that angle, negated when forward.b >= 0. For example,
     * perpendicular vectors give 90, and a forward.b of 0.3 turns the rotation by -90.
     */
    private fun k.alignVertically() {
        val nup = up
        val worldUp = c_2.l()
        val lengthProduct = worldUp.e() * nup.e()
        // Angle in degrees between the node's up vector and the world up vector
        val rotationAngle = if (Oc.g_2.a(lengthProduct, 0f)) {
            0f
        } else {
            Math.toDegrees(
                acos(minOf(1f, maxOf(-1f, c_2.c(nup, worldUp) / lengthProduct))).toDouble(),
            ).toFloat()
        }
        val sign = if (forward.b >= 0f) {
            -1.0f
        } else {
            1.0f
        }
        localRotation = b_2.c(
            localRotation,
            b_2(sign * rotationAngle, c_2(1.0f, 0f, 0f)),
        )
    }

    /**
     * While modelNode has a parent, this starts an animator that has not yet started. Once the
     * model is detached, it resets each running animation instance's d and e fields, calls e(true)
     * on the instance and cancels the animator. With no animator it does nothing.
     */
    private fun updateModelAnimation() {
        when {
            modelNode.parent != null -> {
                if (modelAnimator != null && modelAnimator?.isStarted == false) {
                    modelAnimator?.start()
                }
            }

            modelAnimator != null && modelAnimator?.isStarted == true -> {
                modelNode.renderableInstance?.let { instance ->
                    for (i in instance.i.indices) {
                        val animatorInstance = instance.c(i)
                        animatorInstance.d = 0f / animatorInstance.c
                        animatorInstance.e = true
                    }
                }
                modelNode.renderableInstance?.e(true)

                modelAnimator?.cancel()
            }
        }
    }

    /**
     * Earlier loads are not cancelled, so whichever launch finishes last sets planeNode's
     * renderable.
     */
    internal fun updatePlane() {
        coroutineScope.launch {
            planeNode.setRenderable(loadPlaneRenderable(planeWidth, planeHeight))
        }
    }

    /**
     * Runs on every scene update; a missing frame counts as not tracking and clears the scene.
     */
    private fun updateScene() {
        val arFrame = arSceneView.arFrame
        when (arFrame?.camera?.trackingState == TrackingState.TRACKING) {
            false -> {
                clearScene()
            }

            true -> {
                if (
                    useManualWallDetection &&
                    modelState.value == ModelState.NotAdded
                ) {
                    updateWallMarker(arFrame)
                }
            }
        }
    }

    /**
     * Called every frame and on mode or session changes, so both flows always reflect the current
     * flags.
     */
    internal fun updateWallDetectionState() {
        _trackedWallsState.value = determineTrackedWallsState()
        _manualWallState.value = determineManualWallStateState()
    }

    /**
     * The caller runs this only in manual mode with no model placed, and a miss at the view center
     * clears the whole scene. On first use the marker is added to the scene, visible and unpinned.
     * Its rotation keeps the hit pose's Euler angles but takes the b angle from the camera's world
     * rotation, then composes rotations about c_2.l(), c_2.g() and (0, 0, 1).
     */
    private fun updateWallMarker(frame: Frame?) {
        val planeHit = getHorizontalPlaneHit(frame, viewCenter)
        if (planeHit == null) {
            clearScene()
            return
        }
        if (wallMarkerNode !in arSceneView.scene.children) {
            wallMarkerNode.setParent(arSceneView.scene)
            wallMarkerNode.setLookDirection(wallMarkerNode.up, c_2.l())
            wallMarkerNode.isVisible = true
            wallMarkerNode.isPinned = false
        }
        val eulerAngles = planeHit.hitPose.getRotation().eulerAngles()
        val cameraEuler = arSceneView.scene.camera.worldRotation.eulerAngles()
        eulerAngles.b = cameraEuler.b
        wallMarkerNode.worldRotation = b_2.c(
            b_2.c(
                b_2(eulerAngles.b, c_2.l()),
                b_2(eulerAngles.a, c_2.g()),
            ),
            b_2(
                eulerAngles.c,
                c_2().apply { i(0f, 0f, 1f) },
            ),
        )
        wallMarkerNode.worldPosition = planeHit.hitPose.getTranslationVector()
    }

    /**
     * The previous animator is cancelled and dropped first so it cannot drive the new renderable
     * instance. For animated models, each animation instance gets a PropertyValuesHolder running
     * from 0 to its b. The duration treats each b as seconds and takes the largest; for example, b
     * values of 2.5 and 4.0 give 4000 ms, looping forever with a linear interpolator.
     */
    suspend fun changeModel(modelFilePath: String?, isAnimated: Boolean) {
        modelAnimator?.cancel()
        modelAnimator = null
        modelNode.setRenderable(loadModelRenderable(modelFilePath)).apply {
            d()
            if (isAnimated) {
                val animatorInstances = Array(i.size) { index -> c(index) }
                modelAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    this,
                    *mutableListOf<PropertyValuesHolder>()
                        .also { list ->
                            animatorInstances
                                .indices
                                .forEach { i ->
                                    val timeProperty = i6.c_2.f
                                    val property = i6.d_2(
                                        timeProperty.type,
                                        "animation[" + animatorInstances[i].a + "]." + timeProperty.name,
                                    )
                                    property.b = timeProperty
                                    // A WeakReference keeps the animator from holding the
                                    // animation instance alive on its own.
                                    property.a = WeakReference(animatorInstances[i])
                                    list += PropertyValuesHolder.ofFloat(
                                        property,
                                        0f,
                                        animatorInstances[i].b,
                                    )
                                }
                        }.toTypedArray(),
                ).apply {
                    interpolator = LinearInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                    duration = animatorInstances
                        .fold(0L) { acc, animatorInstance ->
                            max(
                                acc,
                                (TimeUnit.SECONDS.toMillis(1L) * animatorInstance.b).toLong(),
                            )
                        }
                    addListener(AnimationEndListener(animatorInstances))
                    setAutoCancel(true)
                    repeatCount = ValueAnimator.INFINITE
                }
            }
            // Starts the new animator only if modelNode already has a parent; otherwise a later
            // placement starts it.
            updateModelAnimation()
        }
    }

    /**
     * Only touches whose hitResult.c is null reach the gesture detector, so touches where c is set
     * never count toward a double tap.
     */
    override fun onPeekTouch(hitResult: e_2, motionEvent: MotionEvent) {
        if (hitResult.c == null) {
            gestureDetector.onTouchEvent(motionEvent)
        }
    }

    fun pauseSession() {
        arSceneView.b()
    }

    fun reset() {
        clearScene()
    }

    /**
     * Does nothing until startSession has set sessionStarted.
     */
    fun resumeSession() {
        if (sessionStarted) {
            arSceneView.c()
        }
    }

    /**
     * All three checks must pass: manual mode, no model placed, and the marker ready. The model
     * then takes the marker's position and direction, and the marker is hidden.
     */
    fun setWallMarker() {
        if (useManualWallDetection && modelState.value == ModelState.NotAdded && manualWallState.value == ManualWallState.MarkerReady) {
            wallMarkerNode.isVisible = false
            modelNode.apply {
                setParent(arSceneView.scene)
                setLookDirection(wallMarkerNode.forward)
                worldPosition = wallMarkerNode.worldPosition
                worldRotation = worldRotation
                alignVertically()
            }
            updateModelAnimation()
            _modelState.value = ModelState.Pinned
        }
    }

    /**
     * The session is created and configured only once, and later calls reuse it. Both plane
     * orientations are searched because manual mode hits horizontal planes and tracked mode hits
     * vertical ones. AUTOMATIC depth is enabled only where the device supports it.
     */
    fun startSession() {
        if (arSceneView.session == null) {
            arSceneView.session =
                Session(context).apply {
                    val config = Config(this)
                        .setPlaneFindingMode(Config.PlaneFindingMode.HORIZONTAL_AND_VERTICAL)
                        .setUpdateMode(Config.UpdateMode.LATEST_CAMERA_IMAGE)
                        .setLightEstimationMode(arSceneView.o.a)
                        .setFocusMode(Config.FocusMode.AUTO)
                    when {
                        isDepthModeSupported(Config.DepthMode.AUTOMATIC) ->
                            config.setDepthMode(Config.DepthMode.AUTOMATIC)
                    }
                    configure(config)
                }
        }
        sessionStarted = true
        arSceneView.c()
        updateWallDetectionState()
    }

    /**
     * sessionStarted is cleared before clearScene and the state recompute, so both flows report
     * NotStarted.
     */
    fun stopSession() {
        sessionStarted = false
        arSceneView.b()
        clearScene()
        updateWallDetectionState()
    }

    /**
     * Plane renderer flags start off and turn on only through showDebugOverlay. The update
     * listener runs updateScene before recomputing states, so the states see each frame's scene
     * changes.
     */
    init {
        arSceneView.scene.addOnPeekTouchListener(this)
        arSceneView.planeRenderer.b(false)
        arSceneView.planeRenderer.c(false)
        // Clear the renderer's flag and pass it on to each plane visualizer
        val planeRenderer = arSceneView.planeRenderer
        if (planeRenderer.h) {
            planeRenderer.h = false
            for (visualizer in planeRenderer.b.values) {
                if (visualizer.f != planeRenderer.h) {
                    visualizer.f = planeRenderer.h
                    visualizer.d()
                }
            }
        }
        arSceneView.scene.addOnUpdateListener {
            updateScene()
            updateWallDetectionState()
        }
    }

    companion object {
        /**
         * Reads the system display metrics rather than the context's, scaling by densityDpi
         * relative to DENSITY_DEFAULT (160).
         */
        private fun Number.getDp(): Float {
            return toFloat() * Resources.getSystem().displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
        }
    }
}

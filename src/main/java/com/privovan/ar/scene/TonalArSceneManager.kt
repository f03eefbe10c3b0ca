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
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.HitTestResult
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.animation.AnimationEndListener
import com.google.ar.sceneform.animation.ModelAnimation
import com.google.ar.sceneform.math.MathHelper
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable
import com.privovan.ar.R
import com.privovan.ar.utils.eulerAngles
import com.privovan.ar.utils.rotation
import com.privovan.ar.utils.translationVector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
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
) : Scene.OnPeekTouchListener {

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
            arSceneView.planeRenderer.setEnabled(new)
            arSceneView.planeRenderer.setVisible(new)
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
    internal val planeNode = Node()
    private val modelNode = Node()
    /**
     * Whether the marker is a direct child of the scene, together with its isPinned flag, decides
     * ManualWallState.
     */
    private var wallMarkerNode = WallMarkerNode(context, coroutineScope)

    // The anchor node that planeNode and modelNode were last pinned under
    private var pinnedAnchorNode: AnchorNode? = null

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
     * Among hits inside the extents of upward-facing horizontal planes, it returns the first, which
     * is the nearest as ARCore orders hit results; trackables that are not planes are ignored.
     */
    private fun getHorizontalPlaneHit(frame: Frame?, point: PointF): HitResult? {
        if (frame == null || frame.camera?.trackingState != TrackingState.TRACKING) {
            return null
        }
        frame.hitTest(point.x, point.y).forEach { hit ->
            when (val trackable = hit.trackable) {
                is Plane ->
                    if (trackable.type == Plane.Type.HORIZONTAL_UPWARD_FACING && trackable.isPoseInExtents(hit.hitPose)) {
                        return hit
                    }
            }
        }
        return null
    }

    /**
     * Like the horizontal search, this returns the first qualifying hit, here on a vertical plane;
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
     * builds a glTF model from a local file Uri and suspends until the build future completes.
     */
    private suspend fun loadModelRenderable(modelFilePath: String?): ModelRenderable? {
        if (modelFilePath == null) {
            return null
        }
        val uri = Uri.fromFile(File(modelFilePath))
        return ModelRenderable.builder().setSource(context, uri).setIsFilamentGltf(true).build().await()
    }

    /**
     * The sizer captures width and height at call time, with the third size component fixed at 0;
     * updatePlane passes the current planeWidth and planeHeight.
     */
    internal suspend fun loadPlaneRenderable(width: Float, height: Float) =
        ViewRenderable.builder()
            .setSizer {
                Vector3(width, height, 0f)
            }.setView(context, R.layout.plane_view)
            .build()
            .await()

    /**
     * Returns early without a frame or tracking. Every hit inside a vertical plane anchors at the
     * plane's center pose, not the tap point, and re-parents planeNode and modelNode under that
     * new anchor node. Because the loop does not stop at the first match, several qualifying hits
     * leave both nodes under the last one; each earlier anchor is detached. modelState ends as
     * Pinned.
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
                        // The anchor of an earlier pin is detached and its node taken out of the scene
                        pinnedAnchorNode?.apply { anchor.detach(); setParent(null) }
                        val anchor = trackable.createAnchor(trackable.centerPose)
                        // Attach the anchor and enable the children only while it is tracked
                        val anchorNode = AnchorNode(anchor)
                        // Children start enabled only if the anchor is already tracking when the
                        // node is created.
                        val isTracking = anchorNode.isTracking
                        val children = anchorNode.children
                        for (index in children.indices) {
                            children[index].setEnabled(isTracking)
                        }
                        anchorNode.setParent(arSceneView.scene)
                        pinnedAnchorNode = anchorNode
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
                            setLookDirection(anchorNode.up, Vector3.up())
                            val position = worldPosition
                            worldPosition = Vector3(position.x + 0f, position.y + -trackable.extentZ / 2, position.z + 0f)
                        }
                        // These two writes go through the observable delegates and trigger plane
                        // renderable reloads.
                        planeWidth = trackable.extentX
                        planeHeight = trackable.extentZ
                        modelNode.apply {
                            setParent(anchorNode)
                            setLookDirection(anchorNode.down)
                            val position = worldPosition
                            worldPosition = Vector3(position.x + 0f, position.y + -trackable.extentZ / 2, position.z + 0f)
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
     * Takes the angle between up and the world up as the acos of their dot product over the product
     * of their lengths. The ratio is clamped to [-1, 1] so rounding cannot push it outside the domain
     * of acos, and the angle is 0 when the length product is almost 0. The local rotation is
     * then turned about (1, 0, 0) by that angle, negated when forward.y >= 0. For example,
     * perpendicular vectors give 90, and a forward.y of 0.3 turns the rotation by -90.
     */
    private fun Node.alignVertically() {
        val nup = up
        val worldUp = Vector3.up()
        val lengthProduct = worldUp.length() * nup.length()
        // Angle in degrees between the node's up vector and the world up vector
        val rotationAngle = if (MathHelper.almostEqualRelativeAndAbs(lengthProduct, 0f)) {
            0f
        } else {
            Math.toDegrees(
                acos(minOf(1f, maxOf(-1f, Vector3.dot(nup, worldUp) / lengthProduct))).toDouble(),
            ).toFloat()
        }
        val sign = if (forward.y >= 0f) {
            -1.0f
        } else {
            1.0f
        }
        localRotation = Quaternion.multiply(
            localRotation,
            Quaternion.axisAngle(Vector3(1.0f, 0f, 0f), sign * rotationAngle),
        )
    }

    /**
     * While modelNode has a parent, this starts an animator that has not yet started. Once the
     * model is detached, it puts each animation of the model back at its start and cancels the
     * animator. With no animator it does nothing.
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
                    for (i in 0 until instance.animationCount) {
                        instance.getAnimation(i).timePosition = 0f
                    }
                }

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
            updatePlaneRenderable()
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
     * rotation, then composes rotations about the up, right and (0, 0, 1) axes.
     */
    private fun updateWallMarker(frame: Frame?) {
        val planeHit = getHorizontalPlaneHit(frame, viewCenter)
        if (planeHit == null) {
            clearScene()
            return
        }
        if (wallMarkerNode !in arSceneView.scene.children) {
            wallMarkerNode.setParent(arSceneView.scene)
            wallMarkerNode.setLookDirection(wallMarkerNode.up, Vector3.up())
            wallMarkerNode.isVisible = true
            wallMarkerNode.isPinned = false
        }
        val eulerAngles = planeHit.hitPose.rotation.eulerAngles()
        val cameraEuler = arSceneView.scene.camera.worldRotation.eulerAngles()
        eulerAngles.y = cameraEuler.y
        wallMarkerNode.worldRotation = Quaternion.multiply(
            Quaternion.multiply(
                Quaternion.axisAngle(Vector3.up(), eulerAngles.y),
                Quaternion.axisAngle(Vector3.right(), eulerAngles.x),
            ),
            Quaternion.axisAngle(
                Vector3().apply { set(0f, 0f, 1f) },
                eulerAngles.z,
            ),
        )
        wallMarkerNode.worldPosition = planeHit.hitPose.translationVector
    }

    /**
     * The previous animator is cancelled and dropped first so it cannot drive the new renderable
     * instance. For animated models, each animation instance gets a PropertyValuesHolder running
     * from 0 to its duration. The duration counts each in seconds and takes the largest; for example,
     * durations of 2.5 and 4.0 give 4000 ms, looping forever with a linear interpolator.
     */
    suspend fun changeModel(modelFilePath: String?, isAnimated: Boolean) {
        modelAnimator?.cancel()
        modelAnimator = null
        modelNode.setRenderable(loadModelRenderable(modelFilePath)).apply {
            if (isAnimated && this != null) {
                val animatorInstances = Array(animationCount) { index -> getAnimation(index) }
                modelAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    this,
                    *mutableListOf<PropertyValuesHolder>()
                        .also { list ->
                            animatorInstances
                                .indices
                                .forEach { i ->
                                    val timeProperty = ModelAnimation.TIME_POSITION
                                    // A WeakReference keeps the animator from holding the
                                    // animation instance alive on its own.
                                    val property = ModelAnimation.ReferenceProperty(animatorInstances[i], timeProperty)
                                    list += PropertyValuesHolder.ofFloat(
                                        property,
                                        0f,
                                        animatorInstances[i].duration,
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
                                (TimeUnit.SECONDS.toMillis(1L) * animatorInstance.duration).toLong(),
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
     * Only touches that hit no node reach the gesture detector, so touches on a node never count
     * toward a double tap.
     */
    override fun onPeekTouch(hitResult: HitTestResult, motionEvent: MotionEvent) {
        if (hitResult.node == null) {
            gestureDetector.onTouchEvent(motionEvent)
        }
    }

    fun pauseSession() {
        arSceneView.pause()
    }

    fun reset() {
        clearScene()
    }

    /**
     * Does nothing until startSession has set sessionStarted.
     */
    fun resumeSession() {
        if (sessionStarted) {
            arSceneView.resume()
        }
    }

    /**
     * All three checks must pass: manual mode, no model placed, and the marker ready. The model
     * then takes the marker's position and direction, and the marker is hidden and pinned.
     */
    fun setWallMarker() {
        if (useManualWallDetection && modelState.value == ModelState.NotAdded && manualWallState.value == ManualWallState.MarkerReady) {
            wallMarkerNode.isVisible = false
            wallMarkerNode.isPinned = true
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
                        .setLightEstimationMode(arSceneView.lightEstimationConfig.mode)
                        .setFocusMode(Config.FocusMode.AUTO)
                    when {
                        isDepthModeSupported(Config.DepthMode.AUTOMATIC) ->
                            config.setDepthMode(Config.DepthMode.AUTOMATIC)
                    }
                    configure(config)
                }
        }
        sessionStarted = true
        arSceneView.resume()
        updateWallDetectionState()
    }

    /**
     * sessionStarted is cleared before clearScene and the state recompute, so both flows report
     * NotStarted.
     */
    fun stopSession() {
        sessionStarted = false
        arSceneView.pause()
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
        arSceneView.planeRenderer.setEnabled(false)
        arSceneView.planeRenderer.setVisible(false)
        // Planes receive no shadows
        arSceneView.planeRenderer.setShadowReceiver(false)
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

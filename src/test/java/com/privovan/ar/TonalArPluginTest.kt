/*
 * Drives the AR plugin through a real Flutter engine inside a Robolectric FlutterActivity, playing
 * the Dart side on the engine's dartSide messenger. Method calls go through a helper that pumps
 * the main looper until a reply or a timeout. Event channels are opened with a "listen" call, and
 * their decoded events are collected so tests can read the latest state. Scene view tests create a
 * platform view by id and feed its ArSceneView hand-made frames, planes and hits. They then check
 * the states, pinning and scene contents reported back.
 */
package com.privovan.ar

import android.Manifest
import android.app.ActivityManager
import android.content.pm.ConfigurationInfo
import android.os.SystemClock
import android.view.MotionEvent
import com.google.ar.core.Camera
import com.google.ar.core.Frame
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.Pose
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.HitTestResult
import com.privovan.ar.scene.WallMarkerNode
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugin.common.MethodCall
import android.view.View
import android.view.ViewGroup
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TonalArPluginTest {
    /**
     * Each test gets a new activity and engine, so plugin state does not carry over between tests.
     */
    private val activity = Robolectric.buildActivity(FlutterActivity::class.java).setup().get()
    private val engine = activity.flutterEngine!!
    private val dart: BinaryMessenger = engine.dartExecutor.dartSide

    @Before
    fun register() {
        engine.plugins.add(TonalArPlugin())
    }

    /** Calls [method] from Dart's side; returns the reply, or throws the error reply. */
    private fun call(channel: String, method: String, arguments: Any? = null): Any? {
        // Sentinel for "no answer yet", because null is a valid success reply.
        var reply: Any? = "no reply"
        MethodChannel(dart, channel).invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(code: String, message: String?, details: Any?) { reply = FlutterException(code, message, details) }
            override fun notImplemented() { reply = "notImplemented" }
        })
        val deadline = System.currentTimeMillis() + 5_000
        // The body runs at least once and stops at the first reply or after five seconds, so a
        // missing reply returns the sentinel instead of hanging.
        do ShadowLooper.idleMainLooper() while (reply == "no reply" && System.currentTimeMillis() < deadline)
        // Error replies are thrown so tests can catch them with runCatching and inspect the code
        // and message.
        return reply.also { if (it is FlutterException) throw it }
    }

    /** Listens to an event channel from Dart's side and collects its events. */
    private fun listen(channel: String): List<Any?> {
        val events = mutableListOf<Any?>()
        dart.setMessageHandler(channel) { message, _ ->
            if (message != null) events += StandardMethodCodec.INSTANCE.decodeEnvelope(message)
        }
        // Sending "listen" starts the native stream, and its later events fill the returned list
        // as they arrive.
        dart.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("listen", null)))
        return events
    }

    @Test
    fun `main channel answers init and checks the OpenGL ES version`() {
        val activityManager = activity.getSystemService(ActivityManager::class.java)
        // With this lower GL ES version the device is reported unsupported, and with the higher
        // one below it is reported supported.
        shadowOf(activityManager).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        assertNull(call("com.privovan.ar/main", "init"))
        assertEquals(false, call("com.privovan.ar/main", "isSupported"))

        shadowOf(activityManager).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x30002 })
        assertEquals(true, call("com.privovan.ar/main", "isSupported"))
        // Unknown methods are answered with notImplemented.
        assertEquals("notImplemented", call("com.privovan.ar/main", "crash"))
    }

    @Test
    fun `a scene view session finds walls and pins the model on a double tap`() {
        // Per-view channels carry the view id: the method channel as a suffix and the event
        // channels after a dash.
        val view = engine.platformViewRegistry.getFactory("com.privovan.ar/sceneView")!!.create(activity, 3, null)
        val channel = "com.privovan.ar/sceneView3"
        val walls = listen("com.privovan.ar/trackedWallsState-3")
        val pinned = listen("com.privovan.ar/modelPinned-3")

        // Without the camera permission, startSession fails with the ARErrorCode error.
        val denied = runCatching { call(channel, "startSession") }.exceptionOrNull() as FlutterException
        assertEquals("ARErrorCode", denied.code)
        assertEquals("Permission to access Camera is not granted", denied.message)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        assertNull(call(channel, "startSession"))
        assertEquals("noWalls", walls.last())

        // A frame whose centre ray hits inside a vertical plane 1 m wide and 2 m tall
        val sceneView = (view.view as android.view.ViewGroup).getChildAt(0) as ArSceneView
        // The plane is centred at (0, 1, −2). The hit at x 0.2 lies inside its 1 m width, and the
        // later one at x 0.9 lies outside it.
        val wall = Plane(Plane.Type.VERTICAL, Pose(floatArrayOf(0f, 1f, -2f), floatArrayOf(0f, 0f, 0f, 1f)), 1f, 2f)
        val inside = HitResult(wall, Pose(floatArrayOf(0.2f, 1.5f, -2f), floatArrayOf(0f, 0f, 0f, 1f)))
        sceneView.onFrame(Frame(Camera(TrackingState.TRACKING), listOf(inside)))
        assertEquals("hasWalls", walls.last())

        val outside = HitResult(wall, Pose(floatArrayOf(0.9f, 1.5f, -2f), floatArrayOf(0f, 0f, 0f, 1f)))
        sceneView.onFrame(Frame(Camera(TrackingState.TRACKING), listOf(outside)))
        assertEquals("noWalls", walls.last())

        // Two taps on empty space make a double tap, which pins the model on the wall hit
        sceneView.onFrame(Frame(Camera(TrackingState.TRACKING), listOf(inside)))
        val time = SystemClock.uptimeMillis()
        // Each tap is a down and an up 10 ms apart at the same point, and the two taps are 100 ms
        // apart.
        fun doubleTap(start: Long) = listOf(start, start + 100).forEach { at ->
            sceneView.scene.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5f, 5f, 0), HitTestResult())
            sceneView.scene.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 5f, 5f, 0), HitTestResult())
        }
        doubleTap(time)
        assertEquals(true, pinned.last())

        // Pinning again detaches the first anchor and takes its node out of the scene
        val firstAnchorNode = sceneView.scene.children.filterIsInstance<AnchorNode>().single()
        // Starting 1000 ms later makes this a new double tap rather than a third tap of the
        // previous one.
        doubleTap(time + 1000)
        // The first anchor is detached, which shows as STOPPED, and only the new anchor node is
        // left in the scene.
        assertEquals(TrackingState.STOPPED, firstAnchorNode.anchor.trackingState)
        assertEquals(1, sceneView.scene.children.filterIsInstance<AnchorNode>().size)

        // Losing tracking clears the scene
        sceneView.onFrame(Frame(Camera(TrackingState.PAUSED)))
        assertEquals(false, pinned.last())

        // Stopping the session resets the walls state to "notStarted".
        assertNull(call(channel, "stopSession"))
        assertEquals("notStarted", walls.last())
    }

    @Test
    fun `scene view calls check their arguments`() {
        engine.platformViewRegistry.getFactory("com.privovan.ar/sceneView")!!.create(activity, 4, null)
        val channel = "com.privovan.ar/sceneView4"
        // A missing filePath is rejected before any file is read.
        val missingPath = runCatching { call(channel, "changeModel", mapOf("isAnimated" to true)) }.exceptionOrNull() as FlutterException
        assertEquals("Model file path is null", missingPath.message)
        // A path to a file that does not exist gives the ARErrorCode error.
        val missingFile = runCatching { call(channel, "changeModel", mapOf("filePath" to "/nonexistent/model.glb")) }.exceptionOrNull()
        assertEquals("ARErrorCode", (missingFile as FlutterException).code)
        assertEquals("notImplemented", call(channel, "fly"))
    }

    private fun pose(x: Float, y: Float, z: Float) = Pose(floatArrayOf(x, y, z), floatArrayOf(0f, 0f, 0f, 1f))
    private fun tracking(vararg hits: HitResult) = Frame(Camera(TrackingState.TRACKING), hits.toList())

    @Test
    fun `manual mode sets a marker on the floor and pins the model at it`() {
        val view = engine.platformViewRegistry.getFactory("com.privovan.ar/sceneView")!!.create(activity, 5, null)
        val sceneView = (view.view as ViewGroup).getChildAt(0) as ArSceneView
        val channel = "com.privovan.ar/sceneView5"
        val manual = listen("com.privovan.ar/manualWallState-5")
        val walls = listen("com.privovan.ar/trackedWallsState-5")
        val pinned = listen("com.privovan.ar/modelPinned-5")
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Manual mode is chosen before the session starts, so wall tracking stays "notStarted"
        // while the marker state begins at "noMarker".
        assertNull(call(channel, "setWallDetectionMode", mapOf("manual" to true)))
        assertNull(call(channel, "startSession"))
        assertEquals("noMarker", manual.last())
        assertEquals("notStarted", walls.last())

        // Without a marker setWallMarker does nothing; walls and floor hits outside the plane give none
        assertNull(call(channel, "setWallMarker"))
        assertEquals(false, pinned.last())
        val wall = Plane(Plane.Type.VERTICAL, pose(0f, 1f, -2f), 1f, 2f)
        val floor = Plane(Plane.Type.HORIZONTAL_UPWARD_FACING, pose(0f, -1.4f, -1f), 2f, 2f)
        // Wall hits are ignored in manual mode, and z −2.5 lies outside the floor plane centred at
        // z −1 with a 2 m extent, so no marker is set.
        sceneView.onFrame(tracking(HitResult(wall, pose(0f, 1f, -2f)), HitResult(floor, pose(0f, -1.4f, -2.5f))))
        assertEquals("noMarker", manual.last())

        // Of two floor hits the marker takes the nearer, which ARCore lists first; the model is pinned there
        sceneView.onFrame(tracking(HitResult(floor, pose(0.5f, -1.4f, -0.5f)), HitResult(floor, pose(0.2f, -1.4f, -1.5f))))
        assertEquals("markerReady", manual.last())
        assertNull(call(channel, "setWallMarker"))
        assertEquals(true, pinned.last())
        // An empty frame is enough to move the manual state from "markerReady" to "wallAdded" once
        // the model is pinned.
        sceneView.onFrame(tracking())
        assertEquals("wallAdded", manual.last())
        // The model is the one scene child that is not the marker.
        val model = sceneView.scene.children.single { it !is WallMarkerNode }.worldPosition
        assertArrayEquals(floatArrayOf(0.5f, -1.4f, -0.5f), floatArrayOf(model.x, model.y, model.z), 1e-5f)

        // reset clears the scene, so the next floor hit sets a new marker
        assertNull(call(channel, "reset"))
        assertEquals(false, pinned.last())
        // After reset, one floor hit is enough to set a new marker.
        sceneView.onFrame(tracking(HitResult(floor, pose(0f, -1.4f, -1f))))
        assertEquals("markerReady", manual.last())

        // Leaving manual mode clears the marker and looks for walls instead
        assertNull(call(channel, "setWallDetectionMode", mapOf("manual" to false)))
        // Leaving manual mode resets the marker state to "notStarted" and starts looking for
        // walls.
        assertEquals("notStarted", manual.last())
        assertEquals("noWalls", walls.last())
    }

    @Test
    fun `a wall marker hidden before its view has loaded stays without it`() {
        // Dispatchers.Main queues the load on the main looper, so it finishes after the hide.
        val marker = WallMarkerNode(activity, CoroutineScope(Dispatchers.Main))
        marker.isVisible = true
        marker.isVisible = false
        // The hide comes before the queued load finishes, so no renderable is attached.
        ShadowLooper.idleMainLooper()
        assertNull(marker.renderable)
        // Showing the node again starts a new load, which attaches the renderable.
        marker.isVisible = true
        ShadowLooper.idleMainLooper()
        assertNotNull(marker.renderable)
    }

    @Test
    fun `a scene view loads a model, shows its debug overlay, takes a photo and is disposed`() {
        val view = engine.platformViewRegistry.getFactory("com.privovan.ar/sceneView")!!.create(activity, 6, null).view as ViewGroup
        // The view is given a fixed 32 × 48 size so it has pixels for the photo.
        view.measure(View.MeasureSpec.makeMeasureSpec(32, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 32, 48)
        val channel = "com.privovan.ar/sceneView6"
        // A small temporary file is enough for changeModel to accept the path.
        val model = File.createTempFile("model", ".glb").apply { writeText("glTF") }
        assertNull(call(channel, "changeModel", mapOf("filePath" to model.path, "isAnimated" to true)))

        assertNull(call(channel, "showDebugOverlay", mapOf("showDebugOverlay" to true)))
        // Showing the debug overlay makes the scene view's plane renderer visible; hiding it sets
        // the second child to GONE.
        assertEquals(true, (view.getChildAt(0) as ArSceneView).planeRenderer.isVisible)
        assertNull(call(channel, "showDebugOverlay", mapOf("showDebugOverlay" to false)))
        assertEquals(View.GONE, view.getChildAt(1).visibility)

        val photo = call(channel, "takePhoto") as ByteArray
        // The photo comes back as raw bytes, and the test checks only its first two.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), photo.take(2))

        assertNull(call(channel, "dispose"))
        // After dispose, calls on this view's channel are answered with notImplemented.
        assertEquals("notImplemented", call(channel, "startSession"))
    }
}

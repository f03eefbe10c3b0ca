/*
 * Checks the vision pipeline's focal-length lookup and the projection matrix it gives the pose
 * tracker, using cameras added to Robolectric's shadow CameraManager. Each camera has a 4000 ×
 * 3000 active array on a 5.6 × 4.2 mm sensor, with optional lens intrinsics and focal lengths. The
 * pipeline picks the camera facing the configured direction and scales its focal length to the
 * requested image size. It swaps the axes when the display is in its default rotation.
 */
package app.image

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.util.SizeF
import android.view.Surface
import android.view.WindowManager
import camera.CameraControllerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import pose.LegacyPoseTracker
import render.EglManager
import support.VisionSupport
import tracking.PoseTracker
import vision.CameraConfig
import vision.CameraFacing
import vision.PoseTrackerConfig
import vision.TextureSource
import vision.VisionConfig
import vision.VisionFeature

@RunWith(RobolectricTestRunner::class)
class VisionPipelineTest {
    private val context = RuntimeEnvironment.getApplication()
    private val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    /**
     * Builds and initializes a pipeline for the front camera, blocking until initialization ends.
     */
    private fun pipeline(): VisionPipeline {
        val pipeline = VisionPipeline(CameraControllerImpl(), LegacyPoseTracker(EglManager(), PoseTracker()), VisionSupport())
        val config = VisionConfig(
            setOf(VisionFeature.POSE),
            CameraConfig(cameraFacing = CameraFacing.FRONT, textureSource = TextureSource.EXTERNAL_PROVIDER),
            PoseTrackerConfig(),
        )
        runBlocking { pipeline.initialize(context, config) }
        return pipeline
    }

    /**
     * Every camera gets the same active array and physical size; intrinsics and focal lengths are
     * set only when given.
     */
    private fun addCamera(id: String, facing: Int, intrinsics: FloatArray? = null, focalLengthsMm: FloatArray? = null) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = shadowOf(characteristics)
        shadow.set(CameraCharacteristics.LENS_FACING, facing)
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 4000, 3000))
        shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, SizeF(5.6f, 4.2f))
        intrinsics?.let { shadow.set(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION, it) }
        focalLengthsMm?.let { shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, it) }
        shadowOf(cameraManager).addCamera(id, characteristics)
    }

    @Test
    fun `the facing camera's intrinsics give focal lengths in image pixels, swapped in portrait`() {
        addCamera("0", CameraMetadata.LENS_FACING_BACK, intrinsics = floatArrayOf(9000f, 9000f, 0f, 0f, 0f))
        addCamera("1", CameraMetadata.LENS_FACING_FRONT, intrinsics = floatArrayOf(3000f, 3000f, 0f, 0f, 0f))
        val pipeline = pipeline()

        // The front camera's 3000 is used, not the back camera's 9000. In portrait the 1080 width
        // maps to the 3000 sensor side and the 1920 height to the 4000 side: 3000 × 1080 / 3000 =
        // 1080 and 3000 × 1920 / 4000 = 1440.
        assertEquals(Pair(1080f, 1440f), pipeline.computeFocalLengths(1080, 1920))
        // A cached result serves only the size and rotation it was computed for
        assertEquals(Pair(640f, 360f), pipeline.computeFocalLengths(640, 480))
        shadowOf((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay).setRotation(Surface.ROTATION_90)
        // At 90° the axes are not swapped: 3000 × 640 / 4000 = 480 and 3000 × 480 / 3000 = 480.
        assertEquals(Pair(480f, 480f), pipeline.computeFocalLengths(640, 480))
    }

    @Test
    fun `unreliable intrinsics fall back to the physical focal length and sensor size`() {
        // The first listed focal length, 4.0 mm, is the one the expected values use.
        addCamera("0", CameraMetadata.LENS_FACING_FRONT, intrinsics = floatArrayOf(50f, 50f), focalLengthsMm = floatArrayOf(4.0f, 6.0f))

        val (fx, fy) = pipeline().computeFocalLengths(1080, 1920)

        // 4.0 mm on a 5.6 x 4.2 mm, 4000 x 3000 sensor, scaled to 1920 x 1080 and swapped.
        assertEquals(4.0f / 4.2f * 3000f * 1080f / 3000f, fx, 0.01f)
        assertEquals(4.0f / 5.6f * 4000f * 1920f / 4000f, fy, 0.01f)
    }

    @Test
    fun `without intrinsics or focal lengths the default is used`() {
        addCamera("0", CameraMetadata.LENS_FACING_FRONT)

        // Without intrinsics or focal lengths, 1000 is returned for both axes whatever the image
        // size.
        assertEquals(Pair(1000f, 1000f), pipeline().computeFocalLengths(640, 480))
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun `a mirrored front camera's projection matrix flips x within the frame`() {
        addCamera("1", CameraMetadata.LENS_FACING_FRONT)
        val tracker = LegacyPoseTracker(EglManager(), PoseTracker())
        val config = VisionConfig(setOf(VisionFeature.POSE), CameraConfig(cameraFacing = CameraFacing.FRONT), PoseTrackerConfig())
        // The camera starts on the main thread, so the main looper runs while initialize waits
        val started = CoroutineScope(Dispatchers.IO).async { VisionPipeline(CameraControllerImpl(), tracker, VisionSupport()).initialize(context, config) }
        while (!started.isCompleted) ShadowLooper.idleMainLooper()
        // getCompleted rethrows any exception thrown during initialization.
        started.getCompleted()

        val matrix = tracker.tracker!!.asyncPacketsToSyncStream["pixel_projection_matrix"]!!.payload as FloatArray
        val x = FloatArray(4)
        android.opengl.Matrix.multiplyMV(x, 0, matrix, 0, floatArrayOf(0.25f, 0.5f, 0f, 1f), 0)
        // The pixel (0.25, 0.5) maps to (0.75, 0.5), so x becomes 1 − x and y is unchanged.
        assertArrayEquals(floatArrayOf(0.75f, 0.5f, 0f, 1f), x, 1e-6f)
    }

    @Test(expected = IllegalArgumentException::class)
    fun `an empty image size is refused`() {
        // A zero width is rejected with IllegalArgumentException.
        pipeline().computeFocalLengths(0, 480)
    }
}

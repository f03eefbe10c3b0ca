/*
 * Tests the conversions of a pose between its forms. A parsed detector frame becomes landmarks, a
 * pose goes to and from JSON through Moshi, and a pose maps into the proto message. Detector input
 * is built by hand with CodedOutputStream so that every field number is chosen by the test, then
 * parsed by Frame2. One sample pose with two landmarks and fixed values serves both round trips;
 * only its source and brightness can be varied.
 */
package com.privovan.posedetection

import app.detection.Frame2
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.privovan.camera.proto.PoseMessage
import com.privovan.camera.toPoseProtoMessage
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class PoseMappingTest {

    /**
     * A plain Moshi adapter for Pose, used for both encoding and decoding.
     */
    private val poseAdapter = Moshi.Builder().build().adapter(Pose::class.java)

    private fun landmark(type: PoseLandmarkType, x: Float, y: Float) = PoseLandmark(
        type = type, x = x, y = y, z = 0.5f, visibility = 0.9f,
        worldX = -0.1f, worldY = 0.2f, worldZ = 0.3f, worldVisibility = 0.8f,
    )

    /**
     * The defaults give the exact source string that maps to the matching proto source, plus a
     * non-null brightness.
     */
    private fun pose(source: String = "Asensei", brightness: Float? = 0.25f) = Pose(
        frameId = 7L,
        timestamp = 1_033L,
        landmarks = mapOf(
            PoseLandmarkType.LEFT_HIP to landmark(PoseLandmarkType.LEFT_HIP, 0.4f, 0.6f),
            PoseLandmarkType.NOSE to landmark(PoseLandmarkType.NOSE, 0.5f, 0.1f),
        ),
        frameWidth = 1280,
        frameHeight = 720,
        isFrameMirrored = true,
        deviceInfo = DeviceInfo(model = "Maker X1", osVersion = "15", batteryLevel = 80),
        modelComplexity = PoseModelComplexity.Asensei.index,
        source = source,
        estimationDuration = 33L,
        sourceAppVersion = "1.0.0",
        frameBrightnessLevel = brightness,
        sourceBuildNumber = "42",
    )

    // Protobuf bytes written field by field, as the pose graph's "asensei" stream carries them.
    private fun message(write: CodedOutputStream.() -> Unit): ByteString {
        val bytes = ByteArrayOutputStream()
        val out = CodedOutputStream.newInstance(bytes)
        out.write()
        // The stream buffers its writes, so it is flushed before the bytes are copied out.
        out.flush()
        return ByteString.copyFrom(bytes.toByteArray())
    }

    private fun point2D(x: Int, y: Int, c: Float) = message {
        // Fields 1 and 2 are pixel x and y; field 3 is fixed at 4, which comes back as z; field 4
        // is the confidence.
        writeInt32(1, x); writeInt32(2, y); writeInt32(3, 4); writeFloat(4, c)
    }

    private fun point3D(x: Float, c: Float) = message {
        // Field 1 is the world x, fields 2 and 3 are fixed, and field 4 is the confidence.
        writeFloat(1, x); writeFloat(2, 0.5f); writeFloat(3, -0.25f); writeFloat(4, c)
    }

    @Test
    fun `a detected person becomes landmarks normalized to the frame with sides crossed`() {
        val skeleton2D = message {
            writeBytes(1, point2D(960, 540, 0.9f))   // hcn: nose
            writeBytes(13, point2D(480, 270, 0.7f))  // urs: the person's right shoulder
        }
        val skeleton3D = message {
            writeBytes(1, point3D(0.1f, 0.6f))
            writeBytes(13, point3D(0.3f, 0.4f))
        }
        // The person carries its 3D skeleton at field 3 and its 2D skeleton at field 4.
        val person = message { writeInt32(1, 1); writeBytes(3, skeleton3D); writeBytes(4, skeleton2D) }
        val frameBytes = message {
            writeInt64(1, 1_000L)
            writeBytes(2, person)
            // A frame size of 1920 by 1080, which divides the pixel coordinates.
            writeBytes(3, message { writeInt32(1, 1920); writeInt32(2, 1080) })
        }

        val frame = Frame2.parseFrom(frameBytes.toByteArray())
        val landmarks = getPoseLandmarks(
            frame.getPersons(0), frame.frameSize.width.toFloat(), frame.frameSize.height.toFloat()
        ).associateBy { it.type }

        // Every landmark type comes out, including those missing from the input.
        assertEquals(PoseLandmarkType.values().size, landmarks.size)
        val shoulder = landmarks.getValue(PoseLandmarkType.LEFT_SHOULDER)
        // x is 480/1920 = 0.25, mirrored to 1 - 0.25 = 0.75, and the person's right shoulder
        // becomes LEFT_SHOULDER; y is 270/1080 = 0.25.
        assertEquals(0.75f, shoulder.x, 1e-6f)
        assertEquals(0.25f, shoulder.y, 1e-6f)
        assertEquals(4f, shoulder.z, 1e-6f)
        assertEquals(0.7f, shoulder.visibility, 1e-6f)
        // The world x of 0.3 comes back negated.
        assertEquals(-0.3f, shoulder.worldX, 1e-6f)
        assertEquals(0.4f, shoulder.worldVisibility, 1e-6f)
        // The nose sits at 960/1920 = 0.5, which mirroring leaves unchanged.
        assertEquals(0.5f, landmarks.getValue(PoseLandmarkType.NOSE).x, 1e-6f)
        // A joint the detection left out reads as the origin with zero likelihood.
        val rightShoulder = landmarks.getValue(PoseLandmarkType.RIGHT_SHOULDER)
        // A missing joint reads as pixel 0, which mirrors to x = 1.
        assertEquals(1f, rightShoulder.x, 1e-6f)
        assertEquals(0f, rightShoulder.visibility, 0f)
    }

    @Test
    fun `a pose goes to JSON under the wire names and comes back equal`() {
        val json = poseAdapter.toJson(pose())
        val obj = JSONObject(json)

        // The JSON names differ from the Kotlin properties: frameWidth becomes sourceImageWidth,
        // deviceInfo becomes device_info, and so on.
        assertEquals(1280, obj.getInt("sourceImageWidth"))
        assertEquals(true, obj.getBoolean("isSourceImageMirrored"))
        assertEquals("Maker X1", obj.getJSONObject("device_info").getString("model"))
        assertEquals(33, obj.getInt("estimation_duration"))
        // Landmarks form an object keyed by type name, and each entry repeats its own type.
        val hip = obj.getJSONObject("landmarks").getJSONObject("LEFT_HIP")
        assertEquals("LEFT_HIP", hip.getString("type"))
        // Visibility is written under the name inFrameLikelihood.
        assertEquals(0.9, hip.getDouble("inFrameLikelihood"), 1e-6)
        // Decoding the JSON must give a pose equal to the original.
        assertEquals(pose(), poseAdapter.fromJson(json))
    }

    @Test
    fun `JSON without a source takes the default and a missing required key fails`() {
        // Brightness is null so that its absence after decoding can be checked as well.
        val obj = JSONObject(poseAdapter.toJson(pose(brightness = null)))
        obj.remove("source")
        val decoded = poseAdapter.fromJson(obj.toString())!!
        assertEquals("Acmemotion", decoded.source)
        assertNull(decoded.frameBrightnessLevel)

        // timestamp is required, so decoding without it must throw JsonDataException naming that
        // key.
        obj.remove("timestamp")
        try {
            poseAdapter.fromJson(obj.toString())
            // Fails the test if decoding succeeds; the handler below catches only
            // JsonDataException, so this error is not swallowed.
            throw AssertionError("a pose without timestamp was accepted")
        } catch (expected: JsonDataException) {
            assertEquals(true, expected.message!!.contains("timestamp"))
        }
    }

    @Test
    fun `a pose maps to the proto message and survives its encoding`() {
        val message = pose().toPoseProtoMessage()
        // Encodes and decodes with the message's adapter, then compares whole messages.
        val decoded = PoseMessage.ADAPTER.decode(PoseMessage.ADAPTER.encode(message))

        assertEquals(message, decoded)
        assertEquals(PoseMessage.EstimationSource.ASENSEI, decoded.source)
        assertEquals(7L, decoded.frameId)
        assertEquals(true, decoded.isFrameMirrored)
        assertEquals("42", decoded.sourceBuildNumber)
        // The keys of the landmark map are the type names.
        assertEquals(setOf("LEFT_HIP", "NOSE"), decoded.landmarks.keys)
        assertEquals(PoseMessage.LandmarkType.LEFT_HIP, decoded.landmarks.getValue("LEFT_HIP").type)
        assertEquals(80, decoded.deviceInfo!!.batteryLevel)
    }

    @Test
    fun `only the exact source name Asensei maps to the Asensei source`() {
        // Matching is exact and case-sensitive: both lower case and the empty string fall back to
        // MEDIA_PIPE.
        assertEquals(PoseMessage.EstimationSource.MEDIA_PIPE, pose(source = "asensei").toPoseProtoMessage().source)
        assertEquals(PoseMessage.EstimationSource.MEDIA_PIPE, pose(source = "").toPoseProtoMessage().source)
    }
}

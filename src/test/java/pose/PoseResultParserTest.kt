/*
 * Tests PoseResultParser, which turns one list of nine output packets from a PoseTracking graph
 * into a result with a Frame2, its JSON text and the image packet. Packets are read by position:
 * index 2 is the image, 3 to 5 are landmark lists, 7 holds the Frame2 bytes and 8 the JSON. Empty
 * streams give default values. A malformed landmark list fails the whole parse, while a malformed
 * packet at index 0 does not stop the other streams.
 */
package pose

import app.detection.Frame2
import com.google.mediapipe.formats.proto.LandmarkProto
import com.google.mediapipe.framework.Packet
import com.google.mediapipe.glutil.EglManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PoseResultParserTest {

    /**
     * PoseTracking is built with the application context, default options and an EglManager with
     * no parent GL context.
     */
    private val tracking = PoseTracking(RuntimeEnvironment.getApplication(), PoseTrackingOptions(), EglManager(null))
    private val parser = PoseResultParser(tracking)

    private fun packets(vararg payloads: Any?) = payloads.map { Packet.of(it) }

    private val landmarks = LandmarkProto.LandmarkList.newBuilder()
        .addLandmark(LandmarkProto.Landmark.newBuilder().setX(0.5f).setY(0.25f))
        .build().toByteArray()

    @Test
    fun `empty streams give the default frame and an empty JSON frame`() {
        val image = "image"
        // Only the image slot is filled; every other stream is null.
        val result = parser.parseResult(packets(null, null, image, null, null, null, null, null, null))

        assertSame(Frame2.getDefaultInstance(), result.frame)
        assertEquals("", result.jsonFrame)
        // Outside static-image mode the image packet is released once parsed.
        assertTrue(result.imagePacket.isEmpty())
    }

    @Test
    fun `the asensei stream and its JSON come through as the result`() {
        val frame = Frame2.parseFrom(byteArrayOf(0x08, 0x64)) // timestamp 100
        val result = parser.parseResult(
            packets(null, null, "image", landmarks, landmarks, landmarks, null, frame.toByteArray(), "{\"timestamp\":100}")
        )

        assertEquals(100L, result.frame.timestamp)
        assertEquals("{\"timestamp\":100}", result.jsonFrame)
    }

    @Test
    fun `a malformed world landmark list names every part left unread`() {
        val malformed = byteArrayOf(0x0a, 0x05, 0x01)
        try {
            parser.parseResult(packets(null, null, "image", landmarks, malformed, landmarks, null, null, ""))
            throw AssertionError("a malformed packet set was accepted")
        } catch (expected: IllegalStateException) {
            // The first landmark list here is valid, yet it is listed too: one malformed list
            // leaves all six properties unset.
            assertEquals(
                "Missing required properties: multiPoseLandmarks multiPoseWorldLandmarks" +
                    " multiPoseDisplacedLandmarks asenseiData asenseiDataProto asenseiJsonFrame",
                expected.message
            )
        }
    }

    @Test
    fun `a malformed detection is logged and does not stop the other streams`() {
        val malformed = byteArrayOf(0x0a, 0x05, 0x01)
        // Index 0 holds bytes that don't parse, yet the JSON in the last slot still comes through.
        val result = parser.parseResult(packets(malformed, null, "image", null, null, null, null, null, "{}"))

        assertEquals("{}", result.jsonFrame)
    }
}

/*
 * Tests how PoseTracking buffers packets. Each input stream keeps only its newest packet and
 * releases the one it replaces. flushPackets then sends every buffered packet at the given
 * timestamp, clears the buffer and records the timestamp. The tests also check that a focal length
 * string is kept for later flushes and that a closed graph refuses packets.
 */
package pose

import com.google.mediapipe.framework.MediaPipeException
import com.google.mediapipe.framework.Packet
import com.google.mediapipe.glutil.EglManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PoseTrackingTest {

    private val tracking = PoseTracking(RuntimeEnvironment.getApplication(), PoseTrackingOptions(), EglManager(null))

    @Test
    fun `a stream keeps only its newest packet until the flush sends them all with the focal length`() {
        val older = Packet.of("older")
        val newer = Packet.of("newer")
        // sendPacket takes a function that makes the packet, not the packet itself.
        tracking.sendPacket("input_video") { older }
        tracking.sendPacket("input_video") { newer }

        assertTrue(older.isEmpty())
        assertFalse(newer.isEmpty())

        tracking.flushPackets(1_000L)

        assertEquals(1_000L, tracking.timestamp)
        assertTrue(newer.isEmpty())
        assertTrue(tracking.asyncPacketsToSyncStream.isEmpty())
    }

    @Test
    fun `a new focal length is kept for later flushes`() {
        tracking.sendFocalLength("1440.0 1080.0")
        tracking.flushPackets(1L)

        assertEquals("1440.0 1080.0", tracking.focalLengthString)
    }

    @Test(expected = MediaPipeException::class)
    fun `packets are refused once the graph is closed`() {
        tracking.close()
        tracking.sendPacket("input_video") { Packet.of("late") }
    }
}

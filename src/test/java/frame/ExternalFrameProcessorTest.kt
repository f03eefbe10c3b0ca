/*
 * Tests that ExternalFrameProcessor hands each texture frame to its frame callback and keeps a
 * state flow with the frame count, the last timestamp and an error. A frame whose callback throws
 * makes processFrame return false. That frame is not counted and sets a PROCESSING_FAILED error,
 * which a later successful frame leaves in place.
 */
package frame

import com.google.mediapipe.framework.AppTextureFrame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vision.ErrorCode
import vision.ExternalFrameConfig

@RunWith(RobolectricTestRunner::class)
class ExternalFrameProcessorTest {

    /**
     * A texture frame with texture name 1, 640 by 480, stamped with the given timestamp.
     */
    private fun frame(timestamp: Long) = AppTextureFrame(1, 640, 480, timestamp)

    @Test
    fun `each processed frame is counted with its timestamp`() {
        val seen = mutableListOf<Long>()
        // The first lambda receives each frame; the second goes unused in these tests.
        val processor = ExternalFrameProcessor({ seen += it.timestamp }, { }, ExternalFrameConfig())

        assertTrue(processor.processFrame(frame(10L)))
        assertTrue(processor.processFrame(frame(43L)))

        val state = processor.state.value
        assertEquals(listOf(10L, 43L), seen)
        assertTrue(state.isProcessing)
        assertEquals(2L, state.processedFrameCount)
        assertEquals(43L, state.lastProcessedTimestamp)
        assertNull(state.error)
    }

    @Test
    fun `a failing frame is reported, not counted, and its error stays on later frames`() {
        var fail = true
        val processor = ExternalFrameProcessor(
            { if (fail) throw IllegalStateException("no texture") }, { }, ExternalFrameConfig()
        )

        assertFalse(processor.processFrame(frame(10L)))
        val failed = processor.state.value
        assertEquals(0L, failed.processedFrameCount)
        assertEquals(ErrorCode.PROCESSING_FAILED, failed.error!!.code)
        // The message is the thrown exception's message, prefixed with a description of the
        // failure.
        assertEquals("Failed to process GL texture: no texture", failed.error!!.message)

        fail = false
        assertTrue(processor.processFrame(frame(20L)))
        val recovered = processor.state.value
        assertEquals(1L, recovered.processedFrameCount)
        assertEquals(ErrorCode.PROCESSING_FAILED, recovered.error!!.code)
    }
}

/*
 * Tests the MethodCall extension properties that read typed plugin arguments, including parsing
 * the timeline from its JSON text. They also turn missing, wrongly typed or unparsable arguments
 * into a ResultErrorException with code IllegalArgument. Every call is built as "create", whatever
 * property is read.
 */
package com.privovan.timelineplayer.video

import com.privovan.timelineplayer.ResultErrorException
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MethodChannelExtensionsTest {

    private fun call(vararg args: Pair<String, Any?>) = MethodCall("create", mapOf(*args))

    /**
     * Fails if read returns; otherwise checks the code and that the message contains detail,
     * passing the message as the assertion text so a mismatch shows it.
     */
    private fun failsWith(detail: String, read: () -> Any) {
        try {
            read()
            fail()
        } catch (e: ResultErrorException) {
            assertEquals("IllegalArgument", e.code)
            assertTrue(e.message, e.message!!.contains(detail))
        }
    }

    @Test
    fun `values of channel types are read as sent, the timeline is parsed from its JSON text`() {
        val timelineJson = javaClass.getResource("/timeline/two-sets.json")!!.readText()
        val call = call("textureId" to 7L, "volume" to 0.5, "isEnabled" to true,
            "mediaIds" to listOf("a", "b"), "timeline" to timelineJson)
        assertEquals(7L, call.textureId)
        assertEquals(0.5, call.volume, 0.0)
        assertEquals(true, call.isEnabled)
        assertEquals(listOf("a", "b"), call.mediaIds)
        // The id "tl-1" comes from the parsed two-sets resource.
        assertEquals("tl-1", call.timeline.timeline.id)
    }

    @Test
    fun `a missing or unreadable argument is an IllegalArgument error`() {
        // No arguments at all, so the property sees no value.
        failsWith("Argument textureId is null or incorrect type") { call().textureId }
        failsWith("Argument timeline is null or not JSON String") { call().timeline }
        // "{" is malformed JSON, while "null" is valid JSON that parses to null; both end in the
        // same parse error.
        failsWith("Unable to parse argument timeline") { call("timeline" to "{").timeline }
        failsWith("Unable to parse argument timeline") { call("timeline" to "null").timeline }
    }
}

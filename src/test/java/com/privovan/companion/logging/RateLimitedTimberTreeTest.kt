/*
 * Feeds RateLimitedTimberTree a recording base tree and counts what gets through. The tests cover
 * repeated lines, WebRTC and STUN lines grouped by kind, and lines let through again after the
 * limits are cleared.
 */
package com.privovan.companion.logging

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class RateLimitedTimberTreeTest {
    private val lines = mutableListOf<Pair<Int, String>>()
    private val base = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            lines.add(priority to message)
        }
    }

    @Test
    fun `a line repeated past the limit is dropped after one warning`() {
        val tree = RateLimitedTimberTree(base)
        // Thirteen identical lines: ten pass, the eleventh adds one WARN notice, and the last two
        // are dropped without notice, leaving eleven lines.
        repeat(13) { tree.log(Log.INFO, "Tag", "same line", null) }
        assertEquals(10, lines.count { it == (Log.INFO to "same line") })
        assertEquals(1, lines.count { it.first == Log.WARN })
        assertEquals(11, lines.size)
    }

    @Test
    fun `a line reaches the base tree as written`() {
        // The percent sign shows that the message is passed on unformatted.
        RateLimitedTimberTree(base).log(Log.INFO, "Tag", "upload 100% done", null)
        assertEquals(listOf(Log.INFO to "upload 100% done"), lines)
    }

    @Test
    fun `WebRTC and STUN lines share one line per window per kind`() {
        val tree = RateLimitedTimberTree(base)
        tree.log(Log.WARN, "Rtc", "Failed to send STUN ping to 1", null)
        tree.log(Log.WARN, "Rtc", "Failed to send STUN ping to 2", null)
        tree.log(Log.WARN, "Rtc", "WebRTC renegotiation", null)
        tree.log(Log.WARN, "Rtc", "WebRTC closed", null)
        // Different text within one kind counts toward the same limit, while an unrelated line is
        // unaffected.
        tree.log(Log.INFO, "Other", "other line", null)
        // each kind keeps its first line; its second adds the one warning
        assertEquals(
            listOf("Failed to send STUN ping to 1", "WebRTC renegotiation", "other line"),
            lines.filter { !it.second.startsWith("RateLimit") }.map { it.second },
        )
        // One RateLimit notice per kind, produced by each kind's second line.
        assertEquals(2, lines.count { it.second.startsWith("RateLimit") })
    }

    @Test
    fun `clearing the limits lets a dropped line through again`() {
        // With the WebRTC limit at one, the repeated ICE line is dropped; after clearRateLimits
        // the third one passes, for two in all.
        val tree = RateLimitedTimberTree(base, webrtcMaxLogsPerWindow = 1)
        tree.log(Log.INFO, "Rtc", "ICE connection failed", null)
        tree.log(Log.INFO, "Rtc", "ICE connection failed", null)
        tree.clearRateLimits()
        tree.log(Log.INFO, "Rtc", "ICE connection failed", null)
        assertEquals(2, lines.count { it.second == "ICE connection failed" })
    }
}

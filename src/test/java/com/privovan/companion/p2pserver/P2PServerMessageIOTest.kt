/*
 * Checks how P2PServerMessageIOImpl lays a P2PServerProtocolMessage into a ByteBuffer and reads it
 * back. serialize writes a 4-byte header size, the JSON header, then the body if there is one, and
 * read consumes exactly those bytes. Between them, the two calls leave "originTimestamp" and
 * "timestamp" headers on every message. The tests also cover a size prefix that overruns the
 * buffer and a header whose "hb" flag promises a body that isn't there.
 */
package com.privovan.companion.p2pserver

import com.squareup.moshi.Moshi
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The binary layout of protocol messages on the data channel: JSON header, then the body. */
@RunWith(RobolectricTestRunner::class)
class P2PServerMessageIOTest {
    private val io = P2PServerMessageIOImpl(Moshi.Builder().build())

    @Test
    fun `a message with headers and a body reads back, stamped at both ends`() {
        val before = System.currentTimeMillis()
        val buffer = io.serialize(
            P2PServerProtocolMessage(route = "/pose", headers = mapOf("encoding" to "proto"), body = byteArrayOf(1, 2, 3)),
        )
        val message = io.read(buffer)

        assertEquals("/pose", message.route)
        assertArrayEquals(byteArrayOf(1, 2, 3), message.body)
        assertTrue(message.hasBody)
        assertEquals(P2PServerProtocolMessage.Encoding.Proto, message.encoding)
        // The stamps are wall-clock milliseconds as decimal strings, so the test checks them
        // against the start time and their order, never exact values.
        assertTrue(message.originTimestampHeader!!.toLong() >= before)
        assertTrue(message.timestampHeader!!.toLong() >= message.originTimestampHeader!!.toLong())
        assertEquals(0, buffer.remaining())
    }

    @Test
    fun `a message without headers or body is one header section`() {
        val buffer = io.serialize(P2PServerProtocolMessage(route = "/ping"))
        // An absolute getInt leaves the position at 0, so remaining still counts the prefix: a
        // 20-byte header gives 24.
        val headerSize = buffer.getInt(0)
        assertEquals(Int.SIZE_BYTES + headerSize, buffer.remaining())

        val message = io.read(buffer)
        assertEquals("/ping", message.route)
        assertFalse(message.hasBody)
        assertNull(message.body)
        assertEquals(setOf("originTimestamp", "timestamp"), message.headers.keys)
        // With no "encoding" header, the message reads as Json; the first test maps "proto" to
        // Proto.
        assertEquals(P2PServerProtocolMessage.Encoding.Json, message.encoding)
    }

    @Test
    fun `a size past the end of the buffer is rejected`() {
        // The prefix promises 100 header bytes while only 4 follow, so read must refuse instead of
        // reading past the limit.
        val buffer = ByteBuffer.allocate(8).putInt(100).putInt(0).flip() as ByteBuffer
        assertThrows(IllegalArgumentException::class.java) { io.read(buffer) }
    }

    @Test
    fun `a header promising a body that is missing is rejected`() {
        // "hb" set true with nothing after the header: read fails, and the assertion accepts any
        // RuntimeException subclass.
        val header = """{"r":"/x","h":{},"hb":true}""".toByteArray()
        val buffer = ByteBuffer.allocate(4 + header.size).putInt(header.size).put(header).flip() as ByteBuffer
        assertThrows(RuntimeException::class.java) { io.read(buffer) }
    }
}

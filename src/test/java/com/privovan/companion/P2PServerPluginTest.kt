/*
 * Exercises P2PServerPlugin's TCP client against a ServerSocket on loopback that accepts its
 * connection. Frames in both directions are a four-byte big-endian length followed by that many
 * UTF-8 bytes. A sent message becomes a JSON header frame followed by a body frame. Frames from
 * the server reach Dart through the p2p_server_messages event stream as JSON strings. The plugin
 * connects and disconnects away from the test thread, so the tests poll with deadlines and idle
 * the main looper. findTonal is driven through the shadow NsdManager's resolve listener.
 */
package com.privovan.companion

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import com.privovan.companion.FlutterHost.Companion.PREFIX
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The older TCP transport through its channel (nothing registers it in the app): a server on this
 * machine stands for the device at the other end.
 */
@RunWith(RobolectricTestRunner::class)
class P2PServerPluginTest {
    private val channel = PREFIX + "p2p_server"
    private val host = FlutterHost(P2PServerPlugin())
    /**
     * Port 0 lets the OS pick a free port, and a backlog of one is enough for the single client.
     */
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())

    @After
    fun tearDown() {
        server.close()
    }

    /**
     * The length prefix counts bytes, not characters. writeInt writes it big-endian, as the plugin
     * expects.
     */
    private fun DataOutputStream.writeFrame(text: String) {
        val bytes = text.toByteArray()
        writeInt(bytes.size)
        write(bytes)
        flush()
    }

    /**
     * readInt blocks until the four length bytes arrive, and readFully then waits for exactly that
     * many payload bytes.
     */
    private fun DataInputStream.readFrame(): String = ByteArray(readInt()).also { readFully(it) }.toString(Charsets.UTF_8)

    private fun accept(): Socket {
        // start replies true, and the plugin then connects to the given address and port on its
        // own.
        assertEquals(true, host.call(channel, "start", mapOf("ipAddress" to "127.0.0.1", "port" to server.localPort)).value)
        // accept() gives up after 10 s instead of hanging the test if the plugin never connects.
        server.soTimeout = 10_000
        return server.accept()
    }

    @Test
    fun `start connects, send writes a framed message, and the server's messages come back as JSON`() {
        // Dart may cancel and listen again; the stream still delivers.
        host.listen(PREFIX + "p2p_server_messages")
        // Only the second subscription's list is checked. This shows the stream still delivers
        // after a cancel and a new listen.
        val events = host.listen(PREFIX + "p2p_server_messages")
        val socket = accept()
        val input = DataInputStream(socket.getInputStream())
        val output = DataOutputStream(socket.getOutputStream())

        // send replies false until the connection is up, as it does before start, so it is retried
        // for up to 10 s.
        var sent = host.call(channel, "send", mapOf("r" to "/hello", "body" to "hi")).value
        val end = System.currentTimeMillis() + 10_000
        while (sent != true && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            sent = host.call(channel, "send", mapOf("r" to "/hello", "body" to "hi")).value
        }
        assertEquals(true, sent)
        // With a body given, the header has "hb" set to true and "h" defaults to an empty object.
        assertEquals("""{"r":"/hello","h":{},"hb":true}""", input.readFrame())
        // The body travels as a frame of its own, right after the header frame.
        assertEquals("hi", input.readFrame())

        // the stream has no replay: it takes the connected state's messages once the main thread has run
        shadowOf(Looper.getMainLooper()).idle()
        // This frame has "hb" false, so no body frame follows it.
        output.writeFrame("""{"r":"/welcome","h":{"k":"v"},"hb":false}""")
        val deadline = System.currentTimeMillis() + 10_000
        // Events are posted to the main looper, so it is idled on every round until the message
        // arrives or 10 s pass.
        while (events.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > deadline) fail("no message event")
            Thread.sleep(10)
        }
        // The received header is forwarded to Dart as exactly the JSON text the server sent.
        assertEquals("""{"r":"/welcome","h":{"k":"v"},"hb":false}""", events.first())

        // stop disconnects on the main thread, which closes the socket
        assertEquals(true, host.call(channel, "stop").value)
        shadowOf(Looper.getMainLooper()).idle()
        socket.soTimeout = 10_000
        // -1 is end of stream, which shows the plugin closed its end of the socket.
        assertEquals(-1, input.read())
    }

    @Test
    fun `send before start sends nothing, and start without a port is an error`() {
        // With no connection, send replies false and nothing is written.
        assertEquals(false, host.call(channel, "send", mapOf("r" to "/hello")).value)
        val reply = host.call(channel, "start", mapOf("ipAddress" to "127.0.0.1"))
        // A missing port is an "args" error, and its message names the port.
        assertEquals("args", reply.error!!.code)
        assertTrue(reply.error!!.message!!.contains("port"))
    }

    @Test
    fun `findTonal fails when the resolved service belongs to another user`() {
        // send rather than call, because the reply only comes after the resolution below. It is
        // awaited at the end of the test.
        val reply = host.send(channel, "findTonal", mapOf("userId" to "me"))
        // Lets the plugin start discovery on the main looper before the test looks for its resolve
        // listener.
        shadowOf(Looper.getMainLooper()).idle()
        val nsd = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NsdManager::class.java))
        val tonal = NsdServiceInfo().apply { serviceName = "Tonal"; serviceType = "_tonal._tcp" }
        tonal.setAttribute("userId", "someone-else")
        // The plugin registered exactly one resolve listener for this service. Calling it plays a
        // resolution whose userId is not the one asked for.
        nsd.getResolveListeners(tonal)!!.single().onServiceResolved(tonal)
        // The mismatch is reported within 2 s as a "failed" error.
        assertEquals("failed", host.await(reply, 2_000).error!!.code)
    }
}

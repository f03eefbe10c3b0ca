/*
 * Tests how TonalEventChannel buffers its output. Events, errors and end of stream sent before
 * Dart listens are held back, then replayed in order once a listen call arrives. Later events pass
 * straight through, and nothing passes after end of stream. The Dart side of a DartExecutor plays
 * the part of Dart, recording each envelope decoded with the standard codec.
 */
package com.privovan.timelineplayer

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TonalEventChannelTest {

    private val executor = DartExecutor()
    private val codec = StandardMethodCodec.INSTANCE
    private val name = "com.privovan.timelinePlayer/player/playbackEvents7"

    /** What Dart receives on the channel: events, errors as "error:<code>", and "end". */
    private val received = mutableListOf<Any?>()

    init {
        // A null message is how end of stream reaches Dart; decoding an error envelope throws
        // FlutterException, so its code is recorded instead.
        executor.dartSide.setMessageHandler(name) { message, reply ->
            received += if (message == null) "end" else try {
                codec.decodeEnvelope(message)
            } catch (e: FlutterException) {
                "error:${e.code}"
            }
            // Every message is acknowledged with a null reply.
            reply.reply(null)
        }
    }

    /**
     * Sends the listen method call that Dart's event channel sends to start the stream.
     */
    private fun listen() = executor.dartSide.send(name, codec.encodeMethodCall(MethodCall("listen", null)))

    @Test
    fun `events sent before Dart listens are replayed in order, then later ones pass straight on`() {
        val channel = TonalEventChannel(name, executor)
        channel.eventSink.success(mapOf("state" to "initialized"))
        channel.eventSink.error("VideoError", "bad", null)
        assertEquals(emptyList<Any?>(), received)

        listen()
        channel.eventSink.success(42L)
        channel.eventSink.endOfStream()
        // Sent after end of stream, so it must be dropped.
        channel.eventSink.success("after the end")

        assertEquals(listOf(mapOf("state" to "initialized"), "error:VideoError", 42L, "end"), received)
    }

    @Test
    fun `an end of stream before Dart listens is replayed and nothing is kept after it`() {
        val channel = TonalEventChannel(name, executor)
        channel.eventSink.success(1L)
        channel.eventSink.endOfStream()
        // Buffered after the end, so it is discarded and never replayed.
        channel.eventSink.success(2L)
        listen()
        assertEquals(listOf(1L, "end"), received)
    }
}

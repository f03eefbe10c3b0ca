/*
 * Converts protocol messages to and from a length-prefixed byte layout: a 4-byte size and a UTF-8
 * JSON header, then a 4-byte size and the raw body bytes, present only when the header says
 * hasBody. Serializing stamps the header with the send time under originTimestamp, and reading
 * adds the local receive time under timestamp.
 */
package com.privovan.companion.p2pserver

import java.nio.ByteBuffer
import com.squareup.moshi.Moshi

class P2PServerMessageIOImpl(moshi: Moshi) : P2PServerMessageIO {
    private val protocolMessageMoshiAdapter = moshi.adapter(P2PServerProtocolMessage::class.java)
    private val protocolMessageHeaderRegex =
        """"h"s*:s*\{""".toRegex()

    private fun readHeaderMessage(buffer: ByteBuffer): Pair<P2PServerProtocolMessage, Long> {
        // Receive time is taken before parsing, and a header that parses to null becomes an
        // IllegalArgumentException.
        val currentTime = System.currentTimeMillis()
        return protocolMessageMoshiAdapter.fromJson(readMessage(buffer).toString(Charsets.UTF_8))
            ?.let { Pair(it, currentTime) }
            ?: throw IllegalArgumentException("Failed to read message header")
    }

    private fun readMessage(buffer: ByteBuffer): ByteArray {
        val size = buffer.int
        // Rejects negative or over-long sizes with IllegalArgumentException before allocating, so
        // the allocation never exceeds the bytes left in the buffer.
        require(size >= 0 && size <= buffer.remaining()) {
            "Invalid message size: $size (remaining ${buffer.remaining()})"
        }
        val message = ByteArray(size)
        buffer[message]
        return message
    }

    /**
     * The copy keeps only hasBody because body is transient. The splice turns compact output like
     * "h":{"a":"b"} into "h":{"originTimestamp":1234,"a":"b"} and adds the comma only when headers
     * exist.
     */
    private fun serializeProtocolHeaderMessage(message: P2PServerProtocolMessage): ByteArray {
        return protocolMessageMoshiAdapter
            .toJson(P2PServerProtocolMessage(
                route = message.route,
                headers = message.headers,
                hasBody = message.body != null
            )).replace(protocolMessageHeaderRegex,
                """"h":{"${P2PServerProtocolMessage.OriginTimestampHeaderKey}":${System.currentTimeMillis()}${if(message.headers.isNotEmpty()) "," else ""}""")
            .toByteArray(Charsets.UTF_8)
    }

    /**
     * A null part writes nothing, not even a size prefix.
     */
    private fun writeMessage(buffer: ByteBuffer, message: ByteArray?) {
        message?.also {
            buffer.putInt(it.size)
            buffer.put(message)
        }
    }

    override fun read(source: ByteBuffer): P2PServerProtocolMessage {
        val header = readHeaderMessage(source)
        val protocolMessage = header.first
        val timestamp = header.second
        val body = if (protocolMessage.hasBody) readMessage(source) else null
        return P2PServerProtocolMessage(
            route = protocolMessage.route,
            headers = protocolMessage.headers + (P2PServerProtocolMessage.TimestampHeaderKey to timestamp.toString()),
            body = body
        )
    }

    override fun serialize(message: P2PServerProtocolMessage): ByteBuffer {
        val header = serializeProtocolHeaderMessage(message)
        // Exact capacity: the header plus its prefix, plus the body and its prefix when present.
        // An empty body still gets a zero-length section because hasBody was set from body !=
        // null.
        val buffer = ByteBuffer.allocate(
            header.size + Int.SIZE_BYTES +
                    (if (message.body != null) message.body.size + Int.SIZE_BYTES else 0)
        )
        this.writeMessage(buffer, header)
        this.writeMessage(buffer, message.body)
        // Flips the buffer so the caller reads from position 0 up to the written end.
        buffer.flip()
        return buffer
    }
}

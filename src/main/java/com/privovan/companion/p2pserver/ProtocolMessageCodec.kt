/*
 * Reads and writes protocol messages on byte streams using length-prefixed frames. A message is a
 * JSON header frame. When the header's hasBody is set, a second frame follows that holds the body
 * text. write emits frames in the same order that read consumes them. The codec keeps no
 * per-stream state beyond its Moshi adapter.
 */
package com.privovan.companion.p2pserver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.charset.Charset

internal class ProtocolMessageCodec {

    private val moshi = Moshi.Builder().build()
    private val adapter: JsonAdapter<TonalServerProtocolMessage> =
        moshi.adapter(TonalServerProtocolMessage::class.java)

    private fun readMessage(stream: InputStream): TonalServerProtocolMessage {
        val str = readString(stream)
        val message = requireNotNull(adapter.fromJson(str)) {
            "Failed to read message header"
        }
        return if (message.hasBody) {
            // Any body value inside the header JSON is replaced by the text of the next frame.
            message.copy(body = readString(stream))
        } else {
            message
        }
    }

    // A frame is a 4-byte big-endian length followed by that many payload bytes.
    private fun readString(stream: InputStream): String {
        val lengthValue = ByteArray(4)
        // All four length bytes must come from this one read call. A result of -1 means end of
        // stream, and any count other than 4 raises an IOException.
        var i = stream.read(lengthValue)
        if (i == -1) {
            throw EOFException("InputStream has been closed")
        } else if (i != 4) {
            throw IOException("Missing header")
        }
        // The bytes are read as a signed big-endian number, so 00 00 01 00 gives 256. A leading
        // byte with its high bit set gives a negative value, which the next check rejects.
        val length = BigInteger(lengthValue).toInt()
        if (length < 0) {
            throw IOException("Invalid message length ($length)")
        }
        // The payload is buffered as it arrives rather than allocated up front from the header.
        val msgData = ByteArrayOutputStream(minOf(length, 8192))
        // For a length of 20000, the reads take at most 8192, 8192 and then 3616 bytes. For a
        // length of 0 the loop never runs, and the result is an empty string.
        val chunk = ByteArray(minOf(length, 8192))
        var read = 0
        i = 0
        while (read < length) {
            i = stream.read(chunk, 0, minOf(chunk.size, length - read))
            if (i == -1) {
                // If the stream ends early, read stays below length, so the check after the loop
                // throws.
                break
            }
            msgData.write(chunk, 0, i)
            read += i
        }
        val returnVal = if (read == length) {
            String(msgData.toByteArray(), Charset.defaultCharset())
        } else {
            null
        }
        if (returnVal == null) {
            // Here i holds the last read result, which is -1 after an early end of stream, rather
            // than the number of bytes received.
            throw IOException("Message length ($i) is different than expected ($length)")
        }
        return returnVal
    }

    /**
     * ByteBuffer writes big-endian by default, so 256 becomes 00 00 01 00, the layout readString
     * expects.
     */
    private fun intToBytes(length: Int) = ByteBuffer.allocate(4).putInt(length).array()

    private fun writeString(stream: OutputStream, str: String) {
        val byteRepresentation = str.toByteArray()
        // The prefix counts encoded bytes, not characters.
        stream.write(intToBytes(byteRepresentation.size))
        stream.write(byteRepresentation)
    }

    fun read(inputStream: InputStream): TonalServerProtocolMessage =
        readMessage(inputStream)

    fun write(message: TonalServerProtocolMessage, outputStream: OutputStream) {
        writeString(outputStream, adapter.toJson(message))
        if (message.hasBody) {
            // A message with hasBody set and a null body throws here after its header frame has
            // already been written.
            writeString(outputStream, requireNotNull(message.body))
        }
    }
}

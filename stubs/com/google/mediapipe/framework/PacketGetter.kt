/*
 * Stand-in for MediaPipe's PacketGetter: reads a packet's payload as proto bytes, a parsed proto
 * list or a string.
 */
package com.google.mediapipe.framework

import com.google.protobuf.MessageLite
import com.google.protobuf.Parser

object PacketGetter {
    @JvmStatic
    fun getProtoBytes(packet: Packet): ByteArray = when (val payload = packet.payload) {
        is ByteArray -> payload
        is MessageLite -> payload.toByteArray()
        else -> throw MediaPipeException(
            MediaPipeException.StatusCode.INVALID_ARGUMENT.ordinal, "Packet holds no proto: $payload"
        )
    }

    @JvmStatic
    fun <T : MessageLite> getProtoVector(packet: Packet, parser: Parser<T>): List<T> =
        when (val payload = packet.payload) {
            is List<*> -> payload.map { item ->
                parser.parseFrom(if (item is MessageLite) item.toByteArray() else item as ByteArray)
            }
            else -> listOf(parser.parseFrom(getProtoBytes(packet)))
        }

    @JvmStatic
    fun getString(packet: Packet): String? = packet.payload as String?

    @JvmStatic
    fun getTextureFrame(packet: Packet): TextureFrame = packet.payload as TextureFrame
}

/*
 * Stand-in for MediaPipe's AndroidPacketCreator: wraps host values in packets for one graph.
 */
package com.google.mediapipe.framework

class AndroidPacketCreator(val graph: Graph) {
    fun createBool(value: Boolean): Packet = Packet.of(value)
    fun createInt32(value: Int): Packet = Packet.of(value)
    fun createString(value: String): Packet = Packet.of(value)
    fun createFloat32Array(value: FloatArray): Packet = Packet.of(value.copyOf())
    fun createGpuBuffer(frame: TextureFrame): Packet = Packet.of(frame)
}

/*
 * Stand-in for MediaPipe's Packet: a value travelling between the host code and a graph. Here a
 * packet simply holds its payload; release drops it.
 */
package com.google.mediapipe.framework

class Packet internal constructor(payload: Any?) {
    @Volatile
    var payload: Any? = payload
        private set

    fun isEmpty(): Boolean = payload == null

    fun release() {
        payload = null
    }

    companion object {
        @JvmStatic
        fun of(payload: Any?): Packet = Packet(payload)
    }
}

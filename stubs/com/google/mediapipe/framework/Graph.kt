/*
 * Stand-in for MediaPipe's Graph, running a pose-tracking graph in process. There is no model file
 * or GPU here: each video frame packet (a TextureFrame) that reaches an input stream is handed to
 * StandInPoseModel, which places one standing person in that frame from its size and timestamp,
 * and every multi-stream callback then gets its streams' packets, in the order it asked for them.
 * Calls run synchronously on the caller's thread, so the graph is idle when a send returns.
 */
package com.google.mediapipe.framework

import java.util.concurrent.CopyOnWriteArrayList

fun interface PacketListCallback {
    fun process(packets: List<Packet>)
}

fun interface PacketCallback {
    fun process(packet: Packet)
}

class Graph {
    private val sidePackets = HashMap<String, Packet>()
    private val multiStreamCallbacks = CopyOnWriteArrayList<Pair<List<String>, PacketListCallback>>()
    private val streamCallbacks = CopyOnWriteArrayList<Pair<String, PacketCallback>>()
    private var graphConfig: ByteArray? = null
    private var parentGlContext: Long = 0

    @Volatile
    var isRunning = false
        private set

    @Volatile
    var inputsClosed = false
        private set

    fun loadBinaryGraph(config: ByteArray) {
        graphConfig = config
    }

    fun setParentGlContext(context: Long) {
        parentGlContext = context
    }

    fun setInputSidePackets(packets: Map<String, Packet>) {
        sidePackets.putAll(packets)
    }

    fun addMultiStreamCallback(streamNames: List<String>, callback: PacketListCallback) {
        multiStreamCallbacks += streamNames.toList() to callback
    }

    fun addPacketCallback(streamName: String, callback: PacketCallback) {
        streamCallbacks += streamName to callback
    }

    fun startRunningGraph() {
        inputsClosed = false
        isRunning = true
    }

    fun addConsumablePacketToInputStream(streamName: String, packet: Packet, timestamp: Long) {
        if (!isRunning || inputsClosed) {
            throw MediaPipeException(
                MediaPipeException.StatusCode.FAILED_PRECONDITION.ordinal,
                "Graph is not running; cannot add a packet to $streamName"
            )
        }
        val frame = packet.payload as? TextureFrame ?: return
        val outputs = StandInPoseModel.run(frame, timestamp, sidePackets)
        for ((names, callback) in multiStreamCallbacks) {
            callback.process(names.map { name -> outputs[name] ?: Packet.of(null) })
        }
        for ((name, callback) in streamCallbacks) {
            callback.process(outputs[name] ?: Packet.of(null))
        }
    }

    fun waitUntilGraphIdle() {
        // Packets are processed synchronously when they are added.
    }

    fun cancelGraph() {
        isRunning = false
    }

    fun closeAllInputStreams() {
        inputsClosed = true
    }

    fun closeAllPacketSources() {
        inputsClosed = true
    }

    fun tearDown() {
        isRunning = false
        multiStreamCallbacks.clear()
        streamCallbacks.clear()
        sidePackets.clear()
    }
}

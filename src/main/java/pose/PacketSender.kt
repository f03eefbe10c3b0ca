/*
 * Sends one queued packet into the graph at the timestamp fixed for a flush, then releases it.
 * flushPackets applies it to every queued stream and packet pair.
 */
package pose

import com.google.mediapipe.framework.MediaPipeException
import com.google.mediapipe.framework.Packet

import kotlin.jvm.functions.Function2

class PacketSender(val graph: PoseTracking, val timestamp: Long) : Function2<String, Packet, Unit> {

    override fun invoke(streamName: String, packet: Packet) {
        try {
            graph.solutionGraph.addConsumablePacketToInputStream(streamName, packet, timestamp)
            packet.release()
        } catch (e: MediaPipeException) {
            throw e
        }
    }
}

/*
 * Builds a boolean packet through the solution's packet creator, and every index yields false.
 */
package pose

import com.google.mediapipe.framework.Packet

class BoolPacketFactory(val solution: PoseTracking, val index: Int) : Function0<Packet> {

    override fun invoke(): Packet = when (index) {
        0 -> solution.packetCreator.createBool(false)
        1 -> solution.packetCreator.createBool(false)
        else -> solution.packetCreator.createBool(false)
    }
}

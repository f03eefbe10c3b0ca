/*
 * Builds a boolean packet through solution.b.a, and every index yields false.
 */
package pose

import com.google.mediapipe.framework.Packet

class BoolPacketFactory(val solution: PoseTracking, val index: Int) : Function0<Packet> {

    override fun invoke(): Packet = when (index) {
        0 -> solution.b.a(false)
        1 -> solution.b.a(false)
        else -> solution.b.a(false)
    }
}

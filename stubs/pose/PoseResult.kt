/*
 * Stand-in for the vendor pose SDK's PoseResult: one pose-tracking result, the "asensei" frame
 * message, the same frame as JSON and the output image packet.
 */
package pose

import app.detection.Frame2
import com.google.mediapipe.framework.Packet

class PoseResult(val frame: Frame2, val jsonFrame: String, val imagePacket: Packet)

/*
 * Turns one set of pose-tracking output packets into a PoseResult and hands results to the
 * display. parseResult reads each packet by its position in PoseTracking.outputStreamNames and
 * decodes the protobuf payloads into landmark lists, the Frame2 proto and the JSON frame string.
 * It then checks that every piece was filled before building the result from the proto, the JSON
 * string and the image packet. render gives that result to the GL preview view, then passes it
 * with the owning PoseTracking to a CameraSuspendLambda.
 */
package pose

import app.dispatch.u_2
import android.util.Log
import com.google.mediapipe.framework.MediaPipeException
import com.google.mediapipe.framework.Packet
import com.google.mediapipe.framework.PacketGetter
import com.google.protobuf.InvalidProtocolBufferException
import com.privovan.camera.CameraSuspendLambda
import camera.CameraControllerImpl
import lw.c0_2
import app.detection.Frame2
import app.detection.Landmark3D
import app.detection.LandmarkList
import app.detection.LandmarkResult
import ug.d1_2
import ug.i0_2
import zt.g0_2

class PoseResultParser(val solution: PoseTracking) {

    // Packet positions follow PoseTracking.outputStreamNames.
    fun parseResult(packets: List<Packet>): PoseResult {
        // Each holder stays null until its packet is decoded, so a failure part way through leaves
        // it and every later holder null for the completeness check below.
        var landmarks: i0_2? = null
        var poseLandmarks: i0_2? = null
        var poseWorldLandmarks: i0_2? = null
        var poseDisplacedLandmarks: i0_2? = null
        var infantData: i0_2? = null
        var asenseiDataProto: Frame2? = null
        var asenseiJSONFrame: String? = null
        try {
            // Index 0 is pose_detection, decoded as a Landmark3D.
            val packet = packets[0]
            if (!packet.c()) {
                landmarks = try {
                    i0_2.r(i0_2.v(Landmark3D.parseFrom(PacketGetter.a(packet))))
                } catch (e: InvalidProtocolBufferException) {
                    // A malformed detection payload is logged and replaced by i0_2.r(d1_2.e), so
                    // it does not abort the other streams.
                    Log.e("PoseTracking", e.message!!)
                    i0_2.r(d1_2.e)
                }
            } else {
                val packet2 = packets[0]
                val parser = Landmark3D.parser()
                val detections = if (packet2.c()) d1_2.e else PacketGetter.b(packet2, parser)
                landmarks = i0_2.r(detections)
            }

            // Indexes 4 and 5 are pose_world_landmarks and pose_displacement. Index 3, read after
            // them, is pose_landmarks.
            val packet4 = packets[4]
            poseWorldLandmarks = if (packet4.c()) {
                i0_2.r(d1_2.e)
            } else {
                i0_2.r(LandmarkList.parseFrom(PacketGetter.a(packet4)).landmarkList)
            }

            val packet5 = packets[5]
            poseDisplacedLandmarks = if (packet5.c()) {
                i0_2.r(d1_2.e)
            } else {
                i0_2.r(LandmarkList.parseFrom(PacketGetter.a(packet5)).landmarkList)
            }

            val packet6 = packets[3]
            poseLandmarks = if (packet6.c()) {
                i0_2.r(d1_2.e)
            } else {
                i0_2.r(LandmarkList.parseFrom(PacketGetter.a(packet6)).landmarkList)
            }

            // Index 6 is asensei_data, converted through g0_2.t before wrapping.
            val packet7 = packets[6]
            infantData = if (packet7.c()) {
                i0_2.r(d1_2.e)
            } else {
                i0_2.r(g0_2.t(LandmarkResult.parseFrom(PacketGetter.a(packet7))))
            }

            // Index 7 is asensei. When c() returns true, the default Frame2 is used rather than
            // null.
            val packet8 = packets[7]
            asenseiDataProto = if (packet8.c()) {
                Frame2.getDefaultInstance()
            } else {
                Frame2.parseFrom(PacketGetter.a(packet8))
            }
            if (asenseiDataProto == null) {
                throw NullPointerException("Null asenseiDataProto")
            }

            // Index 8 is asensei_json_frame, read as a string. In the c() case it is an empty
            // string.
            val packet9 = packets[8]
            asenseiJSONFrame = if (packet9.c()) {
                ""
            } else {
                PacketGetter.c(packet9) ?: throw NullPointerException("Null asenseiJsonFrame")
            }
        } catch (e2: InvalidProtocolBufferException) {
            e2.printStackTrace()
        } catch (e: MediaPipeException) {
            gj.e_2.b("Error occurs while getting MediaPipe pose tracking results.", e)
            throw NullPointerException()
        }
        // Index 2 is output_video, and this packet is placed in the result as is.
        val imagePacket = packets[2]
        if (imagePacket == null) {
            throw NullPointerException("Null imagePacket")
        }
        // This runs before the completeness check, so it happens even when the method goes on to
        // throw.
        if (!solution.g) {
            packets[2].b()
        }
        // Only the proto, the JSON string and the image packet go into the result. The landmark
        // holders serve only to confirm that their streams decoded.
        if (landmarks != null && poseLandmarks != null && poseWorldLandmarks != null && poseDisplacedLandmarks != null && infantData != null && asenseiDataProto != null && asenseiJSONFrame != null) {
            return PoseResult(asenseiDataProto, asenseiJSONFrame, imagePacket)
        }
        // Each missing name is appended in a fixed order with a leading space.
        val sb = StringBuilder()
        if (landmarks == null) {
            sb.append(" multiPoseDetections")
        }
        if (poseLandmarks == null) {
            sb.append(" multiPoseLandmarks")
        }
        if (poseWorldLandmarks == null) {
            sb.append(" multiPoseWorldLandmarks")
        }
        if (poseDisplacedLandmarks == null) {
            sb.append(" multiPoseDisplacedLandmarks")
        }
        if (infantData == null) {
            sb.append(" asenseiData")
        }
        if (asenseiDataProto == null) {
            sb.append(" asenseiDataProto")
        }
        if (asenseiJSONFrame == null) {
            sb.append(" asenseiJsonFrame")
        }
        throw IllegalStateException("Missing required properties:" + sb)
    }

    /**
     * The view is updated only when both glSurface and the controller's previewView are set. The
     * CameraSuspendLambda call at the end runs either way.
     */
    fun render(paramPoseResult: PoseResult) {
        val ref: u_2? = solution.glSurface
        if (ref != null) {
            val view: PoseTrackingGLSurfaceView? = (ref.b as CameraControllerImpl).previewView
            if (view != null) {
                view.setRenderData(paramPoseResult)
                view.requestRender()
            }
        }
        c0_2.x(solution.scope, null, null, CameraSuspendLambda(solution, paramPoseResult, null, 9), 3)
    }
}

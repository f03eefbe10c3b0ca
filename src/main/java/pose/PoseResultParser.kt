/*
 * Turns one set of pose-tracking output packets into a PoseResult and hands results to the
 * display. parseResult reads each packet by its position in PoseTracking.outputStreamNames and
 * decodes the protobuf payloads into landmark lists, the Frame2 proto and the JSON frame string.
 * It then checks that every piece was filled before building the result from the proto, the JSON
 * string and the image packet. render gives that result to the GL preview view, then hands its
 * frame and JSON string to the owning PoseTracking's listeners.
 */
package pose

import android.util.Log
import com.google.common.collect.ImmutableList
import com.google.mediapipe.formats.proto.AsenseiDataProto.AsenseiData
import com.google.mediapipe.formats.proto.DetectionProto.Detection
import com.google.mediapipe.formats.proto.LandmarkProto.LandmarkList
import com.google.mediapipe.framework.MediaPipeException
import com.google.mediapipe.framework.Packet
import com.google.mediapipe.framework.PacketGetter
import com.google.protobuf.InvalidProtocolBufferException
import app.detection.Frame2
import kotlinx.coroutines.launch

class PoseResultParser(val solution: PoseTracking) {

    // Packet positions follow PoseTracking.outputStreamNames.
    fun parseResult(packets: List<Packet>): PoseResult {
        // Each holder stays null until its packet is decoded, so a failure part way through leaves
        // it and every later holder null for the completeness check below.
        var landmarks: ImmutableList<*>? = null
        var poseLandmarks: ImmutableList<*>? = null
        var poseWorldLandmarks: ImmutableList<*>? = null
        var poseDisplacedLandmarks: ImmutableList<*>? = null
        var infantData: ImmutableList<*>? = null
        var asenseiDataProto: Frame2? = null
        var asenseiJSONFrame: String? = null
        try {
            // Index 0 is pose_detection, decoded as a Detection.
            val packet = packets[0]
            if (!packet.isEmpty()) {
                landmarks = try {
                    ImmutableList.of(Detection.parseFrom(PacketGetter.getProtoBytes(packet)))
                } catch (e: InvalidProtocolBufferException) {
                    // A malformed detection payload is logged and replaced by an empty list, so
                    // it does not abort the other streams.
                    Log.e("PoseTracking", e.message!!)
                    ImmutableList.of<Any>()
                }
            } else {
                val packet2 = packets[0]
                val parser = Detection.parser()
                val detections = if (packet2.isEmpty()) ImmutableList.of<Detection>() else PacketGetter.getProtoVector(packet2, parser)
                landmarks = ImmutableList.copyOf(detections)
            }

            // Indexes 4 and 5 are pose_world_landmarks and pose_displacement. Index 3, read after
            // them, is pose_landmarks.
            val packet4 = packets[4]
            poseWorldLandmarks = if (packet4.isEmpty()) {
                ImmutableList.of<Any>()
            } else {
                ImmutableList.copyOf(LandmarkList.parseFrom(PacketGetter.getProtoBytes(packet4)).landmarkList)
            }

            val packet5 = packets[5]
            poseDisplacedLandmarks = if (packet5.isEmpty()) {
                ImmutableList.of<Any>()
            } else {
                ImmutableList.copyOf(LandmarkList.parseFrom(PacketGetter.getProtoBytes(packet5)).landmarkList)
            }

            val packet6 = packets[3]
            poseLandmarks = if (packet6.isEmpty()) {
                ImmutableList.of<Any>()
            } else {
                ImmutableList.copyOf(LandmarkList.parseFrom(PacketGetter.getProtoBytes(packet6)).landmarkList)
            }

            // Index 6 is asensei_data, decoded as AsenseiData.
            val packet7 = packets[6]
            infantData = if (packet7.isEmpty()) {
                ImmutableList.of<Any>()
            } else {
                ImmutableList.of(AsenseiData.parseFrom(PacketGetter.getProtoBytes(packet7)))
            }

            // Index 7 is asensei. When c() returns true, the default Frame2 is used rather than
            // null.
            val packet8 = packets[7]
            asenseiDataProto = if (packet8.isEmpty()) {
                Frame2.getDefaultInstance()
            } else {
                Frame2.parseFrom(PacketGetter.getProtoBytes(packet8))
            }
            if (asenseiDataProto == null) {
                throw NullPointerException("Null asenseiDataProto")
            }

            // Index 8 is asensei_json_frame, read as a string. In the c() case it is an empty
            // string.
            val packet9 = packets[8]
            asenseiJSONFrame = if (packet9.isEmpty()) {
                ""
            } else {
                PacketGetter.getString(packet9) ?: throw NullPointerException("Null asenseiJsonFrame")
            }
        } catch (e2: InvalidProtocolBufferException) {
            e2.printStackTrace()
        } catch (e: MediaPipeException) {
            solution.reportError("Error occurs while getting MediaPipe pose tracking results.", e)
            throw NullPointerException()
        }
        // Index 2 is output_video, and this packet is placed in the result as is.
        val imagePacket = packets[2]
        if (imagePacket == null) {
            throw NullPointerException("Null imagePacket")
        }
        // This runs before the completeness check, so it happens even when the method goes on to
        // throw.
        if (!solution.staticImageMode) {
            packets[2].release()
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
     * listener hand-off at the end runs either way.
     */
    fun render(paramPoseResult: PoseResult) {
        val ref = solution.glSurface
        if (ref != null) {
            val view: PoseGlSurfaceView? = ref.previewView
            if (view != null) {
                view.setRenderData(paramPoseResult)
                view.requestRender()
            }
        }
        solution.scope.launch {
            solution.imageSource?.invoke(paramPoseResult.frame)
            solution.outputSink?.invoke(paramPoseResult.jsonFrame)
        }
    }
}

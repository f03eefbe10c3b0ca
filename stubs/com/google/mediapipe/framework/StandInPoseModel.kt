/*
 * Stand-in for the pose-tracking model inside the MediaPipe graph. It finds one person standing
 * upright in the middle of each frame, sized to 80 % of the frame height, and writes the graph's
 * output streams from that: the detection, image-space and world landmark lists, the AsenseiData
 * message, the "asensei" frame (persons with 2D pixel and 3D metre skeletons, frame size and
 * timestamp) and the same frame as JSON. The frame's own packet is passed on as the output video.
 */
package com.google.mediapipe.framework

import com.google.mediapipe.formats.proto.AsenseiDataProto
import com.google.mediapipe.formats.proto.DetectionProto
import com.google.mediapipe.formats.proto.LandmarkProto
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream

internal object StandInPoseModel {
    private const val PERSON_HEIGHT_M = 1.7f
    private const val CONFIDENCE = 0.9f

    /** A body joint: its skeleton field number, MediaPipe landmark index and body-relative place. */
    private class Joint(val name: String, val field: Int, val mediaPipeIndex: Int, val dx: Float, val dy: Float)

    // dx: sideways from the body's middle, dy: down from the top of the head, both in body heights.
    private val joints = listOf(
        Joint("hcn", 1, 0, 0f, 0.06f),
        Joint("uls", 12, 11, 0.11f, 0.18f), Joint("urs", 13, 12, -0.11f, 0.18f),
        Joint("ule", 14, 13, 0.14f, 0.33f), Joint("ure", 15, 14, -0.14f, 0.33f),
        Joint("ulw", 16, 15, 0.15f, 0.46f), Joint("urw", 17, 16, -0.15f, 0.46f),
        Joint("llp", 24, 23, 0.07f, 0.52f), Joint("lrp", 25, 24, -0.07f, 0.52f),
        Joint("llk", 26, 25, 0.07f, 0.73f), Joint("lrk", 27, 26, -0.07f, 0.73f),
        Joint("lla", 28, 27, 0.07f, 0.93f), Joint("lra", 29, 28, -0.07f, 0.93f),
        Joint("llh", 30, 29, 0.065f, 0.96f), Joint("lrh", 31, 30, -0.065f, 0.96f),
        Joint("llt", 32, 31, 0.09f, 0.99f), Joint("lrt", 33, 32, -0.09f, 0.99f),
    )

    private class Placed(val joint: Joint, val px: Int, val py: Int, val wx: Float, val wy: Float)

    fun run(frame: TextureFrame, timestamp: Long, sidePackets: Map<String, Packet>): Map<String, Packet> {
        val width = frame.width
        val height = frame.height
        val bodyHeight = 0.8f * height
        val top = 0.1f * height
        val placed = joints.map { joint ->
            Placed(
                joint,
                px = (width / 2f + joint.dx * bodyHeight).toInt(),
                py = (top + joint.dy * bodyHeight).toInt(),
                wx = joint.dx * PERSON_HEIGHT_M,
                wy = (0.5f - joint.dy) * PERSON_HEIGHT_M,
            )
        }

        val imageLandmarks = LandmarkProto.LandmarkList.newBuilder()
        val normalizedLandmarks = LandmarkProto.NormalizedLandmarkList.newBuilder()
        val worldLandmarks = LandmarkProto.LandmarkList.newBuilder()
        val nose = placed.first()
        for (index in 0 until 33) {
            val point = placed.firstOrNull { it.joint.mediaPipeIndex == index } ?: nose
            val x = if (width > 0) point.px.toFloat() / width else 0f
            val y = if (height > 0) point.py.toFloat() / height else 0f
            imageLandmarks.addLandmark(
                LandmarkProto.Landmark.newBuilder().setX(x).setY(y).setZ(0f).setVisibility(CONFIDENCE)
            )
            normalizedLandmarks.addLandmark(
                LandmarkProto.NormalizedLandmark.newBuilder().setX(x).setY(y).setZ(0f).setVisibility(CONFIDENCE)
            )
            worldLandmarks.addLandmark(
                LandmarkProto.Landmark.newBuilder().setX(point.wx).setY(point.wy).setZ(0f).setVisibility(CONFIDENCE)
            )
        }
        val world = worldLandmarks.build()
        val asenseiData = AsenseiDataProto.AsenseiData.newBuilder()
            .setLandmarkWorld(world)
            .setLandmark2D(normalizedLandmarks.build())
            .setImageWidth(width)
            .setImageHeight(height)
            .build()

        val detection = DetectionProto.Detection.newBuilder().addScore(CONFIDENCE).addLabelId(0).build()
        return mapOf(
            "pose_detection" to Packet.of(detection.toByteArray()),
            "output_video" to Packet.of(frame),
            "pose_landmarks" to Packet.of(imageLandmarks.build().toByteArray()),
            "pose_world_landmarks" to Packet.of(world.toByteArray()),
            "pose_displacement" to Packet.of(LandmarkProto.LandmarkList.getDefaultInstance().toByteArray()),
            "asensei_data" to Packet.of(asenseiData.toByteArray()),
            "asensei" to Packet.of(frameMessage(placed, width, height, timestamp, frame.timestamp)),
            "asensei_json_frame" to Packet.of(frameJson(placed, width, height, timestamp)),
        )
    }

    private fun message(write: CodedOutputStream.() -> Unit): ByteString {
        val bytes = ByteArrayOutputStream()
        val out = CodedOutputStream.newInstance(bytes)
        out.write()
        out.flush()
        return ByteString.copyFrom(bytes.toByteArray())
    }

    // The vendor graph's "asensei" frame: timestamp (1), persons (2), frame size (3), input time (5).
    private fun frameMessage(placed: List<Placed>, width: Int, height: Int, timestamp: Long, inputTimestamp: Long): ByteArray {
        val skeleton2D = message {
            for (p in placed) writeBytes(p.joint.field, message {
                writeInt32(1, p.px); writeInt32(2, p.py); writeInt32(3, 0); writeFloat(4, CONFIDENCE)
            })
        }
        val skeleton3D = message {
            for (p in placed) writeBytes(p.joint.field, message {
                writeFloat(1, p.wx); writeFloat(2, p.wy); writeFloat(3, 0f); writeFloat(4, CONFIDENCE)
            })
        }
        val person = message { writeInt32(1, 1); writeBytes(3, skeleton3D); writeBytes(4, skeleton2D) }
        return message {
            writeInt64(1, timestamp)
            writeBytes(2, person)
            writeBytes(3, message { writeInt32(1, width); writeInt32(2, height) })
            writeInt64(5, inputTimestamp)
        }.toByteArray()
    }

    private fun frameJson(placed: List<Placed>, width: Int, height: Int, timestamp: Long): String =
        placed.joinToString(
            separator = ",",
            prefix = "{\"timestamp\":$timestamp,\"width\":$width,\"height\":$height,\"persons\":[{\"id\":1,",
            postfix = "}]}",
        ) { p -> "\"${p.joint.name}\":[${p.px},${p.py},$CONFIDENCE]" }
}

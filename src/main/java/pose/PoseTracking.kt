/*
 * Sets up and feeds the MediaPipe pose-tracking graph. The companion registers the NormalizedRect
 * proto type name and lists the nine output streams whose order PoseResultParser relies on. The
 * instance init attaches PoseResultParser instances, starts the graph once with four side packets,
 * and then sets the e flag that sendPacket requires. Input arrives through sendPacket, which keeps
 * only the newest packet per stream in a synchronized map. flushPackets adds the focal length if
 * none is queued, then sends every queued packet with one timestamp and empties the map.
 */
package pose

import android.content.Context
import android.util.Log
import camera.CameraControllerImpl
import com.google.common.collect.ImmutableList
import com.google.mediapipe.formats.proto.RectProto.NormalizedRect
import com.google.mediapipe.framework.MediaPipeException
import com.google.mediapipe.framework.Packet
import com.google.mediapipe.framework.ProtoUtil
import com.google.mediapipe.glutil.EglManager
import com.google.mediapipe.solutioncore.OutputHandler
import com.google.mediapipe.solutioncore.SolutionBase
import com.google.mediapipe.solutioncore.SolutionInfo
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class PoseTracking(context: Context, poseTrackingOptions: PoseTrackingOptions, eglManager: EglManager) : SolutionBase() {
    var imageSource: PoseTrackingListener? = null
    var outputSink: PoseTrackingListener? = null
    val latestPackets = LinkedHashMap<String, Any>()
    /**
     * Holds at most one pending packet per stream name between flushes, and insertion order
     * decides the send order.
     */
    val asyncPacketsToSyncStream: MutableMap<String, Packet> = Collections.synchronizedMap(LinkedHashMap())

    val scope = CoroutineScope(Dispatchers.Default)
    var timestamp: Long
    /**
     * Resent on every flush that has no queued focal length.
     */
    var focalLengthString = "1000.0 1000.0"
    var glSurface: CameraControllerImpl? = null

    companion object {
        @JvmField
        val outputStreamNames: ImmutableList<String>

        // Registers the NormalizedRect proto type name and lists the graph's output streams.
        init {
            // A prior registration under the same name passes through. A different name raises
            // ALREADY_EXISTS instead of overwriting.
            ProtoUtil.registerTypeName(NormalizedRect::class.java, "mediapipe.NormalizedRect")
            val names = arrayOf(
                "pose_detection", "input_video_gpu", "output_video", "pose_landmarks", "pose_world_landmarks",
                "pose_displacement", "asensei_data", "asensei", "asensei_json_frame"
            )
            outputStreamNames = ImmutableList.copyOf(names)
        }
    }

    init {
        val defaultHelper = OutputHandler<PoseResult>()
        defaultHelper.outputConverter = PoseResultParser(this)::parseResult

        val list = outputStreamNames
        if (list == null) {
            throw NullPointerException("Null outputStreamNames")
        }

        val solutionInfo = SolutionInfo(list, false)
        synchronized(this) {
            this.eglManager = eglManager
            initialize(context, solutionInfo, defaultHelper)
        }

        val javaHashMap = HashMap<String, Packet>()
        // Side packets are keyed by graph input names, and enable_dumbbell_model is always false
        // here.
        val b1: Packet = packetCreator.createInt32(poseTrackingOptions.modelComplexity)
        javaHashMap["model_complexity"] = b1
        val b2: Packet = packetCreator.createBool(poseTrackingOptions.smoothLandmarks)
        javaHashMap["smooth_landmarks"] = b2
        val b3: Packet = packetCreator.createBool(false)
        javaHashMap["enable_dumbbell_model"] = b3
        val b4: Packet = packetCreator.createBool(poseTrackingOptions.enableSpine)
        javaHashMap["enable_spine"] = b4

        synchronized(this) {
            try {
                solutionGraph.setInputSidePackets(javaHashMap)
                // The e flag keeps the graph from being started twice, and it is set only after
                // both calls succeed.
                if (!solutionGraphStarted.get()) {
                    solutionGraph.startRunningGraph()
                    solutionGraph.waitUntilGraphIdle()
                    solutionGraphStarted.set(true)
                }
            } catch (e: MediaPipeException) {
                reportError("Error occurs while starting the MediaPipe solution graph.", e)
                // A start failure is logged and surfaces from the constructor as a
                // NullPointerException.
                throw NullPointerException()
            }
        }

        defaultHelper.resultListener = PoseResultParser(this)::render
        timestamp = lastTimestamp
    }

    // Queues a packet until the next flush; an older packet still waiting on the same stream is released.
    fun sendPacket(streamName: String, packetMaker: () -> Packet) {
        // Calling this before the graph has started throws, so no packet can be queued early.
        if (!solutionGraphStarted.get()) {
            reportError(
                "The solution graph hasn't been successfully started or error occurs during graph initializaton.",
                MediaPipeException(MediaPipeException.StatusCode.FAILED_PRECONDITION.ordinal, "Graph is not started.")
            )
            throw NullPointerException()
        }
        // The packet is built outside the lock, so a slow packetMaker does not block flushes.
        val newPacket = packetMaker()
        synchronized(asyncPacketsToSyncStream) {
            // For example, two input frames on one stream before a flush leave only the second
            // queued, and the first is released.
            if (asyncPacketsToSyncStream[streamName] != null) {
                Log.w("PoseTracking", "Packets coming in at $streamName are coming faster than can be processed.")
                val packet = asyncPacketsToSyncStream[streamName]
                if (packet != null) {
                    packet.release()
                }
            }
            asyncPacketsToSyncStream[streamName] = newPacket
        }
    }

    fun flushPackets(addressMs: Long) {
        timestamp = addressMs
        // If nothing was sent for "focal_length" since the last flush, the last known string is
        // queued, which starts as "1000.0 1000.0".
        synchronized(asyncPacketsToSyncStream) {
            if (asyncPacketsToSyncStream["focal_length"] == null) {
                sendFocalLength(focalLengthString)
            }
            // All queued packets share the addressMs timestamp. Clearing inside the same lock
            // keeps a packet from arriving between the send and the clear and then being dropped
            // unsent.
            PacketSender(this, addressMs).let { send ->
                val entries = asyncPacketsToSyncStream.entries.iterator()
                while (entries.hasNext()) {
                    val (streamName, packet) = entries.next()
                    send(streamName, packet)
                    entries.remove()
                }
            }
            asyncPacketsToSyncStream.clear()
        }
    }

    fun sendFocalLength(focalLengthString: String) {
        sendPacket("focal_length") { packetCreator.createString(focalLengthString) }
        // The packet is queued every time, but the stored string and the log change only when the
        // value differs.
        if (focalLengthString != this.focalLengthString) {
            Log.d("PoseTracking", "PoseTracking.sendFocalLengthString, " + focalLengthString + ", timestamp:" + timestamp)
            this.focalLengthString = focalLengthString
        }
    }

    fun sendPixelProjectionMatrix(fs: FloatArray) {
        sendPacket("pixel_projection_matrix") { packetCreator.createFloat32Array(fs) }
        val string = Arrays.toString(fs)
        // The log line reads latestPackets for the matrix entry alongside the current flush
        // timestamp.
        Log.d("PoseTracking", "PoseTracking.sendPixelOutputTransform, " + string + ", timestamp: " + latestPackets["pixel_projection_matrix"] + ", frameTimestamp: " + timestamp)
    }
}

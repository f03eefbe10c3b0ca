/*
 * Routes many unrelated callback interfaces through one object. The constructor's tag picks a
 * branch inside the multi-purpose methods, and each branch casts target to the type it expects.
 * Methods without a tag switch always treat target as one fixed type, so an instance only works
 * for the interfaces its target fits, and a wrong pairing fails with ClassCastException when
 * called. No state exists beyond the two constructor values, so calls may arrive in any order.
 */
package app.dispatch2

import android.hardware.SensorManager
import android.os.IInterface
import android.os.RemoteException
import android.os.SystemClock
import com.privovan.logging.offline.OfflineDispatchFunction
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import ik.Decryptor
import iu.Mixer
import jd.Dispatcher
import je.Item
import app.cameracore.CameraState
import me.MultiRoleHolder
import n4.AudioAttributes
import n4.MediaMetadata
import n4.Metadata
import n4.PlayerListener
import n4.VideoSize
import o.Notice
import o.Observer
import os.Matcher
import p0.FetchTask
import p4.CueGroup
import pd.Parsed
import q0.Repository
import q4.DurationMath
import q4.ListenerEvent
import q4.Receiver
import q6.SampleInput
import q6.SampleOutput
import q6.SampleQueue
import qe.ItemQuery
import app.messaging.util.BinderCodec
import app.messaging.util.ExecutorHolder
import re.Source
import t5.Chooser
import t5.Timeline
import u1.Callback
import u1.Lookup
import ug.SampleFormat
import ug.Sink
import wh.Reader
import wp.SensorPlugin
import wp.SensorStreamHandler
import x4.DataCategory
import y3.Tracker
import yg.TaskWrapper
import yw.Marker

// Shared callback whose behaviour is chosen by [tag] and which acts on [target].
class TaggedHandler(
    val target: Any?,
    val tag: Int,
) : Source<Any?>, Lookup<Any?>, Receiver<Any?>, Dispatcher, Observer<Any?>, Reader<Any?>,
    MethodChannel.MethodCallHandler, ListenerEvent<Any?>, Tracker, Chooser, Marker {

    /**
     * With tag 3, each input is decrypted and always appended to the queue's sample list, but it
     * is emitted only when no deadline is set or its time has reached the deadline. For example,
     * with a deadline of 5000, an input at 4000 is stored but not emitted. Every other tag
     * forwards the raw input unchanged to a Sink.
     */
    override fun accept(value: Any?) {
        when (tag) {
            3 -> {
                val queue: SampleQueue = target as SampleQueue
                val input: SampleInput = value as SampleInput
                val timeUs: Long = input.timeUs
                val format: SampleFormat = input.format
                val data: ByteArray = Decryptor.decrypt(input.payload, format)
                val sample: SampleOutput = SampleOutput(timeUs, data)
                queue.samples.add(sample)
                val deadline: Long = queue.deadline
                // -9223372036854775807 marks an unset deadline.
                if (deadline == -9223372036854775807L || input.timeUs >= deadline) {
                    queue.emit(sample)
                }
            }
            else -> {
                (target as Sink).add(value as SampleInput)
            }
        }
    }

    /**
     * Scales microseconds by timeScale frames per second, multiplying before dividing so
     * sub-second precision survives, then clamps into 0 to frameCount - 1. For example, timeScale
     * 30 and timeUs 2,500,000 give 75, which a 50-frame timeline clamps to 49.
     */
    override fun convertToFrameIndex(timeUs: Long): Long {
        val timeline: Timeline = target as Timeline
        return DurationMath.clamp(timeUs * timeline.timeScale / 1000000L, 0L, timeline.frameCount - 1L)
    }

    @Throws(RemoteException::class)
    override fun replyWith(binder: IInterface, task: TaskWrapper) {
        // If decoding throws RemoteException, setResult is never reached and the exception goes to
        // the caller.
        task.setResult(BinderCodec.decode(binder))
    }

    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? {
        // Writes each item returned by the holder's source query to the holder's writer with
        // arguments 1 and false, and always returns null, so callers get only the side effects.
        val holder: MultiRoleHolder = target as MultiRoleHolder
        for (item in (holder.source as ItemQuery).query(Matcher(14)) as Iterable<Item>) {
            (holder.writer as Mixer).write(item, 1, false)
        }
        return null
    }

    /**
     * Parsing happens only when enabled, and a result is forwarded only if both first and second
     * are non-null. Any exception from parsing or forwarding is swallowed, so nothing reaches the
     * caller.
     */
    override fun parseIfEnabled(enabled: Boolean) {
        val raw: String = target as String
        if (enabled) {
            try {
                val parsed = Parsed(raw)
                if (parsed.first != null && parsed.second != null) {
                    com.squareup.wire.r_2.y(parsed.key, parsed.toString())
                }
            } catch (e: Exception) {
                // Input that cannot be parsed is ignored.
            }
        }
    }

    /**
     * Ignores the camera state and always returns target unchanged.
     */
    override fun getTarget(state: CameraState): Any? {
        return target
    }

    /**
     * Both casts must hold; a result that is not a Notice throws before the function runs.
     */
    override fun dispatchEvent(result: Any?) {
        (target as OfflineDispatchFunction).invoke(result as Notice)
    }

    /**
     * Tags 12 to 17 choose which listener callback receives target, and any other tag treats
     * target as a VideoSize. Tag 15 passes the category item's metadata rather than the category
     * itself. Tags 14 and 17 both call onCues, but with different argument types.
     */
    override fun invoke(listener: Any?) {
        when (tag) {
            12 -> {
                val mediaMetadata: MediaMetadata = target as MediaMetadata
                (listener as PlayerListener).onMediaMetadataChanged(mediaMetadata)
            }
            13 -> {
                val audioAttributes: AudioAttributes = target as AudioAttributes
                (listener as PlayerListener).onAudioAttributesChanged(audioAttributes)
            }
            14 -> {
                val cueGroup: CueGroup = target as CueGroup
                (listener as PlayerListener).onCues(cueGroup)
            }
            15 -> {
                val category: DataCategory = target as DataCategory
                (listener as PlayerListener).onMediaMetadataChanged(category.item.metadata)
            }
            16 -> {
                val metadata: Metadata = target as Metadata
                (listener as PlayerListener).onMetadata(metadata)
            }
            17 -> {
                val cues: List<*> = target as List<*>
                (listener as PlayerListener).onCues(cues)
            }
            else -> {
                val videoSize: VideoSize = target as VideoSize
                (listener as PlayerListener).onVideoSizeChanged(videoSize)
            }
        }
    }

    /**
     * Tag 1 stores callback on the repository while holding its lock and returns a fixed label.
     * Other tags queue a FetchTask on the shared executor and return a label built from the mixer
     * and the current uptime, without waiting for the task.
     */
    override fun handleResult(callback: Callback<Any?>): Any? {
        when (tag) {
            1 -> {
                val repository: Repository = target as Repository
                synchronized(repository.lock) {
                    repository.callback = callback
                    return "CameraRepository-deinit"
                }
            }
            else -> {
                val mixer: Mixer = target as Mixer
                ExecutorHolder.getExecutor().execute(FetchTask(mixer, callback, 12))
                return "$mixer [fetch@${SystemClock.uptimeMillis()}]"
            }
        }
    }

    /**
     * Only the five listed method names select a stream handler; any other name leaves it null and
     * is answered with notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val plugin: SensorPlugin = target as SensorPlugin
        val streamHandler: SensorStreamHandler?
        when (call.method) {
            "setAccelerationSamplingPeriod" -> { streamHandler = plugin.accelerometerStreamHandler }
            "setGyroscopeSamplingPeriod" -> { streamHandler = plugin.gyroscopeStreamHandler }
            "setUserAccelerometerSamplingPeriod" -> { streamHandler = plugin.userAccelStreamHandler }
            "setMagnetometerSamplingPeriod" -> { streamHandler = plugin.magnetometerStreamHandler }
            "setBarometerSamplingPeriod" -> { streamHandler = plugin.barometerStreamHandler }
            else -> { streamHandler = null }
        }
        if (streamHandler != null) {
            // The argument must be an Int; any other type throws before a reply is sent.
            streamHandler.samplingPeriod = call.arguments as Int
            val sensorManager: SensorManager = streamHandler.sensorManager
            val listener = streamHandler.listener
            // Re-register an active listener so the new sampling period takes effect.
            if (listener != null) {
                sensorManager.unregisterListener(listener)
                sensorManager.registerListener(streamHandler.listener, streamHandler.sensor, streamHandler.samplingPeriod)
            }
        }
        // Success is reported only after the new period is stored and any active listener is
        // re-registered.
        if (streamHandler != null) {
            result.success(null)
        } else {
            result.notImplemented()
        }
    }
}

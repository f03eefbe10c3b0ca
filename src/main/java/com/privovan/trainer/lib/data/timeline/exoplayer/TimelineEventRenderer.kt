/*
 * Wraps the video renderer so it stops rendering at the end of the loop section that follows each
 * reset or enable position, and reports positions to a navigation listener on the timeline's own
 * time scale. The nested Factory builds the player's renderers and swaps the video renderer for
 * this wrapper. It also keeps the latest timeline so the wrapper gets it whether the timeline
 * arrives before or after creation. Each reset turns the sorted loop-section ends into one
 * absolute bound, and render clamps positions to that bound.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.RendererConfiguration
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.metadata.MetadataRenderer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SampleStream
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.video.VideoRendererEventListener

import com.privovan.trainer.lib.data.timeline.PlayerExperimentalFeatures
import com.privovan.trainer.lib.data.timeline.TonalPlayerNavigationListener
import com.privovan.trainer.lib.data.timeline.utils.SnapOption
import com.privovan.trainer.lib.data.timeline.utils.snapToVideoFrame
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

import java.io.IOException

import kotlin.math.absoluteValue
import kotlin.math.max

import timber.log.Timber

/**
 * Every Renderer call that is not overridden here goes straight to delegate.
 */
class TimelineEventRenderer(
    private val delegate: TonalVideoRenderer,
    private val listener: TonalPlayerNavigationListener,
    private val loopRenderingImprovementsEnabled: Boolean,
) : Renderer by delegate {

    /**
     * Sorted ends of the loop sections, in timeline time, kept sorted so next can binary-search
     * them.
     */
    private var renderingBounds: List<TimeFraction> = emptyList()
    /**
     * Absolute renderer position where rendering stops. Long.MAX_VALUE means no bound.
     */
    private var renderingBound = Long.MAX_VALUE
    /**
     * Raw position from the last enable or reset, used as a floor for the reported position.
     */
    private var lastResetPosition = 0L
    /**
     * offsetUs from enable. Subtracting it turns renderer time into timeline time.
     */
    private var offset = 0L

    class Factory(
        context: Context,
        private val listener: TonalPlayerNavigationListener,
        private val directMetadataOutput: MetadataOutput,
        private val flags: PlayerExperimentalFeatures
    ) : DefaultRenderersFactory(context) {

        /**
         * Holds the wrapper made most recently, so later timeline updates reach it.
         */
        private var currentRenderer: TimelineEventRenderer? = null
        private var currentTimeline: TimelineFull? = null
        private val codecAdapterFactory = LoggingMediaCodecAdapterFactory(
            DefaultMediaCodecAdapterFactory(context)
        )

        /**
         * Builds a single MetadataRenderer with no output looper, so it calls the wrapper on its
         * own thread. The wrapper then passes each item to output on outputLooper.
         */
        override fun buildMetadataRenderers(
            context: Context,
            output: MetadataOutput,
            outputLooper: Looper,
            extensionRendererMode: Int,
            out: ArrayList<Renderer>
        ) {
            val wrappedOutput =
                ForwardingMetadataOutput(
                    baseOutput = output,
                    directOutput = directMetadataOutput,
                    looper = outputLooper
                )
            out += MetadataRenderer(wrappedOutput, null)
        }

        override fun buildVideoRenderers(
            context: Context,
            extensionRendererMode: Int,
            mediaCodecSelector: MediaCodecSelector,
            enableDecoderFallback: Boolean,
            eventHandler: Handler,
            eventListener: VideoRendererEventListener,
            allowedVideoJoiningTimeMs: Long,
            out: ArrayList<Renderer>
        ) {
            // Only this one TonalVideoRenderer is added, which lets createRenderers cast every
            // video-type renderer to that class.
            val videoRenderer = object : TonalVideoRenderer(
                context, codecAdapterFactory,
                mediaCodecSelector, allowedVideoJoiningTimeMs,
                enableDecoderFallback, eventHandler, eventListener, 50
            ) {

                private fun isHercules(): Boolean {
                    return false
                }

                // Uses the surface workaround when the flag is set and isHercules returns true.
                // Otherwise it falls back to the default decision for the codec name.
                override fun codecNeedsSetOutputSurfaceWorkaround(name: String): Boolean {
                    return (flags.forceSurfaceWorkaroundForHercules && isHercules()) ||
                            super.codecNeedsSetOutputSurfaceWorkaround(name)
                }
            }
            out += videoRenderer

        }

        override fun createRenderers(
            eventHandler: Handler,
            videoRendererEventListener: VideoRendererEventListener,
            audioRendererEventListener: AudioRendererEventListener,
            textRendererOutput: TextOutput,
            metadataRendererOutput: MetadataOutput
        ): Array<Renderer> {
            val renderers = super.createRenderers(
                eventHandler,
                videoRendererEventListener,
                audioRendererEventListener,
                textRendererOutput,
                metadataRendererOutput
            )

            // Each video-type renderer is replaced in place by a wrapper. A timeline that was
            // stored before the renderers were built is applied right away.
            for (i in renderers.indices) {
                if (renderers[i].trackType == C.TRACK_TYPE_VIDEO) {
                    val videoRenderer = renderers[i] as TonalVideoRenderer
                    val renderer =
                        TimelineEventRenderer(
                            delegate = videoRenderer,
                            listener = listener,
                            loopRenderingImprovementsEnabled = flags.loopRenderingImprovements
                        )
                    currentRenderer = renderer
                    currentTimeline?.let(renderer::updateTimeline)
                    renderers[i] = renderer
                }
            }
            return renderers
        }

        /**
         * Stores the timeline for renderers built later and pushes it to the current one. The new
         * bounds only affect rendering at that renderer's next enable or reset.
         */
        fun updateTimeline(timeline: TimelineFull) {
            currentTimeline = timeline
            currentRenderer?.updateTimeline(timeline)
        }
    }

    private fun updateTimeline(timeline: TimelineFull) {
        // Takes the end of every section whose name passes isLoopSection and sorts them, because
        // next depends on binarySearch.
        renderingBounds = timeline.sections
            .filter { it.name.isLoopSection() }
            .map { it.end }
            .sorted()
    }

    override fun enable(
        configuration: RendererConfiguration,
        formats: Array<Format>,
        stream: SampleStream,
        positionUs: Long,
        joining: Boolean,
        mayRenderStartOfStream: Boolean,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId
    ) {
        delegate.enable(
            configuration,
            formats,
            stream,
            positionUs,
            joining,
            mayRenderStartOfStream,
            startPositionUs,
            offsetUs,
            mediaPeriodId,
        )
        // offset must be set before reset, which uses it to move the position into timeline time
        // and the bound back into renderer time.
        offset = offsetUs
        Timber.tag(TAG).d(
            "enable: $positionUs adjusted ${adjustWithOffset(positionUs)} offset $offset"
        )
        reset(positionUs)
    }

    /**
     * Left empty, so this call does not reach the delegate.
     */
    override fun enableMayRenderStartOfStream() {
    }

    override fun resetPosition(positionUs: Long) {
        delegate.resetPosition(positionUs)
        Timber.tag(TAG).d("resetPosition: $positionUs adjusted ${adjustWithOffset(positionUs)}")
        reset(positionUs)
    }

    override fun render(positionUs: Long, elapsedRealtimeUs: Long) {
        // Clamps the position so the delegate never renders past the loop end. With offset
        // 1,000,000, bound 6,000,000 and positionUs 6,500,000, the delegate gets 6,000,000 and the
        // listener gets 5,000,000.
        val boundPositionUs = if (positionUs > renderingBound) renderingBound else positionUs
        delegate.render(boundPositionUs, elapsedRealtimeUs)
        // Taking max with lastResetPosition keeps the reported position from falling below the
        // point of the last reset.
        listener.onPositionUpdate(adjustWithOffset(max(lastResetPosition, boundPositionUs)))
    }

    override fun getDurationToProgressUs(
        positionUs: Long,
        elapsedRealtimeUs: Long
    ): Long {
        // Returns a fixed 10,000 µs whatever the arguments.
        return 10000L
    }

    override fun handleMessage(messageType: Int, payload: Any?) {
        delegate.handleMessage(messageType, payload)
    }

    /**
     * Left empty, so speed changes do not reach the delegate.
     */
    override fun setPlaybackSpeed(currentPlaybackSpeed: Float, targetPlaybackSpeed: Float) {
    }

    override fun release() {
        delegate.release()
    }

    /** Returns the first bound after [positionUs], snapped to the next video frame. */
    private fun next(timeFractions: List<TimeFraction>, positionUs: Long): Long? {
        // A hit at index i yields i+1. A miss yields -(insertion)-1, so (index+1).absoluteValue is
        // the insertion point, the first larger bound. With bounds [10s, 20s], 15s gives -2, which
        // leads to index 1 and 20s. 10s gives 0, which leads to 1 and 20s. 25s gives -3, which
        // leads to 2 and null.
        val index = timeFractions.binarySearch(snapToVideoFrame(positionUs))
        return timeFractions
            .getOrNull((index + 1).absoluteValue)
            ?.let { snapToVideoFrame(it, SnapOption.NEXT) }
            ?.toUs()
    }

    /**
     * Called from enable and resetPosition. It records the raw position, recomputes the bound and
     * passes it to the delegate as its clip position, then tells the listener the
     * timeline-relative position.
     */
    private fun reset(positionUs: Long) {
        lastResetPosition = positionUs
        val position = adjustWithOffset(positionUs)

        // With the feature off, or with no loop end after the position, the bound is
        // Long.MAX_VALUE. Otherwise the µs value from next is moved back to renderer time by
        // adding offset.
        renderingBound = (if (loopRenderingImprovementsEnabled) {
            next(
                timeFractions = renderingBounds,
                positionUs = position
            )?.let { offset + it }
        } else null) ?: Long.MAX_VALUE

        delegate.setRenderingClipPositionUs(renderingBound)
        Timber.tag(TAG).d(
            "Renderer reset: position=$positionUs offset=$offset newBound=$renderingBound"
        )
        listener.onResetPosition(position)
    }

    private fun adjustWithOffset(position: Long): Long {
        return position - offset
    }

    /**
     * Decorates a codec adapter factory to log each adapter request and how long creation took.
     */
    class LoggingMediaCodecAdapterFactory(
        private val delegate: MediaCodecAdapter.Factory
    ) : MediaCodecAdapter.Factory {

        @Throws(IOException::class)
        override fun createAdapter(configuration: MediaCodecAdapter.Configuration): MediaCodecAdapter {

            // Uses elapsedRealtime in milliseconds. If the delegate throws, the second log line is
            // skipped and the exception propagates.
            val startTimestamp = SystemClock.elapsedRealtime()

            Timber.tag(TAG)
                .i("trying to create adapter: ${configuration.format.sampleMimeType} => ${configuration.codecInfo.name}")

            val adapter = delegate.createAdapter(configuration)

            val tookMs = SystemClock.elapsedRealtime() - startTimestamp
            Timber.tag(TAG)
                .i("created adapter ${configuration.format.sampleMimeType} => ${configuration.codecInfo.name} in ${tookMs}ms")
            return adapter
        }

    }

    companion object {
        private const val TAG = "TimelinePlayer"
    }
}

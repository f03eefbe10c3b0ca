/*
 * Wraps a TimelineVideoRenderer and delegates l1 to it, but caps the position passed to its r at
 * the next loop start and reports offset-shifted positions to a PositionListener. Loop starts are
 * the ends of TimelineBundle sections marked as loop sections, supplied through the factory's
 * setTimeline before or after the wrapper exists. Both p and w call resetRenderer, which
 * recomputes the cap and reports a discontinuity. The factory builds the parent's renderers, then
 * replaces each one whose i() returns 2 with this wrapper.
 */
package app.timeline.loop

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.featureflags.AppFeatureFlag
import app.seek.frame.SeekCalculator
import app.seek.frame.SeekMode
import app.stream.StreamPosition
import e.n.c.c.player.PositionListener
import com.privovan.trainer.lib.data.models.TimelineBundle
import e.f.a.b.e2.u
import e.f.a.b.f2.f_2
import e.f.a.b.f2.g_2
import e.f.a.b.h2.l0
import e.f.a.b.i2.k_2
import e.f.a.b.l1
import e.f.a.b.l2.v
import e.f.a.b.o1
import e.f.a.b.r0
import e.f.a.b.x1.r
import java.util.ArrayList
import kotlin.math.abs
import kotlin.math.max

class LoopAwareRenderer(
    private val delegate: TimelineVideoRenderer,
    private val listener: PositionListener
) : l1 by delegate {

    /**
     * Read once at construction; when off, bound stays Long.MAX_VALUE and r never clamps.
     */
    private val loopRenderingEnabled = AppFeatureFlag.LoopRenderingImprovements()

    /**
     * Added to caller positions before they reach the listener or the loop search, and subtracted
     * from the found loop start to turn it into a bound in caller terms.
     */
    private var offset: Long = 0
    private var bound: Long = Long.MAX_VALUE
    /**
     * Position at the last reset; r never reports less than this, even if a smaller position
     * arrives.
     */
    private var lastPosition: Long = 0
    /**
     * binarySearch in findNextLoopStart assumes this list is ascending.
     */
    private var loopStarts: List<StreamPosition> = emptyList()

    private fun adjustPosition(positionUs: Long) = positionUs + offset

    /**
     * abs(index + 1) selects the first loop start strictly after the frame. With starts at frames
     * 10, 20, 30: frame 20 is found at 1, so 30 is chosen; frame 15 gives -2, so 20 is chosen;
     * frame 35 gives -4, index 3, and getOrNull yields null.
     */
    private fun findNextLoopStart(loops: List<StreamPosition>, positionUs: Long): Long? {
        val frame = SeekCalculator.fromMicros(positionUs)
        val loopFrameIndex = loops.binarySearch(frame)
        val loopStartFrame = loops.getOrNull(abs(loopFrameIndex + 1))
        return loopStartFrame
            ?.let { SeekCalculator.snapToFrame(it, SeekMode.NEXT) }
            ?.position
    }

    /**
     * Example: offset 1,000,000 and a next loop start snapping to 3,000,000 give bound 2,000,000.
     * The bound is also written to the delegate's maxFrameLagUs.
     */
    private fun resetRenderer(positionUs: Long) {
        lastPosition = positionUs
        val adjusted = adjustPosition(positionUs)
        // If there's no loop we want to play to the end of the stream (Long.MAX_VALUE).
        // Otherwise we want to play to the next loop-point.
        val newBound: Long? = if (loopRenderingEnabled) {
            findNextLoopStart(loopStarts, adjusted)?.minus(offset)
        } else {
            null
        }
        bound = newBound ?: Long.MAX_VALUE
        delegate.maxFrameLagUs = bound
        o.a.a.c("TimelinePlayer").a("Renderer reset: position=$positionUs offset=$offset newBound=$bound")
        listener.onPositionDiscontinuity(adjusted)
    }

    private fun collectLoopSections(timeline: TimelineBundle) {
        loopStarts = timeline.sections.filter { it.parsedName.isLoopSection }.map { it.end }
    }

    override fun p(
        configuration: o1,
        formats: Array<out r0>,
        stream: l0,
        positionUs: Long,
        joining: Boolean,
        mayRenderStartOfStream: Boolean,
        startPositionUs: Long,
        offsetUs: Long
    ) {
        delegate.p(
            configuration,
            formats,
            stream,
            positionUs,
            joining,
            mayRenderStartOfStream,
            startPositionUs,
            offsetUs
        )
        // Stored before resetRenderer, which reads offset both to adjust the position and to
        // convert the bound back.
        offset = offsetUs
        o.a.a.c("TimelinePlayer")
            .a("enable: $positionUs adjusted ${adjustPosition(positionUs)} offset $offsetUs")
        resetRenderer(positionUs)
    }


    override fun r(positionUs: Long, elapsedRealtimeUs: Long) {
        // The delegate is never handed a position beyond the bound, so it holds at the loop point
        // until w resets.
        val boundedPositionUs = minOf(positionUs, bound)
        delegate.r(boundedPositionUs, elapsedRealtimeUs)
        listener.onPosition(adjustPosition(max(lastPosition, boundedPositionUs)))
    }

    override fun w(positionUs: Long) {
        delegate.w(positionUs)
        o.a.a.c("TimelinePlayer")
            .a("resetPosition: $positionUs adjusted ${adjustPosition(positionUs)}")
        resetRenderer(positionUs)
    }

    class LoopRenderersFactory(
        context: Context,
        private val listener: PositionListener,
        private val directMetadataOutput: f_2
    ) : e.f.a.b.l0(context) {

        private var timeline: TimelineBundle? = null
        private var renderer: LoopAwareRenderer? = null

        override fun a(
            eventHandler: Handler,
            videoRendererEventListener: v,
            audioRendererEventListener: r,
            textRendererOutput: k_2,
            metadataRendererOutput: f_2
        ): Array<l1> {
            // Call parent method.
            val renderers = super.a (
                eventHandler,
                videoRendererEventListener,
                audioRendererEventListener,
                textRendererOutput,
                metadataRendererOutput
            )
            // Now find the Video Renderer and swap it out with the Timeline one.
            for (i in renderers.indices) {
                // Such a renderer must be a TimelineVideoRenderer, as built in h, or the cast
                // throws. If several match, the field keeps the last wrapper.
                if (renderers[i].i() == 2) {
                    @Suppress("UnnecessaryVariable")
                    val delegate = renderers[i] as TimelineVideoRenderer
                    renderer = LoopAwareRenderer(delegate, listener)
                    // A timeline set before this call is applied here; later ones arrive via
                    // setTimeline.
                    timeline?.let { renderer!!.collectLoopSections(it) }
                    renderers[i] = renderer!!
                }
            }
            return renderers
        }

        /**
         * Does not call super, so this one metadata renderer is all that is added to out.
         */
        override fun e(
            context: Context,
            output: f_2,
            outputLooper: Looper,
            extensionRendererMode: Int,
            out: ArrayList<l1>
        ) {
            // A single metadata output sends messages through the standard handler loop
            // and also notifies directMetadataOutput directly.
            out.add(g_2(MetadataHandlerOutput(output, directMetadataOutput, outputLooper), null))
        }

        override fun h(
            context: Context,
            extensionRendererMode: Int,
            mediaCodecSelector: u,
            enableDecoderFallback: Boolean,
            eventHandler: Handler,
            eventListener: v,
            allowedJoiningTimeMs: Long,
            out: ArrayList<l1>
        ) {
            // Does not call super, so this is the only renderer h adds.
            out += TimelineVideoRenderer(
                context,
                mediaCodecSelector,
                allowedJoiningTimeMs,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                50,
            )
        }

        /**
         * Kept for wrappers created later and applied at once to the current wrapper, if any.
         */
        fun setTimeline(timeline: TimelineBundle) {
            this.timeline = timeline
            renderer?.collectLoopSections(timeline)
        }
    }

    companion object
}

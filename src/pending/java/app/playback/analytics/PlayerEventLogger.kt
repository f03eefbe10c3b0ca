/*
 * Implements f1's event methods, each passing a format string that names a playback event, plus
 * that event's details, to o.a.a.a. Nothing is stored between calls.
 */
package app.playback.analytics

import android.view.Surface
import e.f.a.b.w1.f1
import e.f.a.b.z1.d_2

class PlayerEventLogger : f1 {
  override fun P(eventTime: f1.a, droppedFrames: Int, elapsedMs: Long) {
    o.a.a.a("onDroppedVideoFrames droppedFrames=%s", droppedFrames)
  }

  override fun Z(eventTime: f1.a, surface: Surface?) {
    o.a.a.a("onRenderFirstFrame")
  }

  override fun b(
    eventTime: f1.a,
    width: Int,
    height: Int,
    unappliedRotationDegrees: Int,
    pixelWidthHeightRatio: Float
  ) {
    o.a.a.a("onVideoSizeChanged WxH=%sx%s", width, height)
  }

  override fun b0(
    eventTime: f1.a,
    trackType: Int,
    decoderCounters: d_2
  ) {
    o.a.a.a("onDecoderDisabled trackType=%s", trackType)
  }

  override fun h(
    eventTime: f1.a,
    trackType: Int,
    decoderName: String,
    initializationDurationMs: Long
  ) {
    // The arguments follow the order of the three placeholders: track type, decoder name, then
    // initialization time.
    o.a.a.a(
      "onDecoderInitialized track=%s decoder=%s initTime=%s",
      trackType, decoderName, initializationDurationMs
    )
  }

  override fun t(eventTime: f1.a, trackType: Int, decoderCounters: d_2) {
    o.a.a.a("onDecoderEnabled trackType=%s", trackType)
  }
}

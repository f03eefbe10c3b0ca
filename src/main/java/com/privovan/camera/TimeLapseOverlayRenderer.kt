/*
 * Renders the inflated overlay layout into bitmaps on one actor running on the default dispatcher.
 * init sends a size and render the workout stats; once both have arrived, the actor binds the
 * stats into the overlay views, lays the root view out at that size and publishes a bitmap of it
 * to overlayBitmaps for every later command. Commands run strictly in send order. dispose closes
 * both channels and then cancels the scope.
 */
package com.privovan.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.privovan.companion.databinding.TimeLapseOverlayBinding
import com.privovan.companion.timber
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.consumeAsFlow

/**
 * Renders workout stats overlay bitmaps on a background coroutine
 */
class TimeLapseOverlayRenderer(
  private val context: Context,
) {
  sealed interface Command {
    class Init(val targetWidth: Int, val targetHeight: Int) : Command
    class Overlay(val workoutStats: WorkoutStats) : Command
  }

  private val log by timber("TimeLapseFrameRenderer")

  internal val overlayBinding by lazy { TimeLapseOverlayBinding.inflate(LayoutInflater.from(context)) }

  private val coroutineScope = CoroutineScope(Dispatchers.Default)
  internal val numberFormat = NumberFormat.getInstance()
  internal val _overlayBitmaps = Channel<Bitmap>(
    capacity = Channel.UNLIMITED,
    onBufferOverflow = BufferOverflow.DROP_LATEST
  )

  /**
   * consumeAsFlow can be collected only once; a second collector throws IllegalStateException.
   */
  val overlayBitmaps = _overlayBitmaps.consumeAsFlow()

  // Processes render commands sequentially and publishes the rendered frames
  private val workChannel = coroutineScope.actor<Command>(capacity = Channel.UNLIMITED) {
    // Binds the latest stats into the overlay views and draws them at the target size.
    TimeLapseOverlayUpdater(this@TimeLapseOverlayRenderer, context).run(this)
  }

  /**
   * Release all resources
   */
  fun dispose() {
    workChannel.close()
    _overlayBitmaps.close()
    coroutineScope.cancel()
  }

  /**
   * Initialize renderer
   */
  fun init(targetWidth: Int, targetHeight: Int) {
    workChannel.trySend(Command.Init(targetWidth, targetHeight))
      .onFailure {
        log.e(it, "Failed to initialize renderer")
      }
  }

  /**
   * Render overlay frame
   */
  fun render(workoutStats: WorkoutStats) {
    workChannel.trySend(Command.Overlay(workoutStats))
      .onFailure {
        log.e(it, "Failed to render overlay frame")
      }
  }

}

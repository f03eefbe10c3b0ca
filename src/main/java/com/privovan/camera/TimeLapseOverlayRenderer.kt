/*
 * Renders the inflated overlay layout into bitmaps on one actor running on the default dispatcher.
 * init sends a size, and the actor measures and lays out the root view at that size and allocates
 * a reusable frame. Each render command then erases and redraws that frame and publishes a
 * read-only copy to overlayBitmaps. Commands run strictly in send order, so a render sent before
 * any init is skipped. dispose closes both channels and then cancels the scope.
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
  context: Context,
) {
  sealed interface Command {
    class Init(val targetWidth: Int, val targetHeight: Int) : Command
    class Overlay(val workoutStats: WorkoutStats) : Command
  }

  private val log by timber("TimeLapseFrameRenderer")

  private val overlayBinding by lazy { TimeLapseOverlayBinding.inflate(LayoutInflater.from(context)) }

  private val coroutineScope = CoroutineScope(Dispatchers.Default)
  private val numberFormat = NumberFormat.getInstance()
  private val _overlayBitmaps = Channel<Bitmap>(
    capacity = Channel.UNLIMITED,
    onBufferOverflow = BufferOverflow.DROP_LATEST
  )

  /**
   * consumeAsFlow can be collected only once; a second collector throws IllegalStateException.
   */
  val overlayBitmaps = _overlayBitmaps.consumeAsFlow()

  // Processes render commands sequentially and publishes the rendered frames
  private val workChannel = coroutineScope.actor<Command> {
    // Owned only by the actor and reused for every overlay; a later Init replaces it with a bitmap
    // of the new size.
    var frame: Bitmap? = null
    for (command in channel) {
      when (command) {
        is Command.Init -> {
          val root = overlayBinding.root
          root.measure(
            View.MeasureSpec.makeMeasureSpec(command.targetWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(command.targetHeight, View.MeasureSpec.EXACTLY),
          )
          // Layout gives the views their bounds; without it, draw would render at zero size.
          root.layout(0, 0, command.targetWidth, command.targetHeight)
          frame = Bitmap.createBitmap(command.targetWidth, command.targetHeight, Bitmap.Config.ARGB_8888)
        }
        is Command.Overlay -> {
          // Without a prior Init there is nothing to draw into, so the command is dropped.
          val bitmap = frame ?: continue
          bitmap.eraseColor(Color.TRANSPARENT)
          overlayBinding.root.draw(Canvas(bitmap))
          // The copy keeps a published bitmap intact when the next command erases the shared
          // frame; with unlimited capacity, trySend fails only once the channel is closed.
          _overlayBitmaps.trySend(bitmap.copy(Bitmap.Config.ARGB_8888, false))
        }
      }
    }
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

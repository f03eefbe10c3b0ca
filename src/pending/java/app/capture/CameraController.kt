/*
 * Holds the application context, camera provider and capture listener, plus a mutable camera,
 * executor and paused, initialized and released flags, all starting unset or false.
 */
package app.capture

import android.content.Context
import io.flutter.plugins.camerax.h0_2
import java.util.concurrent.Executor

class CameraController(
   context: Context,
   val provider: CameraProvider,
   val listener: CaptureListener,
) {
   val appContext: Context = context.applicationContext
   var camera: h0_2? = null
   var executor: Executor? = null
   var paused = false
   var initialized = false
   var released = false
}

/*
 * Groups several callbacks behind one ValueConsumer, chosen by `kind`, each acting on `owner` and
 * `key` together with the accepted value. Kinds 0 and 1 are the removal side of the output
 * surfaces registered by TaskDispatcher kinds 1 and 8. Kind 2 records a recorder source error,
 * kind 3 pushes a recomputed layout to a listener, and any other kind releases a surface and its
 * texture.
 */
package app.dispatch

import android.app.Activity
import android.graphics.SurfaceTexture
import android.view.Surface
import app.capture.AudioSourceState
import app.capture.CameraProvider
import app.concurrent.Callback
import app.encoder.EncoderException
import app.function.ValueConsumer
import app.gl.GlChecks
import app.layout.LayoutInfoSource
import app.render.DualSurfaceProcessor

/**
 * Consumer whose action is selected by [kind]; [owner] and [key] are the two values it acts on.
 */
class ResultHandler(val owner: Any?, val key: Any?, val kind: Int) : ValueConsumer {
    override fun accept(result: Any?) {
        when (kind) {
            0 -> {
                val this_ = owner as SurfaceProcessor
                val eventEditor = key as EventEditor

                eventEditor.close()
                // Unregistering happens only if the editor was still mapped, so a repeated accept
                // closes the editor again but leaves the renderer alone.
                val surface = this_.outputSurfaces.remove(eventEditor) as Surface?
                if (surface != null) {
                    val a = this_.renderer
                    // Unregistering requires an initialized renderer and the GL thread, the same
                    // conditions under which the surface was registered.
                    GlChecks.checkInitialized(a.initialized, true)
                    GlChecks.checkGlThread(a.glThread)
                    a.unregisterOutputSurface(surface, true)
                }
            }
            1 -> {
                val this_ = owner as DualSurfaceProcessor

                val eventEditor = key as EventEditor

                eventEditor.close()
                val surface = this_.outputSurfaces.remove(eventEditor) as Surface?
                if (surface != null) {
                    val a = this_.renderer
                    GlChecks.checkInitialized(a.initialized, true)
                    GlChecks.checkGlThread(a.glThread)
                    a.unregisterOutputSurface(surface, true)
                }
            }
            2 -> {
                val recorder = owner as CameraProvider
                val completer = key as Callback
                val error = result as Throwable

                // only the first source error is recorded
                if (recorder.sourceError == null) {
                    // Encoder failures and all other failures map to different audio error states.
                    if (error is EncoderException) {
                        recorder.setAudioState(AudioSourceState.ERROR_ENCODER)
                    } else {
                        recorder.setAudioState(AudioSourceState.ERROR_SOURCE)
                    }
                    recorder.sourceError = error
                    recorder.resetSources(true)
                    // The completer is completed with null, not with the error; the error is kept
                    // in `sourceError`.
                    completer.set(null)
                }
            }
            3 -> {
                val source = owner as LayoutInfoSource
                val activity = key as Activity

                val listener = source.listener
                if (listener != null) {
                    // Layout is computed only when a listener is present; otherwise nothing
                    // happens.
                    listener.onLayoutChanged(activity, source.computeLayout(activity))
                }
            }
            else -> {
                val surface = owner as Surface
                val texture = key as SurfaceTexture
                surface.release()
                texture.release()
            }
        }
    }
}

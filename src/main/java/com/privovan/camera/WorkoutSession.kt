/*
 * Ties one workout to an optional timelapse recording. When recording is enabled, an encoder is
 * created up front; it writes to a cache file and is fed the renderer's overlay bitmaps, while
 * renderWorkoutStats pushes stats into that renderer. Pause and resume pass straight through to
 * the encoder. Stop ends encoding, disposes the renderer and then either deletes the file or hands
 * it to the save callback. Instances come only from Factory.create.
 */
package com.privovan.camera

import android.content.Context
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.withContext

class WorkoutSession private constructor(
    val workoutName: String,
    private val isTimelapseRecordingEnabled: Boolean,
    private val timelapseOutputFile: File,
    timeLapseEncoderFactory: TimeLapseEncoderFactory,
    private val timeLapseFrameRenderer: TimeLapseOverlayRenderer,
    private val onSaveTimelapseRecording: (File) -> Unit
) {
    /**
     * Null when recording is disabled, which makes pause, resume and the encoder stop do nothing.
     */
    private val timeLapseEncoder = if (isTimelapseRecordingEnabled)
        timeLapseEncoderFactory.create(
            timelapseOutputFile,
            if (isTimelapseRecordingEnabled) timeLapseFrameRenderer.overlayBitmaps else emptyFlow()
        )
    else null

    fun pauseTimelapseRecording() {
        timeLapseEncoder?.pause()
    }

    fun renderWorkoutStats(workoutStats: WorkoutStats) {
        if (isTimelapseRecordingEnabled) timeLapseFrameRenderer.render(workoutStats)
    }

    fun resumeTimelapseRecording() {
        timeLapseEncoder?.resume()
    }

    /**
     * The encoder stops before the file is deleted or handed over. Discarding takes precedence
     * over saving, the delete runs even with recording disabled, and runCatching swallows any
     * exception it throws.
     */
    suspend fun stop(discardTimelapseVideo: Boolean) {
        timeLapseEncoder?.stop()
        timeLapseFrameRenderer.dispose()

        if (discardTimelapseVideo) {
            runCatching {
                timelapseOutputFile.delete()
            }
        } else if (isTimelapseRecordingEnabled) {
            onSaveTimelapseRecording.invoke(timelapseOutputFile)
        }
    }

    class Factory(
        private val context: Context,
        private val timeLapseFrameRenderProvider: Provider<TimeLapseOverlayRenderer>,
        private val timeLapseEncoderFactory: TimeLapseEncoderFactory
    ) {
        // Resolves the file under the cache directory off the main thread
        private suspend fun Context.createCacheFile(filePath: String): File =
            withContext(Dispatchers.IO) { File(cacheDir, filePath).apply { parentFile?.mkdirs() } }

        suspend fun create(
            isTimelapseRecordingEnabled: Boolean,
            workoutName: String,
            onSaveTimelapseRecording: (File) -> Unit
        ): WorkoutSession {
            // A renderer is fetched from the provider on every create call, and stop disposes it.
            // The !! throws if the provider yields null.
            val timeLapseFrameRender = timeLapseFrameRenderProvider.get()

            return with(context) {
                WorkoutSession(
                    workoutName,
                    isTimelapseRecordingEnabled,
                    this.createCacheFile("/workout/timelapse.mp4"),
                    timeLapseEncoderFactory,
                    timeLapseFrameRender!!,
                    onSaveTimelapseRecording
                )
            }
        }
    }
}

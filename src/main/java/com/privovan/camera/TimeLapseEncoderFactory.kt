/*
 * Keeps the context, camera feed and shared EGL context, so each create call builds a new encoder
 * for one output file and overlay stream, which starts collecting at once.
 */
package com.privovan.camera

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import kotlinx.coroutines.flow.Flow
import org.webrtc.EglBase

class TimeLapseEncoderFactory(
	private val context: Context,
	private val cameraVideoFrameFeed: CameraVideoFrameFeed,
	private val sharedEglContext: EglBase,
) {
	fun create(
		outputFile: File,
		overlayBitmaps: Flow<Bitmap>,
	): TimeLapseEncoder {
		return TimeLapseEncoder(
			context = context,
			outputFile = outputFile,
			overlayBitmaps = overlayBitmaps,
			cameraVideoFrameFeed = cameraVideoFrameFeed,
			sharedEglContext = sharedEglContext,
		)
	}
}

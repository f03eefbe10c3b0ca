/*
 * Dagger module of the camera side (the app graph, AppComponentFactory, builds one instance): the
 * vision settings, the front-facing camera's id for CameraVideoFrameFeed, and WorkManager. The
 * front camera is the first that Android's camera service lists as facing front; none gives null.
 */
package com.privovan.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import androidx.work.WorkManager
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit

@Module
class CameraModule {

    @Provides
    fun provideTonalVisionConfig(): TonalVisionConfig = TonalVisionConfig(
        cameraCaptureResolution = Size(1280, 720),
        webrtcVideoStreamResolution = Size(640, 360),
        cameraCaptureFps = 30,
        webrtcVideoStreamBitrate = 1_000_000,
        workoutVideoStorageMaxSizeBytes = 1024L * 1024 * 1024,
        workoutUploadStorageMaxAgeMs = TimeUnit.DAYS.toMillis(7),
    )

    @Provides
    @FrontFacingCameraName
    fun provideFrontFacingCameraName(context: Context): String? {
        val cameraManager = context.getSystemService(CameraManager::class.java) ?: return null
        return cameraManager.cameraIdList.firstOrNull { id ->
            cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING) ==
                CameraCharacteristics.LENS_FACING_FRONT
        }
    }

    @Provides
    fun provideWorkManager(context: Context): WorkManager = WorkManager.getInstance(context)
}

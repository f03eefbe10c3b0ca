/*
 * The start command's camera setting, off by default: -Dcamera.timelapseProfiles=true (or
 * CAMERA_TIMELAPSE_PROFILES=true) gives the device a back camera whose camcorder profiles include
 * the time-lapse ones (480p, 720p, 1080p; H.264 in MP4 at 30 fps), which the workout time-lapse
 * picks its profile from. Without it the time-lapse recorder can't be prepared, as on a device
 * without those profiles.
 */
package com.privovan.companion.start

import android.hardware.Camera
import android.media.CamcorderProfile
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera

object CameraStartDevice {
    fun install() {
        val setting = startSetting("camera.timelapseProfiles", "CAMERA_TIMELAPSE_PROFILES")
        if (setting.toBoolean()) addTimeLapseProfiles()
    }

    fun addTimeLapseProfiles() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        for ((quality, width, height) in listOf(
            Triple(CamcorderProfile.QUALITY_TIME_LAPSE_480P, 640, 480),
            Triple(CamcorderProfile.QUALITY_TIME_LAPSE_720P, 1280, 720),
            Triple(CamcorderProfile.QUALITY_TIME_LAPSE_1080P, 1920, 1080),
        )) {
            // duration, quality, MPEG_4, H264, bit rate, fps, size, then AAC audio (unused in time-lapse)
            ShadowCamcorderProfile.addProfile(
                0, quality,
                ShadowCamcorderProfile.createProfile(30, quality, 2, 2, 8_000_000, 30, width, height, 3, 96_000, 48_000, 1),
            )
        }
    }
}

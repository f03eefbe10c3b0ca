/*
 * Single-argument callback that pushes camera events into the plugin's state. The eventType chosen
 * at construction decides which kind of value it expects and where that value is stored.
 */
package com.privovan.companion;

import com.privovan.camera.CameraPreviewInfo;
import com.privovan.camera.VideoRecordingStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CameraEventHandler extends Lambda implements Function1 {
    // 0 forwards camera preview info; any other value forwards the recording status
    public final int eventType;
    public final FormCameraPlugin plugin;

    public CameraEventHandler(FormCameraPlugin formCameraPlugin, int eventType) {
        super(1);
        this.eventType = eventType;
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (eventType) {
            case 0:
                {
                    // Type 0 expects a CameraPreviewInfo and hands it to tryEmit of
                    // plugin.cameraPreviewInfo; a value of any other type throws
                    // ClassCastException.
                    CameraPreviewInfo cameraPreviewInfo = (CameraPreviewInfo) obj;
                    plugin.getCameraPreviewInfo().tryEmit(cameraPreviewInfo);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Every other type, for example 1, expects a VideoRecordingStatus and sets it
                    // as the value of plugin.videoRecordingStatus.
                    VideoRecordingStatus videoRecordingStatus = (VideoRecordingStatus) obj;
                    plugin.getVideoRecordingStatus().setValue(videoRecordingStatus);
                    return Unit.INSTANCE;
                }
        }
    }
}

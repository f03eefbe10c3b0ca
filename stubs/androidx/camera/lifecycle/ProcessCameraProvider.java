/*
 * Stand-in for CameraX's ProcessCameraProvider: the process-wide camera provider. The host has no
 * camera hardware, so no cameras are available and nothing is bound.
 */
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.CameraInfo;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.Collections;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private int boundUseCases;

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public List<CameraInfo> getAvailableCameraInfos() {
        return Collections.emptyList();
    }

    public void unbindAll() {
        boundUseCases = 0;
    }
}

/*
 * Handles each CameraFrame: the first one also sends a CameraPreviewInfo carrying the frame's
 * width and height to onPreview, and every frame's VideoFrame then goes to the
 * SurfaceTextureEglRenderer. The AtomicBoolean comes from the creator and must start true for any
 * report; setting it back to true makes the next frame report again.
 */
package com.privovan.camera;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FirstFrameCallback extends Lambda implements Function1 {
  public final AtomicBoolean firstFrame;

  public final Function1 onPreview;

  public final SurfaceTextureEglRenderer eglRenderer;

  public FirstFrameCallback(AtomicBoolean firstFrame, Function1 onPreview,
      SurfaceTextureEglRenderer eglRenderer) {
    super(1);
    this.firstFrame = firstFrame;
    this.onPreview = onPreview;
    this.eglRenderer = eglRenderer;
  }

  @Override
public final Object invoke(Object obj) {
    CameraFrame cameraFrame = (CameraFrame) obj;
    Intrinsics.checkNotNullParameter(cameraFrame, "cameraFrame");
    // Report the preview size only for the first frame.
    if (firstFrame.compareAndSet(true, false)) {
      // compareAndSet flips the flag atomically, so even with frames on several threads only one
      // call reaches this report.
      CameraPreviewInfo cameraPreviewInfo = new CameraPreviewInfo(cameraFrame.getVideoFrame().getRotatedWidth(), cameraFrame.getVideoFrame().getRotatedHeight(), 0, true, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
      onPreview.invoke(cameraPreviewInfo);
    }
    // The renderer also gets the first frame, after its preview info has been sent.
    eglRenderer.onFrame(cameraFrame.getVideoFrame());
    return Unit.INSTANCE;
  }
}

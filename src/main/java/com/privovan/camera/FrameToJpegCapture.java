/*
 * Turns a CameraFrame into JPEG bytes kept in the shared jpegHolder: the frame's buffer is
 * converted to I420, then to a Bitmap, rotated by the frame's rotation value and compressed. Once
 * jpegHolder holds bytes, later frames skip the conversion, but qc.B_2.h is called with the scope
 * on every invocation.
 */
package com.privovan.camera;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

import org.webrtc.VideoFrame;

public final class FrameToJpegCapture extends Lambda implements Function1 {
  public final Ref.ObjectRef jpegHolder;

  public final CoroutineScope scope;

  public FrameToJpegCapture(Ref.ObjectRef jpegHolder, CoroutineScope scope) {
    super(1);
    this.jpegHolder = jpegHolder;
    this.scope = scope;
  }

  @Override
public final Object invoke(Object obj) {
    byte[] jpegBytes;
    CameraFrame frame = (CameraFrame) obj;
    Intrinsics.checkNotNullParameter(frame, "frame");
    // Only the first frame is captured.
    if (this.jpegHolder.element == null) {
      VideoFrame.I420Buffer i420 = frame.getVideoFrame().getBuffer().toI420();
      Bitmap bitmap = null;
      if (i420 != null) {
        Bitmap unrotatedBitmap = ImageUtilsKt.toBitmap(i420);
        i420.release();
        if (unrotatedBitmap != null) {
          bitmap = ImageUtilsKt.rotate(unrotatedBitmap, frame.getVideoFrame().getRotation());
        }
      }
      Ref.ObjectRef objectRef = this.jpegHolder;
      if (bitmap != null) {
        jpegBytes = ImageUtilsKt.toJpegByteArray(bitmap);
      } else {
        // If any conversion step gives null, the holder is set back to null, so the check above
        // lets a later frame try again.
        jpegBytes = null;
      }
      objectRef.element = jpegBytes;
    }
    kotlinx.coroutines.CoroutineScopeKt.cancel(this.scope, null);
    return Unit.INSTANCE;
  }
}

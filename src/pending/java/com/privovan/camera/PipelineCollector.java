/*
 * Routes each emitted value by the kind fixed at construction and treats target as a different
 * type per kind. Kinds 0 and 1 take Pose values: kind 0 builds a CameraPreviewInfo for a callback,
 * and kind 1 passes the pose on. Kind 2 renders TextureFrames through a VisionPipelineImpl, kind 3
 * hands any value to an accept method, and every other kind uses an r2.b0_2.
 */
package com.privovan.camera;

import android.graphics.RectF;
import android.util.Log;

import com.google.mediapipe.framework.TextureFrame;
import com.privovan.posedetection.Pose;
import com.privovan.posedetection.PoseKt;

import kotlin.jvm.functions.Function1;

import vision.VisionPipelineImpl;

// Flow collector; kind selects what is done with each emitted value.
public final class PipelineCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final Object target;

    public PipelineCollector(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        switch (kind) {
            case 0:
                {
                    Pose pose = (Pose) value;
                    // The preview info takes the four edges of this rectangle and the pose's frame
                    // size, with its third and fourth values fixed at 0 and true.
                    RectF boundaries = PoseKt.getBoundaries(pose);
                    float horizontalCameraAngle = PoseKt.getHorizontalCameraAngle(pose);
                    Float angle = new Float(horizontalCameraAngle);
                    // A NaN angle becomes null and then 0.0F, so an uncomputable angle is reported
                    // as 0. A finite value such as 12.5 passes through unchanged.
                    if (Float.isNaN(angle.floatValue())) {
                        angle = null;
                    }
                    float cameraAngle = angle != null ? angle.floatValue() : 0.0F;
                    ((Function1) this.target)
                            .invoke(new CameraPreviewInfo(pose.getFrameWidth(), pose.getFrameHeight(), 0, true, cameraAngle,
                            boundaries.left, boundaries.top, boundaries.right, boundaries.bottom));
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    // The target is cast through nw.v_2 to nw.l_2, and the pose goes to f
                    // unchanged.
                    Pose pose = (Pose) value;
                    ((nw.l_2) (nw.v_2) this.target).f(pose);
                    return kotlin.Unit.INSTANCE;
                }
            case 2:
                {
                    TextureFrame frame = (TextureFrame) value;
                    VisionPipelineImpl pipeline = (VisionPipelineImpl) this.target;
                    // Any Exception during scaling or rendering is logged and swallowed, so
                    // collection continues with the next frame. frameCount rises only after
                    // renderer.c returns, so failed frames are not counted.
                    try {
                        ct.h_2 scale = pipeline.computeScale(frame.getWidth(), frame.getHeight());
                        h.h_2 renderer = pipeline.frameRenderer;
                        float scaleX = ((Number) scale.a).floatValue();
                        float scaleY = ((Number) scale.b).floatValue();
                        // The pair's a and b values are written onto the renderer before c(frame)
                        // runs.
                        renderer.e = scaleX;
                        renderer.f = scaleY;
                        renderer.c(frame);
                        pipeline.frameCount += 1L;
                    } catch (Exception e) {
                        Log.e("VisionPipelineImpl", "Error processing frame: " + e.getMessage(), e);
                    }
                    return kotlin.Unit.INSTANCE;
                }
            // The value is passed to accept without any cast.
            case 3:
                ((k2.a_2) this.target).accept(value);
                return kotlin.Unit.INSTANCE;
            default:
                {
                    // The cast only checks the type; the value is not used afterwards.
                    kotlin.Unit unit = (kotlin.Unit) value;
                    r2.b0_2 dataStore = (r2.b0_2) this.target;
                    Object result;
                    // Re-read only when the current state is not already final.
                    if (!(dataStore.h.b() instanceof r2.l0_2)) {
                        result = r2.b0_2.e(dataStore, true, continuation);
                        // The COROUTINE_SUSPENDED marker is returned unchanged. Any other result
                        // is dropped in favour of kotlin.Unit.INSTANCE.
                        if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return result;
                        }
                    }
                    result = kotlin.Unit.INSTANCE;
                    return result;
                }
        }
    }
}

/*
 * Coroutine body that turns one CameraPreviewInfo into JSON with the plugin's
 * cameraPreviewInfoAdapter. The info and the plugin are captured at construction, and create
 * copies both into a new instance for each run. invokeSuspend returns the toJson result as the
 * coroutine's value rather than a fixed marker.
 */
package com.privovan.companion;

import com.privovan.camera.CameraPreviewInfo;

import kotlin.jvm.functions.Function2;

public final class CameraPreviewInfoJsonLambda extends Pa.i_2 implements Function2 {
    public final CameraPreviewInfo $info;
    public final FormCameraPlugin this$0;

    public CameraPreviewInfoJsonLambda(FormCameraPlugin formCameraPlugin, CameraPreviewInfo cameraPreviewInfo, Na.f_2 continuation) {
        super(2, continuation);
        this.this$0 = formCameraPlugin;
        this.$info = cameraPreviewInfo;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object producerScope, Object continuation) {
        return ((CameraPreviewInfoJsonLambda) create((qc.y_2) producerScope, (Na.f_2) continuation)).invokeSuspend(Ia.p_2.a);
    }

    @Override
    public final Na.f_2 create(Object obj, Na.f_2 continuation) {
        return new CameraPreviewInfoJsonLambda(this.this$0, this.$info, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Oa.a_2 coroutineSuspended = Oa.a_2.COROUTINE_SUSPENDED;
        m3.i_2.A(obj);
        // Nothing suspends here, so the result is ready on the first run and any exception from
        // toJson reaches the caller directly.
        return this.this$0.cameraPreviewInfoAdapter.toJson(this.$info);
    }
}

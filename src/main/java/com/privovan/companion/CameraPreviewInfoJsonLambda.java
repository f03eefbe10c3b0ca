/*
 * Coroutine body that turns one CameraPreviewInfo into JSON with the plugin's
 * cameraPreviewInfoAdapter. The info and the plugin are captured at construction, and create
 * copies both into a new instance for each run. invokeSuspend returns the toJson result as the
 * coroutine's value rather than a fixed marker.
 */
package com.privovan.companion;

import com.privovan.camera.CameraPreviewInfo;

import kotlin.jvm.functions.Function2;

public final class CameraPreviewInfoJsonLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final CameraPreviewInfo $info;
    public final FormCameraPlugin this$0;

    public CameraPreviewInfoJsonLambda(FormCameraPlugin formCameraPlugin, CameraPreviewInfo cameraPreviewInfo, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = formCameraPlugin;
        this.$info = cameraPreviewInfo;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object producerScope, Object continuation) {
        return ((CameraPreviewInfoJsonLambda) create((kotlinx.coroutines.CoroutineScope) producerScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CameraPreviewInfoJsonLambda(this.this$0, this.$info, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Nothing suspends here, so the result is ready on the first run and any exception from
        // toJson reaches the caller directly.
        return this.this$0.getCameraPreviewInfoAdapter().toJson(this.$info);
    }
}

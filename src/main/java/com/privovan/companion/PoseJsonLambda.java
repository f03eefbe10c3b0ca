/*
 * Coroutine body that converts one Pose with the plugin's poseJsonAdapter, calling toJsonValue
 * rather than the toJson used for camera preview info. Each run works on a copy made by create
 * that keeps the same plugin and pose.
 */
package com.privovan.companion;

import com.privovan.posedetection.Pose;

import kotlin.jvm.functions.Function2;

public final class PoseJsonLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Pose $pose;
    public final FormCameraPlugin this$0;

    public PoseJsonLambda(FormCameraPlugin formCameraPlugin, Pose pose, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = formCameraPlugin;
        this.$pose = pose;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object producerScope, Object continuation) {
        return ((PoseJsonLambda) create((kotlinx.coroutines.CoroutineScope) producerScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PoseJsonLambda(this.this$0, this.$pose, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The converted value becomes the coroutine's result, and nothing suspends along the way.
        return this.this$0.getPoseJsonAdapter().toJsonValue(this.$pose);
    }
}

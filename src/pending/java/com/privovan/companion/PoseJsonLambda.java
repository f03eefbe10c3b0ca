/*
 * Coroutine body that converts one Pose with the plugin's poseJsonAdapter, calling toJsonValue
 * rather than the toJson used for camera preview info. Each run works on a copy made by create
 * that keeps the same plugin and pose.
 */
package com.privovan.companion;

import com.privovan.posedetection.Pose;

import kotlin.jvm.functions.Function2;

public final class PoseJsonLambda extends Pa.i_2 implements Function2 {
    public final Pose $pose;
    public final FormCameraPlugin this$0;

    public PoseJsonLambda(FormCameraPlugin formCameraPlugin, Pose pose, Na.f_2 continuation) {
        super(2, continuation);
        this.this$0 = formCameraPlugin;
        this.$pose = pose;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object producerScope, Object continuation) {
        return ((PoseJsonLambda) create((qc.y_2) producerScope, (Na.f_2) continuation)).invokeSuspend(Ia.p_2.a);
    }

    @Override
    public final Na.f_2 create(Object obj, Na.f_2 continuation) {
        return new PoseJsonLambda(this.this$0, this.$pose, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Oa.a_2 coroutineSuspended = Oa.a_2.COROUTINE_SUSPENDED;
        m3.i_2.A(obj);
        // The converted value becomes the coroutine's result, and nothing suspends along the way.
        return this.this$0.poseJsonAdapter.toJsonValue(this.$pose);
    }
}

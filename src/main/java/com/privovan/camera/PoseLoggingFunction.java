/*
 * Wraps a PoseDetectionDataLogger in a two-argument suspend function that logs each Pose it
 * receives. invoke copies itself through create with the pose, then runs invokeSuspend, which
 * hands that pose to the logger and finishes without ever suspending.
 */
package com.privovan.camera;

import com.privovan.posedetection.Pose;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PoseLoggingFunction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create on the fresh copy, and cast to Pose by invokeSuspend.
     */
    public Object pose;
    public final PoseDetectionDataLogger logger;

    public PoseLoggingFunction(PoseDetectionDataLogger logger, Continuation completion) {
        super(2, completion);
        this.logger = logger;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        PoseLoggingFunction poseLoggingFunction = new PoseLoggingFunction(this.logger, completion);
        poseLoggingFunction.pose = value;
        return poseLoggingFunction;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        Unit unit = Unit.INSTANCE;
        ((PoseLoggingFunction) create((Pose) value, (Continuation) continuation)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        this.logger.log((Pose) this.pose);
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body run for a method call that stops video recording. It reads workoutSetSession from
 * the plugin each time it runs, so it acts on whichever session is current, and calls
 * stopRecording only if that field is non-null.
 */
package com.privovan.companion;

import com.privovan.camera.WorkoutSetSession;
import com.privovan.companion.flutter.MethodCallScope;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StopRecordingAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FormCameraPlugin plugin;

    public StopRecordingAction(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = formCameraPlugin;
    }

    /**
     * Returns a new instance tied to the same plugin and the given continuation; the first
     * argument is discarded.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopRecordingAction(this.plugin, continuation);
    }

    @Override
    public final Object invoke(Object methodCallScope, Object continuation) {
        return ((StopRecordingAction) create((MethodCallScope) methodCallScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        WorkoutSetSession workoutSetSession =
                this.plugin.getWorkoutSetSession();
        // With no session the call does nothing and the body still returns Unit.
        if (workoutSetSession != null) {
            workoutSetSession.stopRecording();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body run for a method call that pauses video recording. It reads the plugin's current
 * workoutSetSession and calls pauseRecording on it when one exists. It finishes with Unit either
 * way, so with no session it does nothing.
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

public final class PauseRecordingAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FormCameraPlugin plugin;

    public PauseRecordingAction(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = formCameraPlugin;
    }

    /**
     * Builds a fresh instance bound to the same plugin. The incoming scope argument is not kept,
     * since the body never uses it.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PauseRecordingAction(this.plugin, continuation);
    }

    @Override
    public final Object invoke(Object methodCallScope, Object continuation) {
        return ((PauseRecordingAction) create((MethodCallScope) methodCallScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before any session is touched.
        ResultKt.throwOnFailure(obj);
        WorkoutSetSession workoutSetSession =
                this.plugin.getWorkoutSetSession();
        if (workoutSetSession != null) {
            workoutSetSession.pauseRecording();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Stops recording on the plugin's current workout-set session, as a coroutine body that takes a
 * MethodCallScope. invoke gets a fresh instance from create, bound to the caller's continuation,
 * and runs invokeSuspend on it straight away. That reads plugin.workoutSetSession and calls
 * stopRecording. When no session is set, the method returns Unit without doing anything.
 */
package com.privovan.companion;

import com.privovan.camera.WorkoutSetSession;
import com.privovan.companion.flutter.MethodCallScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StopRecordingHandler extends SuspendLambda implements Function2<MethodCallScope, Continuation<? super Unit>, Object> {
    public final FormCameraPlugin plugin;

    public StopRecordingHandler(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopRecordingHandler(this.plugin, continuation);
    }

    @Override
    public final Object invoke(MethodCallScope methodCallScope, Continuation<? super Unit> continuation) {
        return ((StopRecordingHandler) create(methodCallScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        WorkoutSetSession workoutSetSession;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Failure results are rethrown first, so stopRecording runs only on a successful
        // resumption.
        ResultKt.throwOnFailure(obj);
        workoutSetSession = this.plugin.getWorkoutSetSession();
        if (workoutSetSession != null) {
            workoutSetSession.stopRecording();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Pauses recording on the plugin's current workout-set session, as a coroutine body that takes a
 * MethodCallScope. invoke uses create to build a fresh instance bound to the caller's continuation
 * and runs it at once with Unit. invokeSuspend then reads plugin.workoutSetSession and calls
 * pauseRecording on it. If there is no session, nothing happens, and the call still completes with
 * Unit.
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

public final class PauseRecordingHandler extends SuspendLambda implements Function2<MethodCallScope, Continuation<? super Unit>, Object> {
    public final FormCameraPlugin plugin;

    public PauseRecordingHandler(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PauseRecordingHandler(this.plugin, continuation);
    }

    @Override
    public final Object invoke(MethodCallScope methodCallScope, Continuation<? super Unit> continuation) {
        // The scope is handed to create but not stored, and each call gets its own instance, so
        // one invocation's coroutine state never reaches another.
        return ((PauseRecordingHandler) create(methodCallScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        WorkoutSetSession workoutSetSession;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A coroutine resumed with a failure rethrows here, before the session is touched.
        ResultKt.throwOnFailure(obj);
        workoutSetSession = this.plugin.getWorkoutSetSession();
        if (workoutSetSession != null) {
            workoutSetSession.pauseRecording();
        }
        return Unit.INSTANCE;
    }
}

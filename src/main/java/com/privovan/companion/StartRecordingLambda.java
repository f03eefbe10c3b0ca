/*
 * Coroutine body that asks the plugin's current workout set session to start recording. invoke
 * makes a fresh copy through create that is bound to the same FormCameraPlugin, then runs it.
 * invokeSuspend reads workoutSetSession only when it runs, so a session opened or cleared before
 * that moment decides the outcome.
 */
package com.privovan.companion;

import com.privovan.camera.WorkoutSetSession;
import com.privovan.companion.flutter.MethodCallScope;

import kotlin.jvm.functions.Function2;

public final class StartRecordingLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<MethodCallScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> {
    public final FormCameraPlugin this$0;

    public StartRecordingLambda(FormCameraPlugin formCameraPlugin, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = formCameraPlugin;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(MethodCallScope methodCallScope, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return ((StartRecordingLambda) create(methodCallScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new StartRecordingLambda(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        WorkoutSetSession workoutSetSession = this.this$0.getWorkoutSetSession();
        // With no session open the body does nothing and still completes normally.
        if (workoutSetSession != null) {
            workoutSetSession.startRecording();
        }
        return kotlin.Unit.INSTANCE;
    }
}

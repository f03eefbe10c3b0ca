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

public final class StartRecordingLambda extends Pa.i_2 implements Function2 {
    public final FormCameraPlugin this$0;

    public StartRecordingLambda(FormCameraPlugin formCameraPlugin, Na.f_2 continuation) {
        super(2, continuation);
        this.this$0 = formCameraPlugin;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object methodCallScope, Object continuation) {
        return ((StartRecordingLambda) create((MethodCallScope) methodCallScope, (Na.f_2) continuation)).invokeSuspend(Ia.p_2.a);
    }

    @Override
    public final Na.f_2 create(Object obj, Na.f_2 continuation) {
        return new StartRecordingLambda(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Oa.a_2 coroutineSuspended = Oa.a_2.COROUTINE_SUSPENDED;
        m3.i_2.A(obj);
        WorkoutSetSession workoutSetSession = this.this$0.workoutSetSession;
        // With no session open the body does nothing and still completes normally.
        if (workoutSetSession != null) {
            workoutSetSession.startRecording();
        }
        return Ia.p_2.a;
    }
}

/*
 * Resumes recording on the plugin's current workout-set session, as a coroutine body that takes a
 * MethodCallScope. invoke makes a new instance through create for the caller's continuation and
 * runs it immediately. invokeSuspend looks up plugin.workoutSetSession at that moment and calls
 * resumeRecording. A null session is skipped, and the result is still Unit.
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

public final class ResumeRecordingHandler extends SuspendLambda implements Function2<MethodCallScope, Continuation<? super Unit>, Object> {
    public final FormCameraPlugin plugin;

    public ResumeRecordingHandler(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResumeRecordingHandler(this.plugin, continuation);
    }

    @Override
    public final Object invoke(MethodCallScope methodCallScope, Continuation<? super Unit> continuation) {
        return ((ResumeRecordingHandler) create(methodCallScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        WorkoutSetSession workoutSetSession;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The field is copied into a local once, so the null check and the call always act on the
        // same session reference.
        workoutSetSession = this.plugin.getWorkoutSetSession();
        if (workoutSetSession != null) {
            workoutSetSession.resumeRecording();
        }
        return Unit.INSTANCE;
    }
}

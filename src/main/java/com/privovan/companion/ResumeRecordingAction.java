/*
 * Coroutine body run for a method call that resumes video recording. It looks up the plugin's
 * workoutSetSession at run time and calls resumeRecording only when that field is non-null.
 * Calling it with no active session does nothing and still completes with Unit.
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

public final class ResumeRecordingAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FormCameraPlugin plugin;

    public ResumeRecordingAction(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResumeRecordingAction(this.plugin, continuation);
    }

    /**
     * Starts a new instance through create and runs its body at once with Unit as the resume
     * value; the method-call scope is cast but then dropped.
     */
    @Override
    public final Object invoke(Object methodCallScope, Object continuation) {
        return ((ResumeRecordingAction) create((MethodCallScope) methodCallScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        WorkoutSetSession workoutSetSession =
                this.plugin.getWorkoutSetSession();
        if (workoutSetSession != null) {
            workoutSetSession.resumeRecording();
        }
        return Unit.INSTANCE;
    }
}

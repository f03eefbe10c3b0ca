/*
 * A two-argument suspend predicate that reports whether a recorder state is terminal. It returns
 * true for WorkoutVideoRecorder.State.Idle, Completed or Failed, and false for anything else.
 * invoke goes through create to bind the state, then evaluates it in invokeSuspend without
 * suspending.
 */
package com.privovan.camera;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class TerminalStateFunction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    public TerminalStateFunction(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Always passes arity 2, whatever arity this instance was built with.
        TerminalStateFunction terminalStateFunction = new TerminalStateFunction(2, completion);
        terminalStateFunction.state = value;
        return terminalStateFunction;
    }

    @Override
    public final Object invoke(Object workoutHook, Object continuation) {
        return ((TerminalStateFunction) create((CameraMarker) workoutHook, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CameraMarker workoutHook = (CameraMarker) this.state;
        // instanceof is false for null, so a null state yields false. The result is boxed as a
        // Boolean.
        return workoutHook instanceof WorkoutVideoRecorder.State.Idle ? true : workoutHook instanceof WorkoutVideoRecorder.State.Completed ? true : workoutHook instanceof WorkoutVideoRecorder.State.Failed;
    }
}

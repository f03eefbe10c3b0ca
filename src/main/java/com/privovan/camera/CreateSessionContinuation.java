package com.privovan.camera;

import kotlin.jvm.functions.Function1;

/**
 * Holds the values that WorkoutSession.Factory.create needs across a suspension: a flag, a
 * callback, a name, a renderer and the resumed result. None of them is set in this class.
 */
public final class CreateSessionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean flag;
    public Object result;
    public int labelState;
    public Function1 callback;
    public String name;
    public TimeLapseOverlayRenderer renderer;
    public final WorkoutSession.Factory factory;

    public CreateSessionContinuation(WorkoutSession.Factory factory, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.factory = factory;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        // Fixed arguments (false, null, null) are passed here, so on resumption the values come
        // only from this object.
        return factory.create(false, null, null, this);
    }
}

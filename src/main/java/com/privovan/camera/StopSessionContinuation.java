/*
 * Resumes WorkoutSession.stop. It saves the resumed value, flags labelState and calls stop(false,
 * this), returning its result unchanged. The flag field is not touched here.
 */
package com.privovan.camera;

public final class StopSessionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean flag;
    public Object result;
    public int labelState;
    public final WorkoutSession session;

    public StopSessionContinuation(WorkoutSession session, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        return session.stop(false, this);
    }
}

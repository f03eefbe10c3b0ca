/*
 * Resumes WorkoutSetSession.stopAndDiscard. It stores the resumed value, sets the sign bit of
 * labelState and calls stopAndDiscard again with this object.
 */
package com.privovan.camera;

public final class StopAndDiscardContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final WorkoutSetSession session;

    public StopAndDiscardContinuation(WorkoutSetSession session, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        return session.stopAndDiscard(this);
    }
}

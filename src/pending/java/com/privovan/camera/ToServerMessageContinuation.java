/*
 * Resumes the toServerMessage work of WorkoutSetSession through its static access method, with a
 * null message argument. A COROUTINE_SUSPENDED result is returned unchanged, and any other value
 * is wrapped in a new ct.j_2, matching the close continuation.
 */
package com.privovan.camera;

public final class ToServerMessageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final WorkoutSetSession session;

    public ToServerMessageContinuation(WorkoutSetSession session, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        Object serverMessageResult = WorkoutSetSession._access$toServerMessage_gIAlu_s(session, null, this);
        if (serverMessageResult == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return serverMessageResult;
        }
        return new ct.j_2(serverMessageResult);
    }
}

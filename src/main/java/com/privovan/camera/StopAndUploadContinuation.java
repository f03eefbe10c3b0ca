package com.privovan.camera;

/**
 * Holds everything WorkoutSetSession.stopAndUpload keeps across suspensions: the session id,
 * end-of-set info, a tag, a saved object, a caught Throwable and a flag. invokeSuspend passes
 * null, null, false and null for the real parameters, so resumption works only from these fields.
 */
public final class StopAndUploadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String sessionId;
    public WorkoutEndSetInfo endInfo;
    public String tag;
    public Object savedState;
    public Throwable error;
    public Object result;
    public int labelState;
    public boolean flag;
    public final WorkoutSetSession session;

    public StopAndUploadContinuation(WorkoutSetSession session, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        return session.stopAndUpload(null, null, false, null, this);
    }
}

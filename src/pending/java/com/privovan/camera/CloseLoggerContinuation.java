/*
 * Resumes PoseDetectionDataLogger.close_IoAF18A. It sets the resume flag and calls the method
 * again. Unlike the plain continuations, it passes the COROUTINE_SUSPENDED marker through
 * unchanged and wraps any other return value in a new ct.j_2.
 */
package com.privovan.camera;

public final class CloseLoggerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final PoseDetectionDataLogger logger;

    public CloseLoggerContinuation(PoseDetectionDataLogger logger, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.logger = logger;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        Object closeResult = logger.close_IoAF18A(this);
        if (closeResult == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return closeResult;
        }
        // The marker must not be wrapped, because the caller detects suspension only by comparing
        // identity with COROUTINE_SUSPENDED.
        return new ct.j_2(closeResult);
    }
}

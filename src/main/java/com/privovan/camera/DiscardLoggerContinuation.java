package com.privovan.camera;

/**
 * Resumes PoseDetectionDataLogger.discard after a suspension. It saves the resumed value and flags
 * labelState before calling discard with this object. savedState is kept on the object and is not
 * read or written here.
 */
public final class DiscardLoggerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object savedState;
    public Object result;
    public int labelState;
    public final PoseDetectionDataLogger logger;

    public DiscardLoggerContinuation(PoseDetectionDataLogger logger, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.logger = logger;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        return logger.discard(this);
    }
}

/*
 * Resumes PoseDetectionDataLogger.initDataLogger. invokeSuspend records the resumed value, sets
 * the sign bit of labelState and calls initDataLogger with this object. The FileNotFoundException
 * that call may raise passes straight through.
 */
package com.privovan.camera;

import java.io.FileNotFoundException;

public final class InitDataLoggerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final PoseDetectionDataLogger logger;

    public InitDataLoggerContinuation(PoseDetectionDataLogger logger, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.logger = logger;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        try {
            return logger.initDataLogger(this);
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception from invokeSuspend, which cannot declare it, unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}

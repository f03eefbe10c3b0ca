/*
 * Resumes GzipDataLoggerFactory.create after it suspends. invokeSuspend records the resumed value,
 * sets the sign bit of labelState and calls create with a null first argument and this object.
 */
package com.privovan.camera;

import java.io.FileNotFoundException;

public final class CreateGzipLoggerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final GzipDataLoggerFactory factory;

    public CreateGzipLoggerContinuation(GzipDataLoggerFactory factory, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.factory = factory;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        try {
            return factory.create(null, this);
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception from invokeSuspend, which cannot declare it, unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}

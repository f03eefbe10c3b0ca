/*
 * Holds the saved state for GzipDataLoggerFactory.create. Resuming records the result, sets
 * label's top bit to mark re-entry, and calls create again with a null first argument and itself.
 */
package com.privovan.camera;

import java.io.FileNotFoundException;

public final class CreateLoggerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final GzipDataLoggerFactory factory;
    public int label;
    public Object result;

    public CreateLoggerContinuation(GzipDataLoggerFactory gzipDataLoggerFactory, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.factory = gzipDataLoggerFactory;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        try {
            return this.factory.create(null, this);
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception from invokeSuspend, which cannot declare it, unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}

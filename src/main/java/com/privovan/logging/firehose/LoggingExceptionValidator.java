/*
 * Two shared function objects that take a LoggingException, cast it, pass it to i_2.f with the
 * label "it", and return p_2.a. The variant field picks a switch branch, but both branches run the
 * same steps, so primaryInstance and secondaryInstance act alike.
 */
package com.privovan.logging.firehose;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.privovan.logging.LoggingException;

import kotlin.jvm.functions.Function1;

/** Accepts a {@link LoggingException} and ignores it; both variants behave the same. */
public final class LoggingExceptionValidator extends Lambda implements Function1 {
    public static final LoggingExceptionValidator primaryInstance = new LoggingExceptionValidator(1, 0);
    public static final LoggingExceptionValidator secondaryInstance = new LoggingExceptionValidator(1, 1);
    public final int variant;

    public LoggingExceptionValidator(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // The cast throws ClassCastException when the argument is not a LoggingException.
                Intrinsics.checkNotNullParameter((LoggingException) obj, "it");
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((LoggingException) obj, "it");
                return Unit.INSTANCE;
        }
    }
}

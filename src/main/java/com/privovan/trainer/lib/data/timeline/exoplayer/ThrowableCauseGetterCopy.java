/*
 * Second property reference to Throwable.cause, kept as one shared instance. get casts its
 * argument to Throwable and returns getCause(), which is null when there is none.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import kotlin.jvm.internal.PropertyReference1Impl;

public final class ThrowableCauseGetterCopy extends PropertyReference1Impl {
    public static final ThrowableCauseGetterCopy CAUSE_GETTER_COPY = new ThrowableCauseGetterCopy(Throwable.class, "cause", "getCause()Ljava/lang/Throwable;", 0);

    public ThrowableCauseGetterCopy(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public Object get(Object obj) {
        return ((Throwable) obj).getCause();
    }
}

/*
 * Kotlin property reference to Throwable.cause, kept as one shared instance. get returns the given
 * Throwable's getCause(), which is null when no cause was set.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import Ya.PropertyReference1Impl;

public final class ThrowableCauseGetter extends PropertyReference1Impl {
    public static final ThrowableCauseGetter CAUSE_GETTER = new ThrowableCauseGetter(Throwable.class, "cause", "getCause()Ljava/lang/Throwable;", 0);

    public ThrowableCauseGetter(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public Object get(Object obj) {
        return ((Throwable) obj).getCause();
    }
}

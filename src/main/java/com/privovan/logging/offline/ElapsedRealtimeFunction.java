/*
 * Shared no-argument function object returning SystemClock.elapsedRealtime(), the milliseconds
 * since boot including deep sleep, boxed as a Long. Unlike uptimeMillis, this value keeps
 * advancing while the device sleeps.
 */
package com.privovan.logging.offline;

import android.os.SystemClock;

/** Function reference to {@link SystemClock#elapsedRealtime()}. */
public final class ElapsedRealtimeFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final ElapsedRealtimeFunction instance = new ElapsedRealtimeFunction("elapsedRealtime", 0, 0, SystemClock.class, "elapsedRealtime()J");

    public ElapsedRealtimeFunction(String name, int arity, int flags, Class owner, String signature) {
        super(arity, owner, name, signature, flags);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SystemClock.elapsedRealtime();
    }
}

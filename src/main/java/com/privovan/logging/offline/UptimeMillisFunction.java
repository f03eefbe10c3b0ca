/*
 * Shared no-argument function object that returns SystemClock.uptimeMillis(), the milliseconds
 * since boot not counting deep sleep, boxed as a Long. The super call records its name, owner
 * class and JVM signature.
 */
package com.privovan.logging.offline;

import android.os.SystemClock;

/** Function reference to {@link SystemClock#uptimeMillis()}. */
public final class UptimeMillisFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final UptimeMillisFunction instance = new UptimeMillisFunction("uptimeMillis", 0, 0, SystemClock.class, "uptimeMillis()J");

    public UptimeMillisFunction(String name, int arity, int flags, Class owner, String signature) {
        super(arity, owner, name, signature, flags);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SystemClock.uptimeMillis();
    }
}

/*
 * Shared one-argument function that reads any Number through intValue and returns that value minus
 * one, boxed. Integer.MIN_VALUE wraps around to Integer.MAX_VALUE.
 */
package com.privovan.logging.offline;

import kotlin.jvm.functions.Function1;

public final class DecrementFunction extends Ya.k implements Function1 {
    public static final DecrementFunction instance = new DecrementFunction(1);

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int value = ((Number) obj).intValue();
        return Integer.valueOf(value - 1);
    }

    public DecrementFunction(int arity) {
        super(arity);
    }
}

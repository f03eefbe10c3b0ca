/*
 * Shared one-argument function that reads any Number through intValue and returns that value plus
 * one, boxed. Integer.MAX_VALUE wraps around to Integer.MIN_VALUE.
 */
package com.privovan.logging.offline;

import kotlin.jvm.functions.Function1;

public final class IncrementFunction extends Ya.k implements Function1 {
    public static final IncrementFunction instance = new IncrementFunction(1);

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int value = ((Number) obj).intValue();
        return Integer.valueOf(value + 1);
    }

    public IncrementFunction(int arity) {
        super(arity);
    }
}

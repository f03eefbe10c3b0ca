/*
 * One-argument function that ignores its input and always returns Boolean.TRUE, with one shared
 * instance of arity 1.
 */
package com.privovan.trainer.lib.data.timeline;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class AlwaysTrueFunction extends Lambda implements Function1 {
    public static final AlwaysTrueFunction ALWAYS_TRUE = new AlwaysTrueFunction(1);

    public AlwaysTrueFunction(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object o) {
        return Boolean.TRUE;
    }
}

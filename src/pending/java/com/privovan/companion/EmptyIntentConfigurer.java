/*
 * Intent configurer for callers that need no extras; the single shared instance checks the intent
 * it is given and returns without changing it.
 */
package com.privovan.companion;

import android.content.Intent;

import kotlin.jvm.functions.Function1;

/** Leaves the intent unchanged. */
public final class EmptyIntentConfigurer extends Ya.k implements Function1 {
    public static final EmptyIntentConfigurer instance = new EmptyIntentConfigurer(1);

    public EmptyIntentConfigurer(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        Ya.i_2.f((Intent) obj, "$this$null");
        return Ia.p_2.a;
    }
}

/*
 * Intent configurer for callers that need no extras; the single shared instance checks the intent
 * it is given and returns without changing it.
 */
package com.privovan.companion;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Leaves the intent unchanged. */
public final class EmptyIntentConfigurer extends Lambda implements Function1 {
    public static final EmptyIntentConfigurer instance = new EmptyIntentConfigurer(1);

    public EmptyIntentConfigurer(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Intent) obj, "$this$null");
        return Unit.INSTANCE;
    }
}

/*
 * Builds a three-argument suspending step that takes a debug state and a boolean and returns them
 * paired in a kotlin.Pair, with the state first, which is the slot EventSinkForwarder reads.
 */
package com.privovan.timelineplayer.video;

import kotlin.Unit;

// Pairs the debug state with the combined boolean flag.
public final class StateFlagMapper extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public PlaybackDebugState state;
    public boolean flag;

    public StateFlagMapper(final int arity, final kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3) {
        final PlaybackDebugState state = (PlaybackDebugState) p1;
        final boolean flag = (Boolean) p2;
        final kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) p3;
        // Each call gets its own instance, so the stored state and flag are never shared between
        // calls.
        final StateFlagMapper mapper = new StateFlagMapper(3, completion);
        mapper.state = state;
        mapper.flag = flag;
        return mapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        return new kotlin.Pair(this.state, Boolean.valueOf(this.flag));
    }
}

/*
 * Builds a three-argument suspending step that takes a debug state and a boolean and returns them
 * paired in a ct.h_2, with the state first, which is the slot EventSinkForwarder reads.
 */
package com.privovan.timelineplayer.video;

import ct.p_2;

// Pairs the debug state with the combined boolean flag.
public final class StateFlagMapper extends kt.i implements st.b_2 {
    public PlaybackDebugState state;
    public boolean flag;

    public StateFlagMapper(final int arity, final ht.e_2 completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3) {
        final PlaybackDebugState state = (PlaybackDebugState) p1;
        final boolean flag = (Boolean) p2;
        final ht.e_2 completion = (ht.e_2) p3;
        // Each call gets its own instance, so the stored state and flag are never shared between
        // calls.
        final StateFlagMapper mapper = new StateFlagMapper(3, completion);
        mapper.state = state;
        mapper.flag = flag;
        return mapper.invokeSuspend(p_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        jx.g_2.N(result);
        return new ct.h_2(this.state, Boolean.valueOf(this.flag));
    }
}

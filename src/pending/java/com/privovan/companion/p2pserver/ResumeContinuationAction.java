/*
 * A no-argument callback that passes Unit to continuation.M and returns Unit when invoked.
 */
package com.privovan.companion.p2pserver;

import kotlin.Unit;

public final class ResumeContinuationAction extends Ya.k implements Xa.a_2 {
    /**
     * Selects a branch in invoke, but every value, 0 or any other, leads to the same call.
     */
    public final int kind;
    public final qc.n_2 continuation;

    public ResumeContinuationAction(qc.n_2 continuation, int kind) {
        super(0);
        this.kind = kind;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    Unit unit = Unit.INSTANCE;
                    continuation.M(unit);
                    return unit;
                }
            default:
                {
                    Unit unit = Unit.INSTANCE;
                    continuation.M(unit);
                    return unit;
                }
        }
    }
}

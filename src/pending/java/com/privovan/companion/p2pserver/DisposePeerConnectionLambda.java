/*
 * A suspend lambda that disposes the connection's native peerConnection when run in a coroutine
 * scope. It catches any failure and returns the outcome wrapped in Ia.j_2 instead of throwing.
 */
package com.privovan.companion.p2pserver;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DisposePeerConnectionLambda extends SuspendLambda implements Function2 {
    public Object scope;
    public final WebRtcPeerConnection connection;

    public DisposePeerConnectionLambda(WebRtcPeerConnection connection, Continuation completion) {
        super(2, completion);
        this.connection = connection;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        DisposePeerConnectionLambda lambda = new DisposePeerConnectionLambda(connection, completion);
        // The scope value is kept on the new instance, which is built fresh for each invocation.
        lambda.scope = value;
        return lambda;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DisposePeerConnectionLambda) create((qc.y_2) scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m3.i_2.A(result);
        qc.y_2 scope = (qc.y_2) this.scope;
        WebRtcPeerConnection connection = this.connection;
        Object outcome;
        try {
            // Disposal is attempted once; any Throwable is caught here, so it reaches the caller
            // only inside the returned wrapper.
            connection.peerConnection.dispose();
            outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            outcome = m3.i_2.l(th);
        }
        // On success the wrapper holds Unit; on failure it holds the value from m3.i_2.l.
        return new Ia.j_2(outcome);
    }
}

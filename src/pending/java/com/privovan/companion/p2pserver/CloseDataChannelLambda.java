/*
 * Shuts down a WebRtcPeerDataChannel when invoked with a Throwable cause. It calls inbox.j(null),
 * then closes the native DataChannel. A failure to close is logged as a warning rather than passed
 * on.
 */
package com.privovan.companion.p2pserver;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.webrtc.DataChannel;

public final class CloseDataChannelLambda extends SuspendLambda implements Function2 {
    public final WebRtcPeerDataChannel channel;

    public CloseDataChannelLambda(WebRtcPeerDataChannel channel, Continuation completion) {
        super(2, completion);
        this.channel = channel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CloseDataChannelLambda(channel, completion);
    }

    @Override
    public final Object invoke(Object cause, Object continuation) {
        // The cause argument is accepted but never read by the body, and invoke always returns
        // Unit.
        CloseDataChannelLambda lambda =
                (CloseDataChannelLambda) create((Throwable) cause, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        m3.i_2.A(result);
        WebRtcPeerDataChannel channel = this.channel;
        // Runs before close, so inbox.j is reached even when close later throws.
        channel.inbox.j(null);
        DataChannel dataChannel = channel.dataChannel;
        Object outcome;
        try {
            dataChannel.close();
            outcome = unit;
        } catch (Throwable th) {
            // Any Throwable from close is caught and handed to m3.i_2.l, so the lambda always
            // finishes normally.
            outcome = m3.i_2.l(th);
        }
        // A non-null Throwable from Ia.j_2.a on the outcome means close failed; the warning goes
        // to the owning connection's log.
        Throwable error = Ia.j_2.a(outcome);
        if (error != null) {
            channel.connection.getLog().w(error, "Failed to close data channel");
        }
        return unit;
    }
}

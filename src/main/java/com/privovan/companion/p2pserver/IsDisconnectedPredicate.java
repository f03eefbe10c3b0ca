/*
 * Suspend predicate over WebRTC peer connection states that yields true only for DISCONNECTED.
 * create copies the state into a new instance, so each test runs on its own object and the
 * receiving instance serves only as a template. invoke calls create and evaluates the result at
 * once; the body never suspends.
 */
package com.privovan.companion.p2pserver;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.webrtc.PeerConnection;

public final class IsDisconnectedPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object state;

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Arity 2 covers the state and the continuation.
      IsDisconnectedPredicate predicate = new IsDisconnectedPredicate(2, completion);
      predicate.state = value;
      return predicate;
   }

   @Override
   public final Object invoke(Object state, Object completion) {
      return ((IsDisconnectedPredicate) this.create((PeerConnection.PeerConnectionState) state, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // Every other state, including FAILED and CLOSED, gives false; the result is autoboxed to
      // Boolean.
      return (PeerConnection.PeerConnectionState) this.state == PeerConnection.PeerConnectionState.DISCONNECTED;
   }

   public IsDisconnectedPredicate(int arity, Continuation completion) {
      super(arity, completion);
   }
}

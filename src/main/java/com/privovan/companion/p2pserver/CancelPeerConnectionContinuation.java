/*
 * Handles the Flutter call that stops the peer connection. invoke uses create to make a fresh
 * instance and runs its body at once. The body cancels the plugin's connection scope with a
 * WebRtcConnectionCancellationException as the cause, then clears both the scope and connection
 * fields. Calling it with nothing running just leaves both fields null.
 */
package com.privovan.companion.p2pserver;

import com.privovan.companion.flutter.MethodCallScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class CancelPeerConnectionContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WebRtcClientPlugin plugin;

   public CancelPeerConnectionContinuation(WebRtcClientPlugin plugin, Continuation completion) {
      super(2, completion);
      this.plugin = plugin;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new CancelPeerConnectionContinuation(this.plugin, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CancelPeerConnectionContinuation continuation = (CancelPeerConnectionContinuation) this.create((MethodCallScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      WebRtcClientPlugin plugin = this.plugin;
      CoroutineScope scope = plugin.peerConnectionScope;
      if (scope != null) {
         CoroutineScopeKt.cancel(scope, new WebRtcConnectionCancellationException());
      }

      // Both fields are cleared even when the scope was already null. After this, the set-offset
      // call does nothing and a start call has no old scope to cancel.
      plugin.peerConnectionScope = null;
      plugin.peerConnection = null;
      return Unit.INSTANCE;
   }
}

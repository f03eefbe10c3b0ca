/*
 * Handles the Flutter call that sets the time sync offset. invoke takes the call scope and the
 * offset, builds a fresh instance carrying the offset, and runs its body at once. The body passes
 * the value to the plugin's current peer connection. The body never suspends, so invoke returns
 * Unit after it finishes.
 */
package com.privovan.companion.p2pserver;

import com.privovan.companion.flutter.MethodCallScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class SetTimeSyncOffsetContinuation extends SuspendLambda implements Function3<Object, Object, Object, Object> {
   public long timeSyncOffset;
   public final WebRtcClientPlugin plugin;

   public SetTimeSyncOffsetContinuation(WebRtcClientPlugin plugin, Continuation completion) {
      super(3, completion);
      this.plugin = plugin;
   }

   @Override
   public final Object invoke(Object scope, Object offset, Object completion) {
      MethodCallScope callScope = (MethodCallScope) scope;
      // Any Number is accepted; a double such as 1.9 is truncated to 1 by longValue.
      long it = ((Number) offset).longValue();
      SetTimeSyncOffsetContinuation continuation = new SetTimeSyncOffsetContinuation(this.plugin, (Continuation) completion);
      continuation.timeSyncOffset = it;
      Unit unit = Unit.INSTANCE;
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      long it = this.timeSyncOffset;
      // With no connection started, or after the cancel call cleared it, the offset is dropped; it
      // is not stored for a later connection.
      WebRtcPeerConnection connection = this.plugin.peerConnection;
      if (connection != null) {
         connection.setTimeSyncOffset(it);
      }

      return Unit.INSTANCE;
   }
}

/*
 * Handles the Flutter call that starts a peer connection. invoke unpacks the enabled flag and the
 * offset into a fresh instance and runs its body right away. The body cancels the plugin's
 * previous connection scope, creates a new scope, and starts a connection in it through
 * plugin.startPeerConnection. It then stores both the scope and the connection on the plugin.
 * SetTimeSyncOffsetContinuation and CancelPeerConnectionContinuation act on these same two plugin
 * fields.
 */
package com.privovan.companion.p2pserver;

import com.privovan.companion.flutter.MethodCallScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class StartPeerConnectionContinuation extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
   public boolean enabled;
   public double timeSyncOffset;
   public final WebRtcClientPlugin plugin;

   public StartPeerConnectionContinuation(WebRtcClientPlugin plugin, Continuation completion) {
      super(4, completion);
      this.plugin = plugin;
   }

   @Override
   public final Object invoke(Object scope, Object enabledArgument, Object offsetArgument, Object completion) {
      MethodCallScope callScope = (MethodCallScope) scope;
      boolean enabled = (Boolean) enabledArgument;
      // The offset is read as a double here, so 5 becomes 5.0; the set-offset call reads its
      // offset as a long instead.
      double timeSyncOffset = ((Number) offsetArgument).doubleValue();
      StartPeerConnectionContinuation continuation = new StartPeerConnectionContinuation(this.plugin, (Continuation) completion);
      continuation.enabled = enabled;
      continuation.timeSyncOffset = timeSyncOffset;
      Unit unit = Unit.INSTANCE;
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      boolean enabled = this.enabled;
      double timeSyncOffset = this.timeSyncOffset;
      WebRtcClientPlugin plugin = this.plugin;
      CoroutineScope previousScope = plugin.peerConnectionScope;
      WebRtcPeerConnection connection = null;
      // a running connection is torn down before a new one is started
      if (previousScope != null) {
         // The old scope is cancelled with no cause here, whereas the cancel call passes a
         // WebRtcConnectionCancellationException.
         CoroutineScopeKt.cancel(previousScope, null);
      }

      // The new scope is stored first and then read back and passed to startPeerConnection. A
      // later cancel of peerConnectionScope therefore targets the scope this connection was given.
      plugin.peerConnectionScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
      CoroutineScope scope = plugin.peerConnectionScope;
      plugin.peerConnection = scope != null ? plugin.startPeerConnection(scope, enabled, timeSyncOffset) : connection;
      return Unit.INSTANCE;
   }
}

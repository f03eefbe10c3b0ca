/*
 * Collects peer connection states and passes each one, unchanged, to the plugin's connectionState
 * object.
 */
package com.privovan.companion.p2pserver;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import org.webrtc.PeerConnection;


public final class ConnectionStateUpdater implements FlowCollector {
   public final WebRtcClientPlugin plugin;

   public ConnectionStateUpdater(WebRtcClientPlugin plugin) {
      this.plugin = plugin;
   }

   @Override
   public final Object emit(Object value, Continuation completion) {
      // The cast throws if the flow carries anything other than a PeerConnectionState; emit always
      // returns Unit.
      PeerConnection.PeerConnectionState state = (PeerConnection.PeerConnectionState) value;
      ((MutableStateFlow) this.plugin.connectionState).setValue(state);
      return Unit.INSTANCE;
   }
}

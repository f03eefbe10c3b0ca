/*
 * Collects peer connection states, logs each change through the plugin's logger, and sends one of
 * three strings to a Flutter event sink.
 */
package com.privovan.companion.p2pserver;

import io.flutter.plugin.common.EventChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import org.webrtc.PeerConnection;

public final class ConnectionStateEmitter implements FlowCollector {
   public final WebRtcClientPlugin plugin;
   public final EventChannel.EventSink sink;

   public ConnectionStateEmitter(WebRtcClientPlugin plugin, EventChannel.EventSink sink) {
      this.plugin = plugin;
      this.sink = sink;
   }

   @Override
   public final Object emit(Object value, Continuation completion) {
      PeerConnection.PeerConnectionState state = (PeerConnection.PeerConnectionState) value;
      this.plugin.getLog().d("Webrtc peer connection state change: " + state);
      int ordinal = state.ordinal();
      EventChannel.EventSink sink = this.sink;
      // the state's ordinal picks the event sent to Flutter
      switch (ordinal) {
      case 2:
         sink.success("connected");
         break;
      case 4:
         sink.success("connectionFailure");
         break;
      default:
         sink.success("disconnected");
         break;
      }

      return Unit.INSTANCE;
   }
}

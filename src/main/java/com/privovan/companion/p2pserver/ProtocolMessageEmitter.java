/*
 * Sends each collected P2P server protocol message to a Flutter event sink as a map of its route,
 * headers and body.
 */
package com.privovan.companion.p2pserver;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ProtocolMessageEmitter implements FlowCollector {
   public final EventChannel.EventSink sink;

   public ProtocolMessageEmitter(EventChannel.EventSink sink) {
      this.sink = sink;
   }

   @Override
   public final Object emit(Object value, Continuation completion) {
      Pair[] pairs = new Pair[3];
      P2PServerProtocolMessage message = (P2PServerProtocolMessage) value;
      String route = message.getRoute();
      pairs[0] = new Pair("route", route);
      // The headers go in as a Map<String, String>, which the channel codec carries as a map.
      Map<String, String> headers = message.getHeaders();
      pairs[1] = new Pair("headers", headers);
      // The byte array goes into the map as is; Flutter's standard codec carries a byte[] as a
      // typed byte list.
      byte[] body = message.getBody();
      pairs[2] = new Pair("body", body);
      Map map = MapsKt.mapOf(pairs);
      this.sink.success(map);
      return Unit.INSTANCE;
   }
}

/*
 * Sends each collected session description to a Flutter event sink as a one-entry map holding its
 * SDP text.
 */
package com.privovan.companion.p2pserver;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import org.webrtc.SessionDescription;

public final class SessionDescriptionEmitter implements FlowCollector {
   public final EventChannel.EventSink sink;

   public SessionDescriptionEmitter(EventChannel.EventSink sink) {
      this.sink = sink;
   }

   @Override
   public final Object emit(Object value, Continuation completion) {
      // Only the description text is sent. The SessionDescription's type field is not included, so
      // offer and answer reach the receiver in the same form.
      String description = ((SessionDescription) value).description;
      Map map = MapsKt.mapOf(new Pair("sdp", description));
      this.sink.success(map);
      return Unit.INSTANCE;
   }
}

/*
 * Turns each collected ICE candidate into a map and sends it to a Flutter event sink, so the Dart
 * side receives it as a plain map.
 */
package com.privovan.companion.p2pserver;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import org.webrtc.IceCandidate;

public final class IceCandidateEmitter implements FlowCollector {
   public final EventChannel.EventSink sink;

   public IceCandidateEmitter(EventChannel.EventSink sink) {
      this.sink = sink;
   }

   @Override
   public final Object emit(Object value, Continuation completion) {
      Pair[] pairs = new Pair[3];
      IceCandidate candidate = (IceCandidate) value;
      String sdp = candidate.sdp;
      // The sdp field goes out under the key "candidate", not "sdp"; these key names must match
      // what the receiving side reads.
      pairs[0] = new Pair("candidate", sdp);
      String sdpMid = candidate.sdpMid;
      pairs[1] = new Pair("sdpMid", sdpMid);
      int sdpMLineIndex = candidate.sdpMLineIndex;
      // The index is boxed to Integer so it travels as an int through the channel codec.
      Integer lineIndex = new Integer(sdpMLineIndex);
      pairs[2] = new Pair("sdpMLineIndex", lineIndex);
      Map map = MapsKt.mapOf(pairs);
      this.sink.success(map);
      return Unit.INSTANCE;
   }
}

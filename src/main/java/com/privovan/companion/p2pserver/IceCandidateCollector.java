/*
 * Forwards each IceCandidate to a Flutter EventChannel sink as a map with three fields, completing
 * each emit at once.
 */
package com.privovan.companion.p2pserver;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

import kotlin.coroutines.Continuation;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import org.webrtc.IceCandidate;

import kotlinx.coroutines.flow.FlowCollector;

public final class IceCandidateCollector implements FlowCollector {
    public final EventChannel.EventSink sink;

    public IceCandidateCollector(EventChannel.EventSink eventSink) {
        this.sink = eventSink;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        IceCandidate iceCandidate = (IceCandidate) obj;
        // The keys are candidate for the sdp text, sdpMid, and sdpMLineIndex with the index boxed
        // as an Integer, for example 0.
        Map map = MapsKt.mapOf(new Pair[]{new Pair("candidate", iceCandidate.sdp), new Pair("sdpMid", iceCandidate.sdpMid), new Pair("sdpMLineIndex", new Integer(iceCandidate.sdpMLineIndex))});
        // Sends one event per candidate, in the order the flow emits them.
        this.sink.success(map);
        return Unit.INSTANCE;
    }
}

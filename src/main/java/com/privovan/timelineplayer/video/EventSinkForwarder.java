/*
 * Takes each emitted pair, treats its first value as a PlaybackDebugState and sends only that
 * state's debugLines to the channel's event sink; the boolean in the pair is ignored.
 */
package com.privovan.timelineplayer.video;

import com.privovan.timelineplayer.TonalEventChannel;

import kotlin.Unit;

public final class EventSinkForwarder implements kotlinx.coroutines.flow.FlowCollector<Object> {
    public final TonalEventChannel eventChannel;

    public EventSinkForwarder(final TonalEventChannel eventChannel) {
        this.eventChannel = eventChannel;
    }

    @Override
    public final Object emit(final Object value, final kotlin.coroutines.Continuation completion) {
        final PlaybackDebugState state = (PlaybackDebugState) ((kotlin.Pair) value).getFirst();
        this.eventChannel.getEventSink().success(state.getDebugLines());
        return Unit.INSTANCE;
    }
}

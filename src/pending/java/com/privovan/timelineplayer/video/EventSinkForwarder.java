/*
 * Takes each emitted pair, treats its first value as a PlaybackDebugState and sends only that
 * state's debugLines to the channel's event sink; the boolean in the pair is ignored.
 */
package com.privovan.timelineplayer.video;

import com.privovan.timelineplayer.TonalEventChannel;

import ct.p_2;

public final class EventSinkForwarder implements ow.j_2 {
    public final TonalEventChannel eventChannel;

    public EventSinkForwarder(final TonalEventChannel eventChannel) {
        this.eventChannel = eventChannel;
    }

    @Override
    public final Object emit(final Object value, final ht.e_2 completion) {
        final PlaybackDebugState state = (PlaybackDebugState) ((ct.h_2) value).a;
        this.eventChannel.getEventSink().success(state.debugLines);
        return p_2.a;
    }
}

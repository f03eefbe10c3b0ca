/*
 * Receives the combined pairs, takes the first component as a PlaybackDebugState, and sends its
 * precomputed lines to the channel's event sink; the boolean is not read.
 */
package com.privovan.timelineplayer.video;

import com.privovan.timelineplayer.TonalEventChannel;

/**
 * Emits the lines of the updated debug state on the event channel.
 */
public final class DebugStateEmitter implements kotlinx.coroutines.flow.FlowCollector<Object> {
   public final TonalEventChannel channel;

   public DebugStateEmitter(TonalEventChannel channel) {
      this.channel = channel;
   }

   @Override
   public Object emit(Object p2, kotlin.coroutines.Continuation c) {
      Object first = ((kotlin.Pair) p2).getFirst();
      PlaybackDebugState state = (PlaybackDebugState) first;
      this.channel.getEventSink().success(state.getDebugLines());
      return kotlin.Unit.INSTANCE;
   }
}

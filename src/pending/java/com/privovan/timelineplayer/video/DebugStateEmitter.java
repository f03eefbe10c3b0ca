/*
 * Receives the combined pairs, takes the first component as a PlaybackDebugState, and sends its
 * precomputed lines to the channel's event sink; the boolean is not read.
 */
package com.privovan.timelineplayer.video;

import com.privovan.timelineplayer.TonalEventChannel;

/**
 * Emits the lines of the updated debug state on the event channel.
 */
public final class DebugStateEmitter implements tc.j_2 {
   public final TonalEventChannel channel;

   public DebugStateEmitter(TonalEventChannel channel) {
      this.channel = channel;
   }

   @Override
   public Object emit(Object p2, Na.f_2 c) {
      Object first = ((Ia.h_2) p2).a;
      PlaybackDebugState state = (PlaybackDebugState) first;
      this.channel.getEventSink().success(state.lines);
      return Ia.p_2.a;
   }
}

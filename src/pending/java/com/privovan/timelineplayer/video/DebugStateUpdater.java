/*
 * One-shot refresh of the shared debug state. The updater captures traffic and cache figures at
 * construction and reads the playback and buffered positions from the player when run. It then
 * merges both into the current PlaybackDebugState held in the collector's debugStateFlow. create
 * rebuilds an instance with the same captured values, invoke runs that fresh instance, and
 * invokeSuspend does the read and the merge.
 */
package com.privovan.timelineplayer.video;

import e1.D_2;

import qc.y_2;

import tc.P_2;
import tc.i0_2;

/**
 * Updates the [PlaybackDebugStateCollector.debugStateFlow] with the playback information.
 */
public final class DebugStateUpdater extends Pa.i_2 implements kotlin.jvm.functions.Function2 {

   public final e1.p_2 player;
   public final PlaybackDebugStateCollector collector;
   /**
    * These values are written into every merged state unchanged, so they reflect the moment of
    * construction rather than of execution.
    */
   public final long systemTx;
   public final long systemRx;
   public final long systemBandwidth;
   public final long streamingRx;
   public final long streamingBandwidth;
   public final long currentCacheSize;
   public final long currentMaxCacheSize;
   public final long cachedDuringSession;
   public final long cacheEvicted;

   public DebugStateUpdater(e1.p_2 player, PlaybackDebugStateCollector collector, long systemTx, long systemRx, long systemBandwidth, long streamingRx, long streamingBandwidth, long currentCacheSize, long currentMaxCacheSize, long cachedDuringSession, long cacheEvicted, Na.f_2 completion) {
      super(2, completion);
      this.player = player;
      this.collector = collector;
      this.systemTx = systemTx;
      this.systemRx = systemRx;
      this.systemBandwidth = systemBandwidth;
      this.streamingRx = streamingRx;
      this.streamingBandwidth = streamingBandwidth;
      this.currentCacheSize = currentCacheSize;
      this.currentMaxCacheSize = currentMaxCacheSize;
      this.cachedDuringSession = cachedDuringSession;
      this.cacheEvicted = cacheEvicted;
   }

   @Override
   public Na.f_2 create(Object obj, Na.f_2 completion) {
      return new DebugStateUpdater(this.player, this.collector, this.systemTx, this.systemRx, this.systemBandwidth, this.streamingRx, this.streamingBandwidth, this.currentCacheSize, this.currentMaxCacheSize, this.cachedDuringSession, this.cacheEvicted, completion);
   }

   @Override
   public Object invoke(Object obj, Object obj2) {
      // Each call works on a new instance from create; the invokeSuspend result is dropped and
      // unit returned.
      DebugStateUpdater updater = (DebugStateUpdater) create((y_2) obj, (Na.f_2) obj2);
      Ia.p_2 unit = Ia.p_2.a;
      updater.invokeSuspend(unit);
      return unit;
   }

   @Override
   public Object invokeSuspend(Object result) {
      Oa.a_2 coroutineSuspended = Oa.a_2.COROUTINE_SUSPENDED;
      m3.i_2.A(result);

      D_2 exoPlayer = (D_2) this.player;
      // Positions are read once before the loop, so a retried merge reuses the same readings
      // instead of querying the player again.
      long position = exoPlayer.o1();
      long bufferedPosition = exoPlayer.j1();
      P_2 flow = this.collector.debugStateFlow;
      i0_2 stateFlow;
      Object current;
      // Compare-and-set loop; the mask keeps the current frames dropped, video size and video source.
      do {
         // Each pass takes a fresh value from i() and rebuilds the candidate from it, repeating
         // while h rejects the pair. Mask 14336 sets exactly the three keep bits, so the 0L and
         // two nulls passed for those fields never reach the constructor.
         stateFlow = (i0_2) flow;
         current = stateFlow.i();
      } while (!stateFlow.h(current, PlaybackDebugState.copy(
            (PlaybackDebugState) current,
            this.systemTx,
            this.systemRx,
            this.systemBandwidth,
            this.streamingRx,
            this.streamingBandwidth,
            this.currentCacheSize,
            this.currentMaxCacheSize,
            this.cachedDuringSession,
            this.cacheEvicted,
            position,
            bufferedPosition,
            0L,
            null,
            null,
            14336
      )));

      return Ia.p_2.a;
   }
}

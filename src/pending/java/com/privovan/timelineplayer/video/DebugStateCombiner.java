/*
 * Three-argument function that pairs a PlaybackDebugState with a boolean flag into an Ia.h_2,
 * whose first component DebugStateEmitter later reads as the state.
 */
package com.privovan.timelineplayer.video;

/**
 * Combines the [PlaybackDebugState] and a boolean flag into a pair ([Ia.h_2]).
 */
public final class DebugStateCombiner extends Pa.i_2 implements Xa.b_2 {
   public PlaybackDebugState state;
   public boolean enabled;

   public DebugStateCombiner(int arity, Na.f_2 completion) {
      super(arity, completion);
   }

   @Override
   public Object invoke(Object p1, Object p2, Object p3) {
      PlaybackDebugState state = (PlaybackDebugState) p1;
      boolean booleanValue = ((Boolean) p2).booleanValue();
      Na.f_2 c = (Na.f_2) p3;
      // A fresh instance receives the two values on each call, so calls never write to this
      // instance's state or enabled fields.
      DebugStateCombiner debugStateCombiner = new DebugStateCombiner(3, c);
      debugStateCombiner.state = state;
      debugStateCombiner.enabled = booleanValue;
      return debugStateCombiner.invokeSuspend(Ia.p_2.a);
   }

   @Override
   public Object invokeSuspend(Object result) {
      Oa.a_2 coroutineSuspended = Oa.a_2.COROUTINE_SUSPENDED;
      m3.i_2.A(result);
      PlaybackDebugState state = this.state;
      Boolean enabled = Boolean.valueOf(this.enabled);
      return new Ia.h_2(state, enabled);
   }

}

/*
 * Three-argument function that pairs a PlaybackDebugState with a boolean flag into a kotlin.Pair,
 * whose first component DebugStateEmitter later reads as the state.
 */
package com.privovan.timelineplayer.video;

/**
 * Combines the [PlaybackDebugState] and a boolean flag into a pair ([kotlin.Pair]).
 */
public final class DebugStateCombiner extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
   public PlaybackDebugState state;
   public boolean enabled;

   public DebugStateCombiner(int arity, kotlin.coroutines.Continuation completion) {
      super(arity, completion);
   }

   @Override
   public Object invoke(Object p1, Object p2, Object p3) {
      PlaybackDebugState state = (PlaybackDebugState) p1;
      boolean booleanValue = ((Boolean) p2).booleanValue();
      kotlin.coroutines.Continuation c = (kotlin.coroutines.Continuation) p3;
      // A fresh instance receives the two values on each call, so calls never write to this
      // instance's state or enabled fields.
      DebugStateCombiner debugStateCombiner = new DebugStateCombiner(3, c);
      debugStateCombiner.state = state;
      debugStateCombiner.enabled = booleanValue;
      return debugStateCombiner.invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      PlaybackDebugState state = this.state;
      Boolean enabled = Boolean.valueOf(this.enabled);
      return new kotlin.Pair(state, enabled);
   }

}

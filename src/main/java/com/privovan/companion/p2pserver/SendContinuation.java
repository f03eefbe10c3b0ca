/*
 * Holds resume state for plugin.send. When resumed, it records the result, marks label, and
 * re-enters send with a null argument and itself, leaving these fields for send to read.
 */
package com.privovan.companion.p2pserver;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final WebRtcClientPlugin plugin;

   public SendContinuation(WebRtcClientPlugin plugin, Continuation completion) {
      super(completion);
      this.plugin = plugin;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // OR with Integer.MIN_VALUE sets only the sign bit, leaving the lower bits of label
      // unchanged.
      this.label |= Integer.MIN_VALUE;
      return this.plugin.send(null, this);
   }
}

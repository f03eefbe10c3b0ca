/*
 * Asks the Flutter side for progress inside a coroutine. It invokes the "progress" method on the
 * owner's MethodChannel with the params map and passes the reply to a ProgressResult that wraps
 * the CompletableDeferred. create copies the captured owner, params and deferred into a fresh
 * instance for each run. invoke builds one and runs its body straight away. The body never
 * suspends and returns Unit whether or not a call was made.
 */
package app.archive;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class ProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ArchiveHandler owner;
   public final LinkedHashMap params;
   public final CompletableDeferred progress;

   public ProgressCoroutine(ArchiveHandler owner, LinkedHashMap params, CompletableDeferred progress, Continuation completion) {
      super(2, completion);
      this.owner = owner;
      this.params = params;
      this.progress = progress;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ProgressCoroutine(this.owner, this.params, this.progress, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ProgressCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure passed in as the result is rethrown here, before the channel is touched.
      ResultKt.throwOnFailure($result);
      MethodChannel channel = this.owner.getChannel();
      // When the owner has no channel, no method call happens and this body does not complete the
      // deferred.
      if (channel != null) {
         ProgressResult callback = new ProgressResult(this.progress);
         channel.invokeMethod("progress", this.params, callback);
         return Unit.INSTANCE;
      } else {
         return Unit.INSTANCE;
      }
   }
}

/*
 * Adapts a kotlinx.coroutines.flow.MutableSharedFlow target to FlowCollector so its emit can collect one of three flows, chosen by
 * kind. emit casts each value to the type for that kind and forwards it to the target. equals and
 * hashCode both rely on a function reference to the target's emit, so adapters compare by target.
 */
package com.privovan.companion.p2pserver;

import kotlin.Function;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlinx.coroutines.flow.FlowCollector;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public final class CollectorAdapter implements FlowCollector {
   // 0: session descriptions, 1: ICE candidates, otherwise protocol messages
   public final int kind;
   public final kotlinx.coroutines.flow.MutableSharedFlow target;

   public CollectorAdapter(kotlinx.coroutines.flow.MutableSharedFlow target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * All three branches build the same arity-2 reference to the target's emit, so kind has no
    * effect on the result. Two adapters over the same target give equal delegates whatever their
    * kinds.
    */
   public final Function getFunctionDelegate() {
      switch (this.kind) {
      case 0:
         return new FunctionReferenceImpl(2, this.target, kotlinx.coroutines.flow.MutableSharedFlow.class, "emit",
               "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
      case 1:
         return new FunctionReferenceImpl(2, this.target, kotlinx.coroutines.flow.MutableSharedFlow.class, "emit",
               "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
      default:
         return new FunctionReferenceImpl(2, this.target, kotlinx.coroutines.flow.MutableSharedFlow.class, "emit",
               "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
      }
   }

   @Override
   public final Object emit(Object value, Continuation completion) {
      switch (this.kind) {
      case 0: {
         // A value of the wrong type for the kind fails at this cast with a ClassCastException
         // before reaching the target; the same holds in the other two branches.
         SessionDescription description = (SessionDescription) value;
         Object outcome = this.target.emit(description, completion);
         // If the target suspended, COROUTINE_SUSPENDED is passed up so the collecting flow
         // suspends too; any other result is replaced by Unit.
         return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
      }
      case 1: {
         IceCandidate candidate = (IceCandidate) value;
         Object outcome = this.target.emit(candidate, completion);
         return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
      }
      default: {
         P2PServerProtocolMessage message = (P2PServerProtocolMessage) value;
         Object outcome = this.target.emit(message, completion);
         return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
      }
      }
   }

   @Override
   public final boolean equals(Object other) {
      switch (this.kind) {
      case 0:
         // Only another CollectorAdapter can be equal, and for one the instanceof FlowCollector
         // test always holds. Equality then rests on the delegates, so adapters with the same
         // target but different kinds compare equal.
         return other instanceof FlowCollector && other instanceof CollectorAdapter ? this.getFunctionDelegate().equals(((CollectorAdapter) other).getFunctionDelegate()) : false;
      case 1:
         return other instanceof FlowCollector && other instanceof CollectorAdapter ? this.getFunctionDelegate().equals(((CollectorAdapter) other).getFunctionDelegate()) : false;
      default:
         return other instanceof FlowCollector && other instanceof CollectorAdapter ? this.getFunctionDelegate().equals(((CollectorAdapter) other).getFunctionDelegate()) : false;
      }
   }

   @Override
   public final int hashCode() {
      switch (this.kind) {
      case 0:
         // Agrees with equals because both use the same delegate, so adapters that are equal by
         // target share a hash.
         return this.getFunctionDelegate().hashCode();
      case 1:
         return this.getFunctionDelegate().hashCode();
      default:
         return this.getFunctionDelegate().hashCode();
      }
   }
}

/*
 * Shared property object for Throwable's cause; get casts the receiver to Throwable, so any other
 * type throws ClassCastException.
 */
package com.privovan.timelineplayer.video;

import Ya.o_2;

public final class ThrowableCauseProperty extends o_2 {
   public static final ThrowableCauseProperty INSTANCE =  new ThrowableCauseProperty(Throwable.class, "cause", "getCause()Ljava/lang/Throwable;", 0);

   public Object get(Object receiver) {
      return ((Throwable) receiver).getCause();
   }

   public ThrowableCauseProperty(Class owner, String name, String signature, int flags) {
      super(owner, name, signature, flags);
   }
}

/*
 * Deferred call that hands a captured position to a navigation listener, choosing the dispatch by
 * kind.
 */
package com.privovan.timelineplayer.video;

public final class NavigationRunnable implements Runnable {

   public final int kind;

   public final TonalChannelNavigationListener listener;

   public final long position;

   public NavigationRunnable(TonalChannelNavigationListener listener, long position, int kind) {
      this.kind = kind;
      this.listener = listener;
      this.position = position;
   }

   @Override
   public void run() {
      // kind 0 means seek; every other value, not just 1, falls through to a position update.
      switch(this.kind) {
         case 0:
            TonalChannelNavigationListener.dispatchSeek(this.listener, this.position);
            return;
         default:
            TonalChannelNavigationListener.dispatchPositionUpdate(this.listener, this.position);
            return;
      }
   }
}

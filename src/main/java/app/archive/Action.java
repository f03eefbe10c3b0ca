/*
 * Three choices for each archive item: include it, skip it or cancel. $ENTRIES caches an
 * EnumEntries view built once from values() when the class loads.
 */
package app.archive;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum Action {

   /**
    * Include the current item.
    */
   INCLUDE_ITEM,

   /**
    * Skip the current item.
    */
   SKIP_ITEM,

   /**
    * Cancel processing.
    */
   CANCEL;

   private static final EnumEntries $ENTRIES;
   static {
      Action[] constants = values();
      $ENTRIES = EnumEntriesKt.enumEntries(constants);
   }

   /**
    * Every call returns the same cached instance.
    */
   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

}

/*
 * Task that locates the exo_cache directory under the app's external files directory and passes it
 * to Ua.m_2.V when it exists. create makes a fresh instance on the same context, and invoke runs
 * that instance and returns unit.
 */
package com.privovan.timelineplayer.video;

import android.content.Context;

import java.io.File;

import qc.y_2;

/**
 * Clean the Video Player Exo cache.
 */
public final class ExoCacheCleaner extends Pa.i_2 implements kotlin.jvm.functions.Function2 {

   public final Context context;

   /**
    * @param context The context.
    */
   public ExoCacheCleaner(Context context, Na.f_2 con) {
      super(2, (Na.f_2) con);
      this.context = context;
   }

   @Override
   public Na.f_2 create(Object obj, Na.f_2 con) {
      return new ExoCacheCleaner(this.context, con);
   }

   @Override
   public Object invoke(Object obj, Object obj2) {
      ExoCacheCleaner cleaner = (ExoCacheCleaner) create((y_2) obj, (Na.f_2) obj2);
      Ia.p_2 unit = Ia.p_2.a;
      cleaner.invokeSuspend(unit);
      return unit;
   }

   @Override
   public Object invokeSuspend(Object obj) {
      Oa.a_2 coroutineSuspended = Oa.a_2.COROUTINE_SUSPENDED;
      m3.i_2.A(obj);
      File file = new File(this.context.getExternalFilesDir(null), "exo_cache");
      // Nothing happens when the path is missing or is a plain file; only an existing directory is
      // passed on.
      if (file.isDirectory() && file.exists()) {
         Ua.m_2.V(file);
      }

       return Ia.p_2.a;
   }


}

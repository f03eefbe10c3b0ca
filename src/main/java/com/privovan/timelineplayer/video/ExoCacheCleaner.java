/*
 * Task that locates the exo_cache directory under the app's external files directory and deletes it
 * recursively when it exists. create makes a fresh instance on the same context, and invoke runs
 * that instance and returns unit.
 */
package com.privovan.timelineplayer.video;

import android.content.Context;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Clean the Video Player Exo cache.
 */
public final class ExoCacheCleaner extends SuspendLambda implements kotlin.jvm.functions.Function2<CoroutineScope, Continuation<? super Unit>, Object> {

   public final Context context;

   /**
    * @param context The context.
    */
   public ExoCacheCleaner(Context context, Continuation con) {
      super(2, con);
      this.context = context;
   }

   @Override
   public Continuation create(Object obj, Continuation con) {
      return new ExoCacheCleaner(this.context, con);
   }

   @Override
   public Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
      ExoCacheCleaner cleaner = (ExoCacheCleaner) create(obj, obj2);
      Unit unit = Unit.INSTANCE;
      cleaner.invokeSuspend(unit);
      return unit;
   }

   @Override
   public Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      File file = new File(this.context.getExternalFilesDir(null), "exo_cache");
      // Nothing happens when the path is missing or is a plain file; only an existing directory is
      // passed on.
      if (file.isDirectory() && file.exists()) {
         FilesKt.deleteRecursively(file);
      }

       return Unit.INSTANCE;
   }


}

/*
 * Dagger factory of GzipDataLoggerFactory, made with its constructor, which takes nothing.
 */
package com.privovan.camera;

/**
 * The factory has no dependencies, so create hands out one shared factory from InstanceHolder.
 * Each get still constructs a new GzipDataLoggerFactory.
 */
public final class GzipDataLoggerFactory_Factory implements dagger.internal.Factory<GzipDataLoggerFactory> {

   public static GzipDataLoggerFactory_Factory create() {
      return InstanceHolder.INSTANCE;
   }

   public static GzipDataLoggerFactory newInstance() {
      return new GzipDataLoggerFactory();
   }

   @Override
   public GzipDataLoggerFactory get() {
      return newInstance();
   }

   /**
    * Java initialises this holder class only when create first reads INSTANCE, so the shared
    * factory is made on first use.
    */
   private static final class InstanceHolder {
      static final GzipDataLoggerFactory_Factory INSTANCE = new GzipDataLoggerFactory_Factory();
   }
}

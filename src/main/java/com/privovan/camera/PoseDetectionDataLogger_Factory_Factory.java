/*
 * Dagger factory of PoseDetectionDataLogger.Factory, made with its constructor.
 */
package com.privovan.camera;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * On each get it pulls a Context and a DataLoggerFactory from two untyped providers and builds a
 * new PoseDetectionDataLogger.Factory; nothing is cached. Which DataLoggerFactory implementation
 * the logger writes through is decided by that provider's binding, not here.
 */
public final class PoseDetectionDataLogger_Factory_Factory implements Factory<PoseDetectionDataLogger.Factory> {
   private final Provider contextProvider;
   private final Provider dataLoggerFactoryProvider;

   private PoseDetectionDataLogger_Factory_Factory(Provider contextProvider, Provider dataLoggerFactoryProvider) {
      this.contextProvider = contextProvider;
      this.dataLoggerFactoryProvider = dataLoggerFactoryProvider;
   }

   @Override
   public PoseDetectionDataLogger.Factory get() {
      // Both values are cast from raw providers, so a binding of the wrong type fails here with
      // ClassCastException.
      return newInstance((android.content.Context) contextProvider.get(), (DataLoggerFactory) dataLoggerFactoryProvider.get());
   }

   public static PoseDetectionDataLogger_Factory_Factory create(Provider contextProvider, Provider dataLoggerFactoryProvider) {
      return new PoseDetectionDataLogger_Factory_Factory(contextProvider, dataLoggerFactoryProvider);
   }

   /**
    * The arguments are forwarded to the constructor in order.
    */
   public static PoseDetectionDataLogger.Factory newInstance(android.content.Context context, DataLoggerFactory dataLoggerFactory) {
      return new PoseDetectionDataLogger.Factory(context, dataLoggerFactory);
   }
}

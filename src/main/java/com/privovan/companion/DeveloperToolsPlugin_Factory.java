/*
 * create returns the static field of DeveloperToolsPluginFactoryHolder instead of constructing a
 * factory, while get and newInstance build a new DeveloperToolsPlugin on each call.
 */
package com.privovan.companion;

public final class DeveloperToolsPlugin_Factory implements dagger.internal.Factory<DeveloperToolsPlugin> {
   public static DeveloperToolsPlugin_Factory create() {
      return DeveloperToolsHolder.factory;
   }

   public static DeveloperToolsPlugin newInstance() {
      return new DeveloperToolsPlugin();
   }

   @Override
   public DeveloperToolsPlugin get() {
      return newInstance();
   }
}

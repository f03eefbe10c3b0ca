/*
 * create returns the static field of DeveloperToolsPluginFactoryHolder instead of constructing a
 * factory, while get and newInstance build a new DeveloperToolsPlugin on each call.
 */
package com.privovan.companion;

public final class DeveloperToolsPlugin_Factory implements rp.c_2 {
   public static DeveloperToolsPlugin_Factory create() {
      return DeveloperToolsPluginFactoryHolder.developerToolsPluginFactory;
   }

   public static DeveloperToolsPlugin newInstance() {
      return new DeveloperToolsPlugin();
   }

   @Override
   public DeveloperToolsPlugin get() {
      return newInstance();
   }
}

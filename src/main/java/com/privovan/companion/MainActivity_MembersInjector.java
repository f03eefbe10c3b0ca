/*
 * Sets the plugins field of a MainActivity from a stored provider. The Object overload casts and
 * forwards to the MainActivity one, which calls the provider and hands its value, cast to a raw
 * Set, to the static injectPlugins. injectPlugins can also be called directly with a prepared set.
 */
package com.privovan.companion;

import com.privovan.companion.flutter.TonalFlutterPlugin;

import java.util.Set;

public final class MainActivity_MembersInjector implements dagger.MembersInjector {
   private final dagger.internal.Provider pluginsProvider;

   private MainActivity_MembersInjector(dagger.internal.Provider pluginsProvider) {
      this.pluginsProvider = pluginsProvider;
   }

   public static dagger.MembersInjector create(dagger.internal.Provider pluginsProvider) {
      return new MainActivity_MembersInjector(pluginsProvider);
   }

   public static void injectPlugins(MainActivity activity, Set<TonalFlutterPlugin> plugins) {
      activity.plugins = plugins;
   }

   public void injectMembers(Object instance) {
      injectMembers((MainActivity)instance);
   }

   public void injectMembers(MainActivity activity) {
      injectPlugins(activity, (Set)this.pluginsProvider.get());
   }
}

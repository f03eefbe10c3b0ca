/*
 * create hands back the static field held by ShareStoriesPluginFactoryHolder, and get and
 * newInstance both return a new ShareStoriesPlugin every time.
 */
package com.privovan.companion;

public final class ShareStoriesPlugin_Factory implements dagger.internal.Factory<ShareStoriesPlugin> {
   public static ShareStoriesPlugin_Factory create() {
      return ShareStoriesPluginFactoryHolder.shareStoriesPluginFactory;
   }

   public static ShareStoriesPlugin newInstance() {
      return new ShareStoriesPlugin();
   }

   @Override
   public ShareStoriesPlugin get() {
      return newInstance();
   }
}

/*
 * Built once when this class is initialized and returned by ShareStoriesPlugin_Factory.create.
 */
package com.privovan.companion;

public abstract class ShareStoriesPluginFactoryHolder {
   public static final ShareStoriesPlugin_Factory shareStoriesPluginFactory = new ShareStoriesPlugin_Factory();
}

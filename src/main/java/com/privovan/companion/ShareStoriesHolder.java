/*
 * Keeps one shared ShareStoriesPlugin_Factory instance in a static field, created on class load.
 */
package com.privovan.companion;

public abstract class ShareStoriesHolder {
    public static final ShareStoriesPlugin_Factory factory = new ShareStoriesPlugin_Factory();
}

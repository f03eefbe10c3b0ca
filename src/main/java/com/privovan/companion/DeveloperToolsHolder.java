/*
 * Keeps one shared DeveloperToolsPlugin_Factory instance in a static field, created on class load.
 */
package com.privovan.companion;

public abstract class DeveloperToolsHolder {
    public static final DeveloperToolsPlugin_Factory factory = new DeveloperToolsPlugin_Factory();
}

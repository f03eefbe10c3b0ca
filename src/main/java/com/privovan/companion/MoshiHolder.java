/*
 * Keeps one shared Moshi provider factory in a static field, created on class load.
 */
package com.privovan.companion;

public abstract class MoshiHolder {
    public static final NetworkModule_ProvideMoshiFactory moshiFactory = new NetworkModule_ProvideMoshiFactory();
}

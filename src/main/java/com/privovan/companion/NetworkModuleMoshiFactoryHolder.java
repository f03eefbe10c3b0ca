/*
 * Built once when this class is initialized and returned by
 * NetworkModule_ProvideMoshiFactory.create.
 */
package com.privovan.companion;

public abstract class NetworkModuleMoshiFactoryHolder {
   public static final NetworkModule_ProvideMoshiFactory moshiFactory = new NetworkModule_ProvideMoshiFactory();
}

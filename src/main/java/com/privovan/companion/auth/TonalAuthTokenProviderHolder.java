/*
 * Keeps one static factory instance so create() can return it on every call.
 */
package com.privovan.companion.auth;

// Holds the shared factory instance returned by TonalAuthTokenProvider_Factory.create().
public abstract class TonalAuthTokenProviderHolder {

    public static final TonalAuthTokenProvider_Factory INSTANCE = new TonalAuthTokenProvider_Factory();
}

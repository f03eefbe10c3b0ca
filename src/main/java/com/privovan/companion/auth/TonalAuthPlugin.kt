/*
 * Flutter plugin on the auth method channel that, when attached to an engine, hands the engine's
 * messenger to the token provider.
 */
package com.privovan.companion.auth

import com.privovan.companion.flutter.TonalFlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * Handles methods associated with authentication.
 */
class TonalAuthPlugin(
    private val authTokenProvider: TonalAuthTokenProvider
) : TonalFlutterPlugin(METHOD_CHANNEL_NAME) {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        super.onAttachedToEngine(binding)

        // Until this runs, the provider's getToken and refreshToken log an error and return null.
        authTokenProvider.init(binding.binaryMessenger)
    }

    companion object {
        private const val METHOD_CHANNEL_NAME = "com.privovan.mobile/auth"
    }
}

/*
 * Connects a Flutter method channel to the music service's authentication SDK. A connectAppleMusic
 * call stores its reply handle and launches the SDK's token activity for a result. The answer
 * returns through the activity result listener, which completes the stored reply with the user
 * token or an error. An activity must be attached before a call arrives, because the launch needs
 * one. The authentication manager is created on the first request and reused afterwards.
 */
package com.privovan.companion

import android.app.Activity
import android.content.Intent
import com.apple.android.sdk.authentication.AuthenticationFactory
import com.apple.android.sdk.authentication.AuthenticationManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel

class AppleMusicPlugin(
) : SimpleActivityAwareFlutterPlugin {

    /**
     * Created on the first request and kept, so handleResult can decode a token only after a
     * request has run.
     */
    private var authenticationManager: AuthenticationManager? = null

    private var activity: Activity? = null
    /**
     * Reply handle of the one outstanding call; each incoming call replaces it, and it is cleared
     * once answered so a reply is never completed twice.
     */
    private var result: MethodChannel.Result? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        MethodChannel(binding.binaryMessenger, "com.privovan.mobile/apple_music")
            .setMethodCallHandler { call, r ->
                result = r
                // The call's arguments are read as the developer token string.
                if (call.method == "connectAppleMusic") requestAuth(call.arguments())
            }
    }

    override fun onDetachedFromActivity() {
        activity = null
        result?.error("detached", "Activity detached before Apple Music answered!", null)
        result = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // Returning true claims the result for this request code; false leaves other codes to
        // other listeners.
        binding.addActivityResultListener { requestCode, _, data ->
            when (requestCode) {
                RC_APPLE_MUSIC_AUTH -> {
                    handleResult(data)
                    true
                }
                else -> false
            }
        }
    }

    private fun handleResult(intent: Intent?) {
        if (intent == null) {
            result?.error("null-intent", "Apple Music returned no intent!", null)
            return
        }

        // Null when no manager exists yet, which is reported as null-result below.
        val authenticationResult = authenticationManager?.handleTokenResult(intent)

        when {
            authenticationResult == null -> {
                result?.error("null-result", "Apple Music returned no data!", null)
            }
            !authenticationResult.isError -> {
                result?.success(authenticationResult.musicUserToken)
            }
            else -> {
                val error = authenticationResult.error
                result?.error("error-result", "Apple Music returned $error", null)
            }
        }
        // Cleared after all three outcomes, so a later activity result cannot reach an old call.
        result = null
    }

    private fun requestAuth(devToken: String?) {
        if (devToken == null) {
            result?.error("dev-token", "You must specify a devToken!", null)
            result = null
            return
        }

        // Launching needs an activity, so the method answers with an error and returns here when none is attached.
        val currentActivity = activity ?: run {
            result?.error("no-activity", "No activity is attached!", null)
            result = null
            return
        }
        val tokenManager =
            authenticationManager ?: AuthenticationFactory.createAuthenticationManager(
                currentActivity
            )
        authenticationManager = tokenManager

        currentActivity.startActivityForResult(
            tokenManager.createIntentBuilder(devToken).build(),
            RC_APPLE_MUSIC_AUTH
        )
    }

    companion object {
        /**
         * Request code that ties the launched activity's result back to this plugin's listener.
         */
        private const val RC_APPLE_MUSIC_AUTH = 3456
    }
}

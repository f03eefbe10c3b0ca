/*
 * Registers the player method channel when the Flutter engine attaches and routes its calls to a
 * VideoPlayerPlugin built from the application context, texture registry and messenger plus an
 * AuthTokenProvider. Detaching clears the handler.
 */
package app.tonal.player

import app.auth.AuthTokenProvider
import app.player.VideoPlayerPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/*
 * The Android platform implementation of the timeline player plugin.
 */

class TimelinePlayerPlugin: FlutterPlugin {
    /**
     * Set only in onAttachedToEngine; detaching before attaching would throw on this lateinit.
     */
    private lateinit var channel : MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.privovan.timelinePlayer/player")

        channel.setMethodCallHandler(VideoPlayerPlugin(
            flutterPluginBinding.applicationContext,
            flutterPluginBinding.textureRegistry,
            flutterPluginBinding.binaryMessenger,
            AuthTokenProvider(flutterPluginBinding.binaryMessenger),
        ))
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    companion object
}

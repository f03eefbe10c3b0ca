/*
 * Flutter plugin entry point. When the engine attaches, it opens the player method channel and
 * routes its calls to a TonalMethodCallHandler built from the application context, the texture
 * registry, the messenger and an auth token provider.
 */
package com.privovan.timelineplayer

import com.privovan.timelineplayer.auth.TonalAuthTokenProvider
import com.privovan.timelineplayer.video.TonalMethodCallHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class TonalVideoPlayerPlugin: FlutterPlugin {
  private lateinit var channel : MethodChannel
  private var methodCallHandler: TonalMethodCallHandler? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    val messenger = flutterPluginBinding.binaryMessenger
    channel = MethodChannel(messenger, methodChannelName)
    val applicationContext = flutterPluginBinding.applicationContext
    val textureRegistry = flutterPluginBinding.textureRegistry
    // The token provider uses the same engine messenger, so it talks to Dart over the same
    // connection as the player channel.
    val tap = TonalAuthTokenProvider(messenger)
    methodCallHandler = TonalMethodCallHandler(applicationContext, textureRegistry, messenger, tap)
    channel.setMethodCallHandler(methodCallHandler)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  companion object {
    const val methodChannelPrefix = "com.privovan.timelinePlayer"
    /**
     * Resolves to "com.privovan.timelinePlayer/player", the channel name the Dart side must use.
     */
    const val methodChannelName = "$methodChannelPrefix/player"
  }
}

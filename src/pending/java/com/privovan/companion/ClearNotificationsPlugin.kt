/*
 * Registers a method-channel handler when the Flutter engine attaches, and leaves detachment
 * entirely to the inherited ActivityAwarePlugin behaviour.
 */
package com.privovan.companion

import com.onesignal.OneSignal
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * Clears OneSignal notifications when Dart calls "clearNotifications" on the
 * "com.privovan.mobile/oneSignal" channel.
 */
class ClearNotificationsPlugin : ActivityAwarePlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        MethodChannel(
            binding.binaryMessenger,
            "com.privovan.mobile/oneSignal"
        ).setMethodCallHandler { call, result ->
            when (call.method) {
                "clearNotifications" -> {
                    OneSignal.clearOneSignalNotifications()
                    // Replies with null only after the clear call returns, so the awaiting Dart
                    // future completes with no value; other method names get notImplemented.
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Adds nothing beyond the inherited implementation.
        super.onDetachedFromEngine(binding)
    }
}

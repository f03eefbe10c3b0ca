/*
 * Registers the "com.privovan.mobile/oneSignal" channel, where "clearNotifications" clears every
 * OneSignal notification and answers the call. Other method names are never answered.
 */
package com.privovan.companion

import com.onesignal.OneSignal
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class OneSignalPlugin : SimpleActivityAwareFlutterPlugin {
  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    MethodChannel(binding.binaryMessenger, "com.privovan.mobile/oneSignal")
        .setMethodCallHandler(Companion::handleMethodCall)
  }

  companion object {
    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
      when (call.method) {
        "clearNotifications" -> {
          OneSignal.Notifications.clearAllNotifications()
          result.success(null)
        }
      }
    }
  }
}

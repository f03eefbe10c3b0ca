/*
 * Tells the Dart side when the device's clock or time zone is changed. While Dart listens on the
 * "time_change_detector" event channel, a receiver for the system's time-set and time-zone
 * broadcasts is registered, and each broadcast is sent on as one event: its action name.
 */
package com.privovan.companion

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel

class TimeChangeDetectorPlugin : SimpleActivityAwareFlutterPlugin, EventChannel.StreamHandler {

  private var context: Context? = null
  private var channel: EventChannel? = null
  private var receiver: BroadcastReceiver? = null

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    context = binding.applicationContext
    channel = EventChannel(binding.binaryMessenger, FlutterChannels.TIME_CHANGE_DETECTOR).apply {
      setStreamHandler(this@TimeChangeDetectorPlugin)
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    onCancel(null)
    channel?.setStreamHandler(null)
    channel = null
    context = null
  }

  override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
    onCancel(null)
    val timeChangeReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        events.success(intent.action)
      }
    }
    val filter = IntentFilter().apply {
      addAction(Intent.ACTION_TIME_CHANGED)
      addAction(Intent.ACTION_TIMEZONE_CHANGED)
    }
    context?.registerReceiver(timeChangeReceiver, filter)
    receiver = timeChangeReceiver
  }

  override fun onCancel(arguments: Any?) {
    receiver?.let { context?.unregisterReceiver(it) }
    receiver = null
  }
}

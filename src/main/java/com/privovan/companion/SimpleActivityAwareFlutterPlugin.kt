/*
 * Gives Flutter plugins empty default bodies for every engine and activity lifecycle callback, so
 * an implementer overrides only the callbacks it needs.
 */
package com.privovan.companion

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * Because every callback already has a body, a plugin that needs the activity must override the
 * attach and detach methods itself to capture and clear it.
 */
interface SimpleActivityAwareFlutterPlugin: FlutterPlugin, ActivityAware {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) { /** no-op */ }
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) { /** no-op */ }
    override fun onAttachedToActivity(binding: ActivityPluginBinding) { /** no-op */ }
    override fun onDetachedFromActivityForConfigChanges() { /** no-op */ }
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) { /** no-op */ }
    override fun onDetachedFromActivity() { /** no-op */ }
}

/*
 * Gives any Flutter plugin that implements it empty default bodies for engine detach and all four
 * activity lifecycle callbacks. An implementing class then only has to supply onAttachedToEngine,
 * the one FlutterPlugin callback this interface leaves abstract.
 */
package com.privovan.companion

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

interface ActivityAwarePlugin : FlutterPlugin, ActivityAware {
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // no-op
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // no-op
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // no-op
    }

    override fun onDetachedFromActivity() {
        // no-op
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // no-op
    }
}

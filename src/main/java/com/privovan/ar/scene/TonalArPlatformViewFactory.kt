/*
 * Supplies a new TonalArPlatformView for each Flutter platform-view request, decoding creation
 * args with StandardMessageCodec.
 */
package com.privovan.ar.scene

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class TonalArPlatformViewFactory(
    private val binding: FlutterPlugin.FlutterPluginBinding,
    private val activityBinding: ActivityPluginBinding
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Args are ignored; a null context falls back to the application context.
     */
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView = TonalArPlatformView(
        viewId,
        binding,
        activityBinding,
        context ?: binding.applicationContext
    )
}

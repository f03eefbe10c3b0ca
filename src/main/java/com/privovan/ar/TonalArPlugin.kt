/*
 * Exposes an AR support check to Flutter and registers the native scene view. The engine binding
 * saved when the engine attaches is used again once an activity attaches. At that point the code
 * registers the view factory under "com.privovan.ar/sceneView" and installs the "com.privovan.ar/main"
 * handler. The handler answers "init" with null and "isSupported" with the OpenGL ES check, and
 * marks every other method as not implemented. Detaching from the activity or the engine removes
 * the handler, and the other lifecycle callbacks do nothing.
 */
package com.privovan.ar

import android.annotation.SuppressLint
import android.app.ActivityManager
import com.privovan.ar.scene.TonalArPlatformViewFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import timber.log.Timber

class TonalArPlugin : FlutterPlugin, ActivityAware {
    /**
     * Assigned in onAttachedToEngine, and every other member reads it afterwards, so the engine
     * must attach before any activity callback or channel call.
     */
    private lateinit var pluginBinding: FlutterPlugin.FlutterPluginBinding

    private var channel: MethodChannel? = null

    companion object {
        private const val MIN_OPENGL_VERSION = 3.0
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun isSupported(): Boolean {
        val activityManager = pluginBinding.applicationContext.getSystemService(ActivityManager::class.java)
        // The device reports its version as a string that is parsed into a number. For example,
        // "3.2" becomes 3.2 and passes, while "2.0" becomes 2.0 and fails.
        val glESVersion = activityManager.deviceConfigurationInfo.glEsVersion.toDouble()
        if (glESVersion < MIN_OPENGL_VERSION) {
            Timber.e("ARCore requires OpenGL ES 3.0 later")
            return false
        }

        return true
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        pluginBinding.platformViewRegistry.registerViewFactory(
            "com.privovan.ar/sceneView", TonalArPlatformViewFactory(
                pluginBinding, binding
            )
        )

        channel?.setMethodCallHandler(null)
        channel = MethodChannel(pluginBinding.binaryMessenger, "com.privovan.ar/main")
        channel?.setMethodCallHandler {
            call: MethodCall, result: MethodChannel.Result ->
            Timber.d("method called: ${call.method}")
            when (call.method) {
                "init" -> {
                    // No need to do anything
                    result.success(null)
                }

                "isSupported" -> {
                    result.success(isSupported())
                }

                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

    }

    override fun onDetachedFromActivity() {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }
}

/*
 * Declares a Flutter plugin whose engine attach and detach callbacks both do nothing.
 */
package com.privovan.mlPoseDetection

import io.flutter.embedding.engine.plugins.FlutterPlugin

class MlPoseDetectionPlugin: FlutterPlugin {

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {}

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}

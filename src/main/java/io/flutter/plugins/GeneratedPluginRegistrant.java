/*
 * Registers the plugin packages' plugins with a FlutterEngine, as the file Flutter's tooling writes
 * does; FlutterActivity.configureFlutterEngine calls it. The app's own plugins are added by
 * MainActivity. A plugin that cannot be added is logged and the others are still registered.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    private GeneratedPluginRegistrant() {}

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new io.sentry.flutter.SentryFlutterPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin sentry_flutter, io.sentry.flutter.SentryFlutterPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.privovan.ar.TonalArPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin tonal_ar, com.privovan.ar.TonalArPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.privovan.mlPoseDetection.MlPoseDetectionPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin ml_pose_detection, com.privovan.mlPoseDetection.MlPoseDetectionPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.privovan.timelineplayer.TonalVideoPlayerPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin tonal_video_player, com.privovan.timelineplayer.TonalVideoPlayerPlugin", e);
        }
    }
}

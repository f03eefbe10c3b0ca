/*
 * Registers the plugin packages' plugins with a FlutterEngine, as the file Flutter's tooling writes
 * does; FlutterActivity.configureFlutterEngine calls it. The app's own plugins are added by
 * MainActivity. Each plugin is made by its class name, so that the list holds every plugin package
 * while some still wait outside the build; a plugin that cannot be made or added is logged and
 * the others are still registered.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    private static final String[] PLUGINS = {
        "io.sentry.flutter.SentryFlutterPlugin",
        "com.privovan.ar.TonalArPlugin",
        "com.privovan.mlPoseDetection.MlPoseDetectionPlugin",
        "com.privovan.timelineplayer.TonalVideoPlayerPlugin",
    };

    private GeneratedPluginRegistrant() {}

    public static void registerWith(FlutterEngine flutterEngine) {
        for (String plugin : PLUGINS) {
            try {
                flutterEngine.getPlugins().add(
                        (FlutterPlugin) Class.forName(plugin).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                Log.e(TAG, "Error registering plugin " + plugin, e);
            }
        }
    }
}

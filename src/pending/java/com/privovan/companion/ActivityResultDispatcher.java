/*
 * Routes Flutter's activity-result callback to one of two plugins' static handlers, chosen by an
 * integer fixed at construction, so one listener class serves both plugins.
 */
package com.privovan.companion;

import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry;

/** Forwards activity results to the plugin selected by {@link #kind}. */
public final class ActivityResultDispatcher implements PluginRegistry.ActivityResultListener {
    /**
     * 0 routes to AppleMusicPlugin and any other value routes to SharePlugin; plugin must be of
     * the matching type or the cast throws ClassCastException.
     */
    public final int kind;
    public final SimpleActivityAwareFlutterPlugin plugin;

    public ActivityResultDispatcher(SimpleActivityAwareFlutterPlugin simpleActivityAwareFlutterPlugin, int i) {
        this.kind = i;
        this.plugin = simpleActivityAwareFlutterPlugin;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (this.kind) {
            case 0:
                // The handler's boolean is returned unchanged, telling Flutter whether the result
                // was consumed.
                return AppleMusicPlugin.handleActivityResult((AppleMusicPlugin) this.plugin, requestCode, resultCode, data);
            default:
                return SharePlugin.handleActivityResult((SharePlugin) this.plugin, requestCode, resultCode, data);
        }
    }
}

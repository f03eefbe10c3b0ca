// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngineConnectionRegistry:
// attaches each added plugin to the engine (one per class; a second of the same class is skipped
// with a warning, as in Flutter), attaches ActivityAware plugins to the host activity while there
// is one, and hands the activity's results, permission results and new intents to the listeners
// the plugins added.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlutterEngineConnectionRegistry implements PluginRegistry {
    private static final String TAG = "FlutterEngineCxnRegstry";

    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private HostBinding activityBinding;

    FlutterEngineConnectionRegistry(FlutterPlugin.FlutterPluginBinding pluginBinding) {
        this.pluginBinding = pluginBinding;
    }

    @Override
    public void add(FlutterPlugin plugin) {
        if (has(plugin.getClass())) {
            Log.w(TAG, "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine (" + pluginBinding.getFlutterEngine() + ").");
            return;
        }
        Log.v(TAG, "Adding plugin: " + plugin);
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (plugin instanceof ActivityAware && activityBinding != null) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    @Override
    public void add(Set<FlutterPlugin> plugins) {
        for (FlutterPlugin plugin : plugins) {
            add(plugin);
        }
    }

    @Override
    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    @Override
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    @Override
    public void remove(Class<? extends FlutterPlugin> pluginClass) {
        FlutterPlugin plugin = plugins.get(pluginClass);
        if (plugin == null) {
            return;
        }
        if (plugin instanceof ActivityAware && activityBinding != null) {
            ((ActivityAware) plugin).onDetachedFromActivity();
        }
        plugin.onDetachedFromEngine(pluginBinding);
        plugins.remove(pluginClass);
    }

    @Override
    public void removeAll() {
        for (Class<? extends FlutterPlugin> pluginClass : new HashSet<>(plugins.keySet())) {
            remove(pluginClass);
        }
    }

    /** The plugins attached, in the order they were added. */
    public List<FlutterPlugin> getAll() {
        return new ArrayList<>(plugins.values());
    }

    /**
     * Flutter takes an ExclusiveAppComponent, tells the previously attached one to detach from the
     * engine and attaches the engine's platform views controller; this stub binds a plain Activity
     * and does neither.
     */
    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
        if (activityBinding != null) {
            detachFromActivity();
        }
        activityBinding = new HostBinding(activity, lifecycle);
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no activity attached this returns false silently, where Flutter also logs an error;
        // onRequestPermissionsResult and onNewIntent below behave the same way.
        if (activityBinding == null) {
            return false;
        }
        boolean handled = false;
        for (ActivityResultListener listener : new ArrayList<>(activityBinding.activityResultListeners)) {
            handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityBinding == null) {
            return false;
        }
        boolean handled = false;
        for (RequestPermissionsResultListener listener : new ArrayList<>(activityBinding.permissionsResultListeners)) {
            handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }

    public void onNewIntent(Intent intent) {
        if (activityBinding == null) {
            return;
        }
        for (NewIntentListener listener : new ArrayList<>(activityBinding.newIntentListeners)) {
            listener.onNewIntent(intent);
        }
    }

    /**
     * Only three kinds of listener are kept here; Flutter's binding also holds save-state and
     * user-leave-hint listeners, which this stub never stores or calls.
     */
    private static final class HostBinding implements ActivityPluginBinding {
        private final Activity activity;
        private final HiddenLifecycleReference lifecycle;
        private final Set<RequestPermissionsResultListener> permissionsResultListeners = new HashSet<>();
        private final Set<ActivityResultListener> activityResultListeners = new HashSet<>();
        private final Set<NewIntentListener> newIntentListeners = new HashSet<>();

        HostBinding(Activity activity, Lifecycle lifecycle) {
            this.activity = activity;
            this.lifecycle = new HiddenLifecycleReference(lifecycle);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Object getLifecycle() {
            return lifecycle;
        }

        @Override
        public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionsResultListeners.add(listener);
        }

        @Override
        public void removeRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionsResultListeners.remove(listener);
        }

        @Override
        public void addActivityResultListener(ActivityResultListener listener) {
            activityResultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(ActivityResultListener listener) {
            activityResultListeners.remove(listener);
        }

        @Override
        public void addOnNewIntentListener(NewIntentListener listener) {
            newIntentListeners.add(listener);
        }

        @Override
        public void removeOnNewIntentListener(NewIntentListener listener) {
            newIntentListeners.remove(listener);
        }
    }
}

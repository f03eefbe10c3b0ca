// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine. There is no Dart VM
// or renderer here: the engine holds the in-process messenger (DartExecutor), the texture
// registry, the platform-view registry and the registry of attached plugins. As Flutter's engine
// does, it answers Dart's "create" and "dispose" on the "flutter/platform_views" channel by making
// the view with the factory registered for its type (the creation params decoded with the
// factory's codec), laid out at the size Dart gives in logical pixels, and disposing it.
package io.flutter.embedding.engine;

import android.content.Context;
import android.view.View;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistryImpl;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final PlatformViewRegistryImpl platformViewRegistry = new PlatformViewRegistryImpl();
    private final FlutterEngineConnectionRegistry pluginRegistry;
    private final Map<Integer, PlatformView> platformViews = new HashMap<>();

    /**
     * Registers no plugins itself, unlike Flutter's FlutterEngine(Context), which registers the
     * generated plugins when it is constructed.
     */
    public FlutterEngine(Context context) {
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FlutterPlugin.FlutterAssets assets = new FlutterPlugin.FlutterAssets() {
            @Override
            public String getAssetFilePathByName(String assetFileName) {
                return FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(assetFileName);
            }

            @Override
            public String getAssetFilePathByName(String assetFileName, String packageName) {
                return FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(assetFileName, packageName);
            }
        };
        pluginRegistry = new FlutterEngineConnectionRegistry(new FlutterPlugin.FlutterPluginBinding(
                applicationContext, this, dartExecutor, renderer, platformViewRegistry, assets));
        new MethodChannel(dartExecutor, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            Map<?, ?> args = (Map<?, ?>) call.arguments;
            int id = ((Number) args.get("id")).intValue();
            if (call.method.equals("create")) {
                PlatformViewFactory factory = platformViewRegistry.getFactory((String) args.get("viewType"));
                if (factory == null) {
                    result.error("error", "No platform view factory for " + args.get("viewType"), null);
                    return;
                }
                byte[] params = (byte[]) args.get("params");
                Object creationArgs = params == null ? null : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                PlatformView platformView = factory.create(applicationContext, id, creationArgs);
                if (args.get("width") instanceof Number && args.get("height") instanceof Number) {
                    float density = applicationContext.getResources().getDisplayMetrics().density;
                    int width = Math.round(((Number) args.get("width")).floatValue() * density);
                    int height = Math.round(((Number) args.get("height")).floatValue() * density);
                    View view = platformView.getView();
                    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, width, height);
                }
                // A repeated create with the same id replaces the earlier view without disposing
                // it; Flutter's controller rejects an id already in use.
                platformViews.put(id, platformView);
                result.success(null);
            } else if (call.method.equals("dispose")) {
                PlatformView view = platformViews.remove(id);
                if (view != null) {
                    view.dispose();
                }
                result.success(null);
            } else {
                // Only create and dispose are answered here; Flutter also handles calls such as
                // resize, touch and offset on this channel.
                result.notImplemented();
            }
        });
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public PlatformViewRegistryImpl getPlatformViewRegistry() {
        return platformViewRegistry;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public FlutterEngineConnectionRegistry getActivityControlSurface() {
        return pluginRegistry;
    }

    /** Detaches every plugin from the activity and the engine. */
    public void destroy() {
        // Open platform views are not disposed and the messenger keeps its handlers; Flutter's
        // destroy also tears those down.
        pluginRegistry.detachFromActivity();
        pluginRegistry.removeAll();
    }
}

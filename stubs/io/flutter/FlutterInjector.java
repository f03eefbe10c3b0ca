// Stand-in for Flutter's io.flutter.FlutterInjector: the process-wide holder of the FlutterLoader.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    /**
     * Fixed at class load; Flutter's injector can be replaced through setInstance.
     */
    private static final FlutterInjector INSTANCE = new FlutterInjector(new FlutterLoader());

    private final FlutterLoader flutterLoader;

    private FlutterInjector(FlutterLoader flutterLoader) {
        this.flutterLoader = flutterLoader;
    }

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}

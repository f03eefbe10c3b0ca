// Stand-in for the Flutter engine's io.flutter.embedding.engine.loader.FlutterLoader: where a
// Flutter asset lies among the app's Android assets.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    private static final String FLUTTER_ASSETS_DIR = "flutter_assets";

    public String getLookupKeyForAsset(String asset) {
        return FLUTTER_ASSETS_DIR + "/" + asset;
    }

    public String getLookupKeyForAsset(String asset, String packageName) {
        return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
    }
}

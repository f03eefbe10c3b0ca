// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewRegistry: where plugins register
// their PlatformViewFactory under a view type name.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {

    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}

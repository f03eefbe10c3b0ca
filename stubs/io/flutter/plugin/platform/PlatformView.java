// Stand-in for Flutter's io.flutter.plugin.platform.PlatformView: an Android view embedded in
// the Flutter UI.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {

    View getView();

    default void onFlutterViewAttached(View flutterView) {}

    default void onFlutterViewDetached() {}

    void dispose();
}

// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry: the listener interfaces through
// which plugins receive the host activity's callbacks.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }
}

// Stand-in for Flutter's io.flutter.embedding.engine.plugins.activity.ActivityAware: a plugin told
// when an Activity hosts its engine and when it stops doing so.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}

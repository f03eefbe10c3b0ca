/*
 * Stand-in for the sentry_flutter plugin's Android part, io.sentry.flutter.SentryFlutterPlugin
 * (shipped inside the Dart package, not on Maven Central). On the channel "sentry_flutter" the
 * Dart side's "initNativeSdk" starts Sentry's Android SDK (io.sentry:sentry-android-core) with
 * the options it sends: dsn (a DSN on this machine), environment, release, dist and debug.
 * "closeNativeSdk" closes it. Other methods answer notImplemented.
 */
package io.sentry.flutter;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;

import java.util.Map;

public final class SentryFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private Context context;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "sentry_flutter");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "initNativeSdk": {
                Map<?, ?> args = call.arguments();
                SentryAndroid.init(context, options -> {
                    options.setDsn((String) args.get("dsn"));
                    options.setEnvironment((String) args.get("environment"));
                    options.setRelease((String) args.get("release"));
                    options.setDist((String) args.get("dist"));
                    options.setDebug(Boolean.TRUE.equals(args.get("debug")));
                });
                result.success(null);
                break;
            }
            case "closeNativeSdk":
                Sentry.close();
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }
}

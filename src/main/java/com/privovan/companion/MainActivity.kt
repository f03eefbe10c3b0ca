/*
 * Configures the Flutter engine by injecting dependencies and then registering a fixed list of
 * plugins followed by every injected TonalFlutterPlugin.
 */
package com.privovan.companion

import com.privovan.companion.flutter.TonalFlutterPlugin
import com.privovan.companion.healthconnect.HealthConnectPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import javax.inject.Inject

class MainActivity : FlutterActivity() {

  @Inject
  lateinit var plugins: Set<@JvmSuppressWildcards TonalFlutterPlugin>

  override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    super.configureFlutterEngine(flutterEngine)
    bindings<AppComponent>().inject(this)

    with(flutterEngine.plugins) {
      add(OneSignalPlugin())
      add(SharePlugin())
      add(AppleMusicPlugin())
      add(ConnectionInfoPlugin())
      add(SystemSoundsPlugin())
      add(LoggingPlugin())
      add(TimeChangeDetectorPlugin())
      add(HealthConnectPlugin())
      add(HeartRateMonitorsPlugin())
      for (plugin in plugins) {
        add(plugin)
      }
    }
  }
}

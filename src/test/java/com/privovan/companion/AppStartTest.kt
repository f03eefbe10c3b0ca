/*
 * Boots the real application and MainActivity under Robolectric and checks that the Flutter engine
 * holds every expected plugin. It then sends one call over the connection_info channel. The call's
 * reply and the uploader's initialization log line both come through the main looper, so the test
 * idles it in a loop until both are seen or ten seconds pass. The log tree is planted in class
 * setup so that lines written during start-up reach ShadowLog.
 */
package com.privovan.companion

import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

// The pom's app-start execution runs this test alone, with the app's manifest.
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun plantLogTree() {
            // Before the application starts, so that the initializers' log lines are kept.
            Timber.plant(Timber.DebugTree())
        }
    }

    @Test
    fun `the app starts, registers every plugin, runs its initializers and answers a call`() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TonalApplication)

        // setup takes the activity through create, start and resume before the engine is read.
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!

        // Simple class names are compared, and containsAll lets the engine hold more plugins than
        // the ones listed.
        val plugins = engine.activityControlSurface.all.map { it.javaClass.simpleName }
        assertTrue(
            plugins.toString(),
            plugins.containsAll(
                listOf(
                    // MainActivity's own list
                    "OneSignalPlugin", "SharePlugin", "AppleMusicPlugin", "ConnectionInfoPlugin",
                    "SystemSoundsPlugin", "LoggingPlugin", "TimeChangeDetectorPlugin",
                    "HealthConnectPlugin", "HeartRateMonitorsPlugin",
                    // the Dagger set
                    "DeveloperToolsPlugin", "FormCameraPlugin", "ShareStoriesPlugin", "TonalAuthPlugin",
                    "WebRtcClientPlugin",
                    // GeneratedPluginRegistrant's plugin packages
                    "TonalArPlugin", "MlPoseDetectionPlugin",
                ),
            ),
        )

        var reply: Any? = null
        // The call goes through the Dart side of the messenger, so it reaches the Android plugin
        // as if sent from Dart.
        MethodChannel(engine.dartExecutor.dartSide, "com.privovan.mobile/connection_info")
            .invokeMethod("isAllowedToStreamOnNetwork", null, object : MethodChannel.Result {
                // Every outcome fills reply, but only success can leave a Boolean, which the check
                // at the end requires.
                override fun success(result: Any?) {
                    reply = result
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    reply = errorCode
                }

                override fun notImplemented() {
                    reply = "not implemented"
                }
            })
        val initialized = "Completed initializing workout video recording uploader"
        val deadline = System.currentTimeMillis() + 10_000
        // The loop ends once both the reply and the log line are present, or at the deadline. The
        // asserts below then show which one is missing.
        while ((reply == null || ShadowLog.getLogsForTag("WorkoutRecUploader").none { it.msg == initialized }) &&
            System.currentTimeMillis() < deadline
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A Boolean means success was called, not error or notImplemented.
        assertTrue(reply is Boolean)
        // last with a predicate throws if no such line exists, so this fails when the uploader
        // never logged that it had finished.
        assertEquals(initialized, ShadowLog.getLogsForTag("WorkoutRecUploader").last { it.msg == initialized }.msg)
    }
}

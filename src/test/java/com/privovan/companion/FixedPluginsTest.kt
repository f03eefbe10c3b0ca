/*
 * Calls each plugin that MainActivity adds, one plugin per test, through a FlutterHost whose
 * activity is a Robolectric activity. Tests use call when the answer is read at once, and send
 * followed by await when the reply comes only after an activity result or callback. Results are
 * fed into the shadow activity with receiveResult, which completes the pending reply. listen
 * collects the events of a stream channel.
 */
package com.privovan.companion

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.apple.android.sdk.authentication.AuthIntentBuilder
import com.apple.android.sdk.authentication.AuthenticationManager
import com.privovan.companion.FlutterHost.Companion.PREFIX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The fixed plugins that MainActivity adds to the engine, each called through its channel. */
@RunWith(RobolectricTestRunner::class)
class FixedPluginsTest {

    @Test
    fun `clearNotifications removes the app's notifications and replies`() {
        val host = FlutterHost(OneSignalPlugin())
        val manager = host.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Building a Notification needs a small icon, so a system one is used. The channel is
        // named general.
        manager.notify(1, Notification.Builder(host.activity, "general").setSmallIcon(android.R.drawable.ic_dialog_info).build())
        assertEquals(1, shadowOf(manager).size())

        val reply = host.send(PREFIX + "oneSignal", "clearNotifications")
        assertEquals(0, shadowOf(manager).size())
        // Being done with no error means the plugin replied with success.
        assertTrue(reply.done)
        assertNull(reply.error)
    }

    @Test
    fun `isAllowedToStreamOnNetwork is true only on an unmetered network`() {
        val host = FlutterHost(ConnectionInfoPlugin())
        val connectivity = shadowOf(host.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val channel = PREFIX + "connection_info"

        // ShadowNetworkInfo takes the detailed state, type, subtype, availability and state, here
        // a connected Wi-Fi network.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals(true, host.call(channel, "isAllowedToStreamOnNetwork").value)

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        // The same connected state on a mobile network makes the answer false.
        assertEquals(false, host.call(channel, "isAllowedToStreamOnNetwork").value)
    }

    @Test
    fun `connectAppleMusic returns the music user token from the sign-in result`() {
        val host = FlutterHost(AppleMusicPlugin())
        val reply = host.send(PREFIX + "apple_music", "connectAppleMusic", "dev-token")

        // The plugin started the sign-in activity for a result, and the shadow keeps that request
        // for inspection.
        val request = shadowOf(host.activity).nextStartedActivityForResult
        assertEquals(3456, request.requestCode)
        assertEquals(AuthIntentBuilder.ACTION_AUTHORIZE, request.intent.action)
        // The developer token passed as the call argument travels in this intent extra.
        assertEquals("dev-token", request.intent.getStringExtra(AuthIntentBuilder.EXTRA_DEVELOPER_TOKEN))

        // Feeding the result back runs the plugin's result handling, which completes the pending
        // reply.
        shadowOf(host.activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra(AuthenticationManager.EXTRA_MUSIC_USER_TOKEN, "user-token"))
        assertEquals("user-token", host.await(reply).value)
    }

    @Test
    fun `connectAppleMusic reports a missing token, a failed sign-in and an empty result`() {
        val host = FlutterHost(AppleMusicPlugin())
        val channel = PREFIX + "apple_music"
        // With no token argument the call fails at once, with dev-token as the error code.
        assertEquals("dev-token", host.call(channel, "connectAppleMusic", null).error!!.code)

        var reply = host.send(channel, "connectAppleMusic", "dev-token")
        var request = shadowOf(host.activity).nextStartedActivityForResult
        // A cancelled result that carries an error is reported as error-result, with the error
        // text in the message.
        shadowOf(host.activity).receiveResult(request.intent, Activity.RESULT_CANCELED,
            Intent().putExtra(AuthenticationManager.EXTRA_ERROR, "USER_CANCELLED"))
        val error = host.await(reply).error!!
        assertEquals("error-result", error.code)
        assertEquals("Apple Music returned USER_CANCELLED", error.message)

        reply = host.send(channel, "connectAppleMusic", "dev-token")
        request = shadowOf(host.activity).nextStartedActivityForResult
        // A result with no intent at all is reported as null-intent.
        shadowOf(host.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertEquals("null-intent", host.await(reply).error!!.code)
    }

    @Test
    fun `share text opens the chooser and reports the chosen target`() {
        val host = FlutterHost(SharePlugin())
        val reply = host.send(PREFIX + "share", "text", mapOf("title" to "Share", "mimeType" to "text/plain", "text" to "my workout"))

        // The plugin starts a chooser for a result, with the actual send intent wrapped inside it.
        val chooser = shadowOf(host.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("my workout", send.getStringExtra(Intent.EXTRA_TEXT))
        // There is no reply until a target is chosen.
        assertFalse(reply.done)

        // what the system does once the user picks a target: it fills the chosen component into the
        // chooser's callback (SDK 35's createChooser keeps it under EXTRA_CHOOSER_RESULT_INTENT_SENDER)
        @Suppress("DEPRECATION")
        val callback = chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)!!
        // Sending the callback with the chosen component is what completes the reply.
        callback.sendIntent(host.activity, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.mail", "com.example.mail.Compose")), null, null)
        // destination is the chosen component's package and class joined by a slash.
        assertEquals(mapOf("success" to true, "destination" to "com.example.mail/com.example.mail.Compose"), host.await(reply).value)
    }

    @Test
    fun `a share left without a choice reports no success`() {
        val host = FlutterHost(SharePlugin())
        // This time there is no text. A cancelled result with no data then gives success false.
        val reply = host.send(PREFIX + "share", "text", mapOf("title" to "Share", "mimeType" to "text/plain"))
        val request = shadowOf(host.activity).nextStartedActivityForResult
        shadowOf(host.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertEquals(mapOf("success" to false), host.await(reply).value)
    }

    @Test
    fun `without an activity a file share and an Apple Music sign-in answer at once`() {
        val host = FlutterHost(SharePlugin(), AppleMusicPlugin())
        // Detaching keeps the plugins on the engine but leaves them with no activity to start
        // from.
        host.engine.activityControlSurface.detachFromActivity()
        val share = host.call(PREFIX + "share", "file", mapOf("title" to "Share", "mimeType" to "video/mp4", "fileName" to "/tmp/clip.mp4"))
        // Without an activity the file share answers false rather than an error.
        assertEquals(mapOf("success" to false), share.value)
        assertEquals("no-activity", host.call(PREFIX + "apple_music", "connectAppleMusic", "dev-token").error!!.code)
    }

    @Test
    fun `share file needs a file name and share needs a title`() {
        val host = FlutterHost(SharePlugin())
        // Both checks fail before any intent is started, as the last assertion confirms.
        val noFile = host.call(PREFIX + "share", "file", mapOf("title" to "Share", "mimeType" to "video/mp4"))
        assertEquals("You must specify a file name", noFile.error!!.message)
        val noTitle = host.call(PREFIX + "share", "text", mapOf("mimeType" to "text/plain"))
        assertEquals("You must specify a title.", noTitle.error!!.message)
        assertNull(shadowOf(host.activity).nextStartedActivityForResult)
    }

    @Test
    fun `checkApps reports which story apps are installed`() {
        val host = FlutterHost(ShareStoriesPlugin())
        // Only the Instagram package is installed, so only that entry is true.
        shadowOf(host.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.instagram.android" })
        assertEquals(mapOf("facebook" to false, "instagram" to true), host.call(PREFIX + "share_stories", "checkApps").value)
    }

    @Test
    fun `a story share that cannot start is a SHARE_ERROR`() {
        val host = FlutterHost(ShareStoriesPlugin())
        val channel = PREFIX + "share_stories"
        // Every failure below uses the same SHARE_ERROR code, whether the background has a colour
        // type, has no type at all, or is a null argument.
        val color = mapOf("background" to mapOf("type" to "color", "topColor" to "#000000", "bottomColor" to "#ffffff"))
        assertEquals("SHARE_ERROR", host.call(channel, "facebookStory", color).error!!.code)
        val noType = host.call(channel, "instagramStory", mapOf("background" to mapOf("video" to "/tmp/v.mp4")))
        assertEquals("SHARE_ERROR", noType.error!!.code)
        // A background without a type gets its own message.
        assertEquals("You must specify a type.", noType.error!!.message)
        assertEquals("SHARE_ERROR", host.call(channel, "instagramStory", null).error!!.code)
    }

    @Test
    fun `playSound without an asset plays nothing and replies, a missing asset is FAILED_TO_PLAY_SOUND`() {
        val host = FlutterHost(SystemSoundsPlugin())
        // An empty map has no asset, so nothing plays and the reply is a success with a null
        // value.
        val reply = host.call(PREFIX + "system_sounds", "playSound", mapOf<String, Any>())
        assertTrue(reply.done)
        assertNull(reply.value)
        // A missing asset fails, and the message names the asset path.
        val missing = host.call(PREFIX + "system_sounds", "playSound", mapOf("asset" to "sounds/no-such.wav")).error!!
        assertEquals("FAILED_TO_PLAY_SOUND", missing.code)
        assertTrue(missing.message!!.contains("sounds/no-such.wav"))
        // stopSound is not handled by this plugin.
        assertTrue(host.call(PREFIX + "system_sounds", "stopSound").notImplemented)
    }

    @Test
    fun `time and time-zone changes reach the time_change_detector stream while Dart listens`() {
        val host = FlutterHost(TimeChangeDetectorPlugin())
        // Listening starts before the broadcasts, since events reach the stream only while Dart
        // listens.
        val events = host.listen(FlutterChannels.TIME_CHANGE_DETECTOR)
        host.activity.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        host.activity.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        // Broadcasts are delivered on the main looper, so it is idled before the events are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Each event is the intent's action, in the order the broadcasts were sent.
        assertEquals(listOf(Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED), events)
    }
}

/*
 * Boots the app and plays Dart's side for the start command's arguments (AppStart passes them in).
 *
 *   [--answer CHANNEL METHOD JSON]...  a host-to-Dart call METHOD on CHANNEL gets the answer JSON
 *   [--listen CHANNEL]...              listens on an event channel and prints each event
 *   [--message CHANNEL JSON]...        sends a Pigeon/basic message, prints the reply
 *   [--wait MS]                        keeps running MS milliseconds after the last call (events)
 *   [--sleep MS]...                    keeps running MS milliseconds at that point, before the next step
 *   [--push JSON]...                   hands a push {"title","body","additionalData"} to OneSignal's
 *                                      receiving side and prints the notification it posts
 *   [CHANNEL METHOD JSON]...           method calls, sent in order, each reply printed
 *
 * The host device has a front camera, OpenGL ES 3.0 and Health Connect (HealthConnectDevice: its
 * service, its screens, and as granted the permissions that the setting healthconnect.granted
 * names). The Application and the launcher activity come from the manifest; the activity is
 * created, started and resumed, and its FlutterEngine's Dart side sends the calls. Replies that
 * plugins give later from coroutines or other threads are awaited (the main looper runs
 * meanwhile), up to ten seconds each. Once a push has been posted, each call's line is followed by
 * the count of notifications showing. The app's error log lines go to stderr at the end.
 */
package com.privovan.companion.start

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ConfigurationInfo
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.util.Log
import com.onesignal.notifications.PushReceiver
import com.privovan.companion.healthconnect.HealthConnectDevice
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraStartEncoder::class, CameraStartRecorder::class, SoundStartPool::class])
class AppStartRun {
    private val codec = StandardMethodCodec(DartMessageCodec.INSTANCE)
    private val output = ConcurrentLinkedQueue<String>()
    private var pushed = false

    @Test
    fun run() {
        val args = JSONArray(System.getProperty(AppStart.ARGS_PROPERTY) ?: "[]").let { json ->
            ArrayDeque((0 until json.length()).map { json.getString(it) })
        }
        val app = RuntimeEnvironment.getApplication()
        addFrontCamera(app)
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x30000 })
        HealthConnectDevice.install(app)
        FirehoseStartReceiver.install()
        WebRtcStartPeer.install(app)
        UploadStartServer.install(app)
        PermissionsStart.install(app)
        CameraStartDevice.install()
        CameraStartEncoder.install()
        TimelineStartMedia.install()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("No launcher activity: the build hands Robolectric the app's manifest once TonalApplication is compiled")
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(activityClass, launch).setup()
        val engine = (controller.get() as FlutterActivity).flutterEngine!!
        val dart = engine.dartExecutor.dartSide
        HrmStartDevice.install(app, dart)
        println("app: ${app.javaClass.name}, activity: ${activityClass.name}")
        println("plugins: " + engine.activityControlSurface.all.joinToString { it.javaClass.name })

        val answers = LinkedHashMap<String, MutableMap<String, Any?>>()
        var waitMillis = 0L
        val steps = mutableListOf<() -> Unit>()
        while (args.isNotEmpty()) {
            when (val arg = args.removeFirst()) {
                "--answer" -> {
                    val channel = args.removeFirst()
                    answers.getOrPut(channel) { LinkedHashMap() }[args.removeFirst()] = parseJson(args.removeFirst())
                }
                "--listen" -> args.removeFirst().let { channel -> steps += { listen(dart, channel) } }
                "--message" -> {
                    val channel = args.removeFirst()
                    val message = parseJson(args.removeFirst())
                    steps += { message(dart, channel, message) }
                }
                "--push" -> JSONObject(args.removeFirst()).let { push -> steps += { push(app, push) } }
                "--wait" -> waitMillis = args.removeFirst().toLong()
                "--sleep" -> args.removeFirst().toLong().let { millis -> steps += { runLooper(millis) { false }; flush() } }
                else -> {
                    val method = args.removeFirst()
                    val arguments = parseJson(args.removeFirst())
                    steps += { call(dart, arg, method, WebRtcStartPeer.fill(arguments)) }
                }
            }
        }
        for ((channel, methods) in answers) {
            MethodChannel(dart, channel, codec).setMethodCallHandler { call, result ->
                if (methods.containsKey(call.method)) {
                    val answer = methods[call.method]
                    output += "dart call $channel ${call.method} ${toJson(call.arguments)} -> answered ${toJson(answer)}"
                    result.success(answer)
                } else {
                    output += "dart call $channel ${call.method} ${toJson(call.arguments)} -> not implemented"
                    result.notImplemented()
                }
            }
        }
        for (step in steps) {
            step()
        }
        runLooper(waitMillis) { false }
        flush()
        controller.pause().stop().destroy()
        runLooper(0) { false }
        flush()
        for (log in ShadowLog.getLogs().filter { it.type >= Log.ERROR }) {
            System.err.println("log E/${log.tag}: ${log.msg}" + (log.throwable?.let { " ($it)" } ?: ""))
        }
    }

    private fun call(dart: BinaryMessenger, channel: String, method: String, arguments: Any?) {
        var reply: String? = null
        MethodChannel(dart, channel, codec).invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) {
                WebRtcStartPeer.reply(channel, method, result)
                reply = "success ${toJson(result)}"
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                reply = "error $errorCode ${toJson(errorMessage)} ${toJson(errorDetails)}"
            }

            override fun notImplemented() {
                reply = "not implemented"
            }
        })
        runLooper(REPLY_TIMEOUT_MILLIS) { reply != null }
        output += "call $channel $method ${toJson(arguments)} -> ${reply ?: "no reply"}"
        if (pushed) {
            val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
            output += "notifications showing ${shadowOf(manager).size()}"
        }
        flush()
    }

    /** Hands a push to OneSignal's receiving side and prints the notification that it posts. */
    private fun push(app: Application, push: JSONObject) {
        val id = PushReceiver.receive(app, push.optString("title"), push.optString("body"), push.optJSONObject("additionalData"))
        pushed = true
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)
        val smallIcon = app.resources.getResourceEntryName(notification.smallIcon.resId)
        val largeIcon = (notification.getLargeIcon()?.loadDrawable(app) as BitmapDrawable?)?.bitmap?.let { "${it.width}x${it.height}" }
        output += "push $push -> posted \"${notification.extras.getString(android.app.Notification.EXTRA_TITLE)}\", " +
            "small icon $smallIcon, large icon ${largeIcon ?: "none"}"
        flush()
    }

    private fun message(dart: BinaryMessenger, channel: String, message: Any?) {
        var reply: String? = null
        BasicMessageChannel(dart, channel, DartMessageCodec.INSTANCE).send(message) { reply = "reply ${toJson(it)}" }
        runLooper(REPLY_TIMEOUT_MILLIS) { reply != null }
        output += "message $channel ${toJson(message)} -> ${reply ?: "no reply"}"
        flush()
    }

    private fun listen(dart: BinaryMessenger, channel: String) {
        dart.setMessageHandler(channel) { message, reply ->
            output += if (message == null) {
                "event $channel end"
            } else {
                try {
                    "event $channel ${toJson(codec.decodeEnvelope(message).also { WebRtcStartPeer.event(channel, it) })}"
                } catch (e: io.flutter.plugin.common.FlutterException) {
                    "event $channel error ${e.code} ${toJson(e.message)} ${toJson(e.details)}"
                }
            }
            reply.reply(null)
        }
        var reply: String? = null
        dart.send(channel, codec.encodeMethodCall(MethodCall("listen", null))) { envelope ->
            reply = try {
                if (envelope == null) "not implemented" else "success ${toJson(codec.decodeEnvelope(envelope))}"
            } catch (e: io.flutter.plugin.common.FlutterException) {
                "error ${e.code} ${toJson(e.message)}"
            }
        }
        runLooper(REPLY_TIMEOUT_MILLIS) { reply != null }
        output += "listen $channel -> ${reply ?: "no reply"}"
        flush()
    }

    /** The host device has one camera, facing front, as the phones the app runs on. */
    private fun addFrontCamera(context: Context) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("1", characteristics)
    }

    /** Runs the main looper until done() or until millis have passed. */
    private fun runLooper(millis: Long, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        do {
            // The looper's clock moves on with the real one, so delayed main-thread work runs too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        } while (System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun flush() {
        while (true) {
            println(output.poll() ?: return)
        }
    }

    private companion object {
        const val REPLY_TIMEOUT_MILLIS = 10_000L
    }
}

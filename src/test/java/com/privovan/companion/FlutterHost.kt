/*
 * Test helper: a FlutterActivity (the embedding stand-in) with its engine, plugins added to the
 * engine as MainActivity adds them, and Dart's side of the engine's messenger to send method calls
 * and listen on event channels.
 */
package com.privovan.companion

import android.os.Looper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FlutterHost(vararg plugins: FlutterPlugin) {
    val controller = Robolectric.buildActivity(FlutterActivity::class.java).setup()
    val activity: FlutterActivity = controller.get()
    val engine: FlutterEngine = activity.flutterEngine!!

    init {
        for (plugin in plugins) engine.plugins.add(plugin)
    }

    class Reply {
        @Volatile var done = false
        @Volatile var value: Any? = null
        @Volatile var error: FlutterException? = null
        @Volatile var notImplemented = false
    }

    /** Sends a method call from Dart's side; the reply fills in when the plugin answers. */
    fun send(channel: String, method: String, arguments: Any? = null): Reply {
        val reply = Reply()
        val codec = StandardMethodCodec.INSTANCE
        engine.dartExecutor.dartSide.send(channel, codec.encodeMethodCall(MethodCall(method, arguments))) { buffer ->
            if (buffer == null) {
                reply.notImplemented = true
            } else {
                try {
                    reply.value = codec.decodeEnvelope(buffer)
                } catch (e: FlutterException) {
                    reply.error = e
                }
            }
            reply.done = true
        }
        return reply
    }

    /** Sends a method call and waits for its reply, running the main looper meanwhile. */
    fun call(channel: String, method: String, arguments: Any? = null, timeoutMs: Long = 10_000): Reply =
        await(send(channel, method, arguments), timeoutMs)

    fun await(reply: Reply, timeoutMs: Long = 10_000): Reply {
        val end = System.currentTimeMillis() + timeoutMs
        while (!reply.done) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("no reply within $timeoutMs ms")
            if (!reply.done) Thread.sleep(5)
        }
        return reply
    }

    /** Listens on an event channel from Dart's side and collects its events. */
    fun listen(channel: String): List<Any?> {
        val events = CopyOnWriteArrayList<Any?>()
        val codec = StandardMethodCodec.INSTANCE
        engine.dartExecutor.dartSide.setMessageHandler(channel) { message, reply ->
            events.add(codec.decodeEnvelope(message))
            reply.reply(null)
        }
        engine.dartExecutor.dartSide.send(channel, codec.encodeMethodCall(MethodCall("listen", null))) { }
        return events
    }

    companion object {
        const val PREFIX = "com.privovan.mobile/"
    }
}

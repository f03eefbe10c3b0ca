/*
 * Tests how a TonalFlutterPlugin answers method calls sent over a real MethodChannel on the engine
 * of a Robolectric FlutterActivity. Calls go in from the Dart side of the engine's DartExecutor,
 * and replies are collected once the main looper runs. A runMethodCall block should reply success,
 * or an "invocation" error when it throws. handleMethodCancel should cancel a pending call, which
 * then replies a "cancellationException" error, while the cancelling call gets its own reply.
 */
package flutter.calls

import com.privovan.companion.flutter.Method
import com.privovan.companion.flutter.TonalFlutterPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MethodCallRunnerTest {
    private val activity = Robolectric.buildActivity(FlutterActivity::class.java).setup().get()
    private val engine = activity.flutterEngine!!
    private val plugin = object : TonalFlutterPlugin("test/calls") {}

    init {
        // Adding the plugin to the engine attaches it, so its "test/calls" handlers exist before
        // any call is sent.
        engine.plugins.add(plugin)
    }

    /** Sends [method] from Dart's side; the reply lands in the returned list once the looper runs. */
    private fun send(method: String): MutableList<Any?> {
        val replies = mutableListOf<Any?>()
        MethodChannel(engine.dartExecutor.dartSide, "test/calls").invokeMethod(method, null, object : MethodChannel.Result {
            override fun success(result: Any?) { replies += result }
            override fun error(code: String, message: String?, details: Any?) { replies += FlutterException(code, message, details) }
            override fun notImplemented() { replies += "notImplemented" }
        })
        // Handlers and replies run on the main looper, which Robolectric holds until it is idled
        // here; without this the list stays empty.
        ShadowLooper.idleMainLooper()
        return replies
    }

    @Test
    fun `a block that returns replies success, a failing one replies invocation`() {
        plugin.onMethod(Method("ok") { runMethodCall { } })
        plugin.onMethod(Method("fails") { runMethodCall { error("disk full") } })

        assertEquals(listOf(null), send("ok"))
        val error = send("fails").single() as FlutterException
        assertEquals("invocation", error.code)
        // The message is matched exactly, spelling and spacing included.
        assertEquals("error occured during invoking `fails` native method , disk full", error.message)
    }

    @Test
    fun `handleMethodCancel stops running calls of a method, which reply cancellationException`() {
        val scan = plugin.onMethod(Method("scan") { runMethodCall { awaitCancellation() } })
        val stopped = Method("stopped") { reportSuccess("stopped") }
        plugin.onMethod(Method("stopScan") { handleMethodCancel(plugin, scan, stopped) })

        val scanReplies = send("scan")
        // The scan block waits for cancellation, so no reply has come yet; this same list fills in
        // later.
        assertEquals(emptyList<Any?>(), scanReplies)
        assertEquals(listOf("stopped"), send("stopScan"))
        // The cancellation reply is expected only after stopScan has been sent.
        val error = scanReplies.single() as FlutterException
        assertEquals("cancellationException", error.code)
        assertEquals("native method `scan` has been canceled", error.message)
    }
}

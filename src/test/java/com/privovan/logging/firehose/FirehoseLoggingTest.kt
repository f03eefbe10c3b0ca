/*
 * Exercises the remote log pipeline under Robolectric, covering several pieces: the Timber tree
 * that the logging plugin plants, the handler that batches records to a Firehose HTTP endpoint,
 * the connection check, and the JSON form of a single record. Each network test starts a
 * MockWebServer on a non-loopback IPv4 address of the machine. It then points the endpoint system
 * property at that server before the tree or handler is built. Teardown uproots every planted
 * tree, clears that property, resets the shared username and stops the server, so no test leaves
 * global state behind for the next.
 */
package com.privovan.logging.firehose

import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.util.Log
import org.robolectric.RuntimeEnvironment
import com.privovan.companion.FlutterHost
import com.privovan.companion.LoggingPlugin
import com.privovan.logging.LoggingException
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.time.Duration
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FirehoseLoggingTest {

    /**
     * The Robolectric application serves as the Android context for handlers, trees and the
     * connectivity service.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance per test, so each test gets its own server and responses
     * enqueued in one test never reach another.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // The plugin test plants a tree globally; left in place, it would receive the log calls of
        // later tests.
        Timber.uprootAll()
        System.clearProperty(ENDPOINT)
        // The record-JSON test sets this shared static value, and other tests would otherwise see
        // it.
        LogContext.username = null
        server.shutdown()
    }

    @Test
    fun `the logging plugin plants a tree that ships WARN and above as JSON lines in PutRecordBatch posts`() {
        // The queued success response that acknowledges the posts carrying the two kept records.
        server.enqueue(MockResponse())
        // The server binds to a non-loopback address because the connection check refuses loopback
        // hosts; port 0 lets the system pick a free port.
        server.start(machineAddress(), 0)
        System.setProperty(ENDPOINT, server.url("/").toString())
        // Building the host with the plugin is what plants the tree; single() fails unless exactly
        // one tree is in the forest.
        FlutterHost(LoggingPlugin())
        val tree = Timber.forest().single() as TimberFirehoseTree

        Timber.tag("Net").w("link down")
        // Info is below the plugin's level, so only the warn and error lines are expected on the
        // wire.
        Timber.tag("Net").i("below the level")
        Timber.tag("Net").e(IOException("reset"), "upload failed")

        val records = mutableListOf<JSONObject>()
        // Records may arrive split over several posts, so requests are read until two records are
        // gathered, waiting at most ten seconds for each post.
        while (records.size < 2) {
            val request = assertNotNull(server.takeRequest(10, TimeUnit.SECONDS))
            assertEquals("Firehose_20150804.PutRecordBatch", request.getHeader("X-Amz-Target"))
            val body = JSONObject(request.body.readUtf8())
            assertEquals("example-internal-clientlogs-stream", body.getString("DeliveryStreamName"))
            val batch = body.getJSONArray("Records")
            for (i in 0 until batch.length()) {
                // Each record's Data field is Base64 of one JSON object ending in a newline.
                val line = String(Base64.getDecoder().decode(batch.getJSONObject(i).getString("Data")))
                assertTrue(line.endsWith("\n"))
                records += JSONObject(line)
            }
        }
        tree.shutdown()
        // every record was acknowledged, so the last submission at shutdown has nothing to send
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS))

        assertEquals(2, records.size)
        // The destructuring relies on the warn record arriving before the error record.
        val (warn, error) = records
        assertEquals("link down", warn.getString("message"))
        assertEquals("WARN", warn.getString("severity"))
        assertEquals("Net", warn.getString("logger"))
        assertTrue(warn.isNull("stacktrace"))
        // The expected form is local time with milliseconds and a four-digit numeric offset such
        // as +0100.
        assertTrue(warn.getString("@timestamp")
            .matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\d\.\d{3}[+-]\d{4}""")))
        assertEquals("ERROR", error.getString("severity"))
        // Timber appends the stack trace to the message, so it is cut to 1024 characters behind an
        // ellipsis.
        assertTrue(error.getString("message").removePrefix("\u2026").startsWith("upload failed"))
        // The throwable is also kept on its own in the stacktrace field, beginning with its class
        // and message.
        assertTrue(error.getString("stacktrace").startsWith("java.io.IOException: reset"))
    }

    @Test
    fun `a refused batch stays queued and the timer sends it again`() {
        // The first post gets a 500 and the second a 200, so the refused batch must be sent again
        // rather than dropped.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse())
        server.start(machineAddress(), 0)
        System.setProperty(ENDPOINT, server.url("/").toString())
        // A 200 ms upload interval lets the timer-driven resend happen well inside the ten-second
        // waits.
        val handler = KinesisFirehoseHandler(context, "pool", "retry-stream", kinesisUploadInterval = 200L)

        handler += LogRecord(message = "kept")
        val first = assertNotNull(server.takeRequest(10, TimeUnit.SECONDS)).body.readUtf8()
        val second = assertNotNull(server.takeRequest(10, TimeUnit.SECONDS)).body.readUtf8()
        handler.shutdown()

        // Byte-equal bodies show that the refused record was resent unchanged and that nothing was
        // added to it.
        assertEquals(first, second)
        assertEquals(1, JSONObject(second).getJSONArray("Records").length())
    }

    @Test
    fun `connection check needs an active network and an endpoint host that is not loopback`() {
        // Without the setting the endpoint is localhost, which the check refuses.
        assertFalse(checkKinesisFirehoseConnection(context))

        // With the property set, the host is a non-loopback IPv4 address; the port number plays no
        // part in the checks here.
        System.setProperty(ENDPOINT, "http://${machineAddress().hostAddress}:9/")
        assertTrue(checkKinesisFirehoseConnection(context))

        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Clearing the active network info in the shadow makes the network half of the check fail
        // while the host stays acceptable.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertFalse(checkKinesisFirehoseConnection(context))
    }

    @Test
    fun `a failed handler start delays the tree and reports the records dropped meanwhile`() {
        // The context's getDir throws, so the handler inside the tree cannot set up its storage.
        val noDisk = object : ContextWrapper(context) {
            override fun getDir(name: String?, mode: Int): File = throw IllegalStateException("no disk")
        }
        val errors = LinkedBlockingQueue<LoggingException>()
        val tree = TimberFirehoseTree(noDisk, errorListener = { errors.add(it) })

        tree.log(Log.WARN, "T", "one", null)
        tree.log(Log.WARN, "T", "two", null)
        tree.log(Log.ERROR, "T", "three", null)
        Thread.sleep(200)
        // Nothing is reported yet, because the retry delay runs on the paused looper clock, not on
        // real time.
        assertNull(errors.poll())
        // The report waits for the 1 s backoff on the looper clock, which moves only when told.
        var reported: LoggingException? = null
        val deadline = System.currentTimeMillis() + 10_000
        // Each pass advances the shadow clock by one second and polls briefly, until the report
        // arrives or ten real seconds have passed.
        while (reported == null && System.currentTimeMillis() < deadline) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            reported = errors.poll(100, TimeUnit.MILLISECONDS)
        }

        val error = assertNotNull(reported)
        // All three records logged during the failed start are counted as dropped, and the
        // reported delay is the first backoff, 1000 ms.
        assertEquals("delayMillis=1000; droppedRecords=3", error.message)
        assertEquals("no disk", error.cause!!.message)
        tree.shutdown()
    }

    @Test
    fun `tree filters by level and refuses records after shutdown`() {
        // With ERROR as the minimum, isLoggable rejects WARN and accepts ERROR.
        val tree = TimberFirehoseTree(context, minLogLevel = LogLevel.ERROR)
        assertFalse(tree.isLoggable(null, Log.WARN))
        assertTrue(tree.isLoggable(null, Log.ERROR))

        tree.shutdown()
        val deadline = System.currentTimeMillis() + 5000
        var refused: IllegalStateException? = null
        // Shutdown finishes asynchronously, so logging is retried every 20 ms, for up to five
        // seconds, until log throws; a record logged before shutdown completes is accepted without
        // error.
        while (refused == null && System.currentTimeMillis() < deadline) {
            try {
                tree.log(Log.ERROR, "T", "late", null)
                Thread.sleep(20)
            } catch (e: IllegalStateException) {
                refused = e
            }
        }
        assertEquals("Log messages were sent after shutdown!", refused?.message)
    }

    @Test
    fun `a failed save discards later records for ten minutes and tells the listener once`() {
        val errors = mutableListOf<LoggingException>()
        // Sixteen bytes of storage cannot hold the first record, and the 60 s interval keeps the
        // upload timer from firing during the test.
        val handler = KinesisFirehoseHandler(
            context = context,
            identityPoolId = "pool",
            kinesisStreamName = "small-stream",
            kinesisStorageSize = 16L,
            kinesisUploadInterval = 60_000L,
            errorListener = { errors += it }
        )

        handler += LogRecord(message = "too long for sixteen bytes")
        // This record arrives inside the ten-minute discard window, so it is dropped without a
        // second report.
        handler += LogRecord(message = "x")
        handler.shutdown()

        // Two records are lost, but the listener hears about it exactly once.
        assertEquals(1, errors.size)
        val message = errors.single().message!!
        assertTrue(message, message.startsWith("Unable to save log record ("))
        assertTrue(message, message.endsWith("discarding messages for next 600 seconds"))
    }

    @Test
    fun `record JSON caps long text and hides a username that is no UUID`() {
        // A name that is not a UUID is expected to be replaced in the JSON by md5- followed by 32
        // hex digits.
        LogContext.username = "alice"
        val long = "m".repeat(1500)
        val json = LogRecord(message = long, priority = Log.ASSERT).toLogRecordJson()

        // 1500 characters are cut to 1024 behind a one-character ellipsis, which gives 1025.
        assertEquals(1025, json.message!!.length)
        assertTrue(json.message!!.startsWith("\u2026mmm"))
        // ASSERT priority is expected to map to DEBUG severity.
        assertEquals("DEBUG", json.severity)
        assertTrue(json.username!!.matches(Regex("md5-[0-9a-f]{32}")))

        val uuid = "123e4567-e89b-12d3-a456-426614174000"
        LogContext.username = uuid
        assertEquals(uuid, LogRecord(message = "m").toLogRecordJson().username)
        // Lower-case warn resolves to WARN instead of the ERROR fallback.
        assertEquals(LogLevel.WARN, LogLevel.fromName("warn", LogLevel.ERROR))
    }

    /**
     * Asserts that the value is not null and returns it typed as non-null, so callers can chain on
     * the result.
     */
    private fun <T> assertNotNull(value: T?): T {
        org.junit.Assert.assertNotNull(value)
        return value!!
    }

    /** An IPv4 address of this machine that is not loopback, as the connection check wants. */
    private fun machineAddress(): InetAddress =
        NetworkInterface.getNetworkInterfaces().toList()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .first { it is Inet4Address && !it.isLoopbackAddress }

    private companion object {
        /**
         * The system property from which the code under test reads the Firehose endpoint; it is
         * cleared after each test.
         */
        const val ENDPOINT = "aws.firehose.endpoint"
    }
}

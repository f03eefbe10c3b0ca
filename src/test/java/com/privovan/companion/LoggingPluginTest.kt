/*
 * Drives LoggingPlugin over its method channel through FlutterHost and checks both Timber's global
 * forest and the files the plugin leaves on disk. Enabling logging plants a RateLimitedTimberTree.
 * Disabling removes it and flushes buffered lines into rolling files under
 * filesDir/offline-logs/<package>. collectLogs moves those files into a zip under
 * cacheDir/archived-logs and replies with the zip's name. deleteLogs empties both directories.
 */
package com.privovan.companion

import com.privovan.companion.FlutterHost.Companion.PREFIX
import com.privovan.companion.logging.RateLimitedTimberTree
import com.privovan.logging.firehose.TimberFirehoseTree
import java.io.File
import java.util.zip.ZipFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class LoggingPluginTest {
    private val channel = PREFIX + "log"
    /**
     * JUnit creates a new instance of the class for each test, so each test gets a fresh host and
     * plugin.
     */
    private val host = FlutterHost(LoggingPlugin())
    private val context = host.activity.applicationContext
    private val logsDir = File(context.filesDir, "offline-logs/${context.packageName}")
    private val archivedLogsDir = File(context.cacheDir, "archived-logs")

    /**
     * Timber's forest is global to the process. Trees planted in one test would otherwise still be
     * there in the next.
     */
    @After
    fun tearDown() {
        Timber.uprootAll()
    }

    @Test
    fun `enabled logging writes Timber lines that collectLogs zips as text`() {
        // A null value is the plugin's success reply with no result.
        assertNull(host.call(channel, "setLoggingEnabled", mapOf("enabled" to true)).value)
        // last() because the rate-limited tree is added after any trees already planted.
        assertTrue(Timber.forest().last() is RateLimitedTimberTree)

        Timber.tag("Test").i("first line")
        Timber.tag("Test").w("second line")
        // disabling flushes the buffered lines into the rolling file
        host.call(channel, "setLoggingEnabled", mapOf("enabled" to false))
        // After an enable and then a disable the forest is empty. In contrast, a disable with no
        // enable before it leaves a single TimberFirehoseTree.
        assertTrue(Timber.forest().isEmpty())
        assertTrue(File(logsDir, "offline-log-index").isFile)

        // Only the file name is returned, so the zip is opened relative to archivedLogsDir below.
        val zipName = host.call(channel, "collectLogs").value as String
        assertTrue(zipName.endsWith(".zip"))
        // The generated name has no space or colon characters.
        assertFalse(zipName.contains(' ') || zipName.contains(':'))
        // the logs left their directory for the archive
        assertFalse(logsDir.exists())

        ZipFile(File(archivedLogsDir, zipName)).use { zip ->
            val entries = zip.entries().toList()
            val folder = zipName.removeSuffix(".zip")
            // The first zip entry is a folder named after the zip itself, and the log text is in
            // the entry after it.
            assertEquals("$folder/", entries[0].name)
            val text = zip.getInputStream(entries[1]).bufferedReader().readText()
            val lines = text.lines().filter { it.isNotEmpty() }
            // Each non-empty line is one JSON record, and the lines stay in the order they were
            // logged.
            assertTrue(lines[0], lines[0].contains("\"message\":\"first line\""))
            assertTrue(lines[1], lines[1].contains("\"message\":\"second line\""))
            assertTrue(lines[1].contains("\"severity\""))
        }
    }

    @Test
    fun `a repeated request for the current state replies at once`() {
        assertNull(host.call(channel, "setLoggingEnabled", mapOf("enabled" to false)).value)
        // A disable when logging is already disabled replies with null and leaves the forest
        // holding exactly one TimberFirehoseTree.
        assertTrue(Timber.forest().single() is TimberFirehoseTree)
    }

    @Test
    fun `setLoggingEnabled without enabled is an error`() {
        val reply = host.call(channel, "setLoggingEnabled", mapOf("other" to true))
        // A missing "enabled" key gives an error with code "error", and no rate-limited tree is
        // planted.
        assertEquals("error", reply.error!!.code)
        assertTrue(Timber.forest().none { it is RateLimitedTimberTree })
    }

    @Test
    fun `collectLogs with nothing logged is a logs error`() {
        val reply = host.call(channel, "collectLogs")
        // With nothing logged there are no files to zip, and the reply is the "logs" error.
        assertEquals("logs", reply.error!!.code)
        assertEquals("Failed to collect logs", reply.error!!.message)
    }

    @Test
    fun `deleteLogs empties the log directories`() {
        logsDir.mkdirs()
        // Only the file's presence matters. Its content is not a real gzip.
        File(logsDir, "offline-log-00000000.gz").writeText("x")
        archivedLogsDir.mkdirs()
        File(archivedLogsDir, "old.zip").writeText("x")

        assertNull(host.call(channel, "deleteLogs").value)
        // listFiles() is non-null here, which shows deleteLogs empties the directories but keeps
        // them.
        assertEquals(0, logsDir.listFiles()!!.size)
        assertEquals(0, archivedLogsDir.listFiles()!!.size)
    }
}

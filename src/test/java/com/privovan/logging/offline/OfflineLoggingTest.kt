/*
 * Tests the offline log store. The first piece is a Timber tree that buffers filtered records and
 * writes them out when it receives a flush broadcast. The second is RollingFile, which appends
 * input files into numbered gzip files and tracks its position in an index file. Appends run
 * asynchronously, so each test awaits awaitFlush before reading. A RollingFile built without an
 * input directory serves as a later, read-only reader of the same directory.
 */
package com.privovan.logging.offline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class OfflineLoggingTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A shared root for all tests; each test below works in its own subdirectory or uses its own
     * file names under it.
     */
    private val root = File(context.filesDir, "test-logs").apply { mkdirs() }

    @After
    fun tearDown() {
        Timber.uprootAll()
    }

    /**
     * Writes the text to a new input file under the root and returns it, ready for
     * RollingFile.append.
     */
    private fun input(name: String, text: String) = File(root, name).apply { writeText(text) }

    @Test
    fun `a flush broadcast writes the buffered records and answers the sender`() {
        val tree = TimberFileTree(context, File(root, "buffer"))
        // A 4 MiB limit per file, far above these few records, so everything lands in one file.
        tree.initRollingFile(4L * 1024 * 1024, root)
        Timber.plant(tree)
        // Records containing this substring are expected to be stored with a placeholder message
        // instead of their text.
        tree.filterBySubstring.add("password")
        Timber.tag("Offline").e("stored line")
        Timber.tag("Offline").d("password=hunter2")
        // Verbose is below the tree's minimum level and must not be stored.
        Timber.tag("Offline").v("below the minimum level")

        var completedFrom: String? = null
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                completedFrom = intent.getStringExtra(TimberFileTree.EXTRA_SENDER_PACKAGE_NAME)
            }
        }, IntentFilter(TimberFileTree.ACTION_FLUSH_COMPLETED))
        // the tree registers its flush receiver from a coroutine: wait for it
        val registered = System.currentTimeMillis() + 10_000
        // A flush sent before the receiver exists would be lost, so this polls the shadow
        // application's receivers for one handling the flush action, for up to ten seconds.
        while (shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.none { it.intentFilter.hasAction(TimberFileTree.ACTION_FLUSH) } &&
            System.currentTimeMillis() < registered) {
            Thread.sleep(5)
        }
        context.sendBroadcast(Intent(TimberFileTree.ACTION_FLUSH)
            .putExtra(TimberFileTree.EXTRA_SENDER_PACKAGE_NAME, context.packageName))

        val end = System.currentTimeMillis() + 10_000
        while (completedFrom == null && System.currentTimeMillis() < end) {
            // Broadcast delivery runs on the paused main looper, so the looper is idled in a loop
            // until the completion receiver records the sender.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(context.packageName, completedFrom)

        // A read-only view of the per-package directory the flush wrote to, using the
        // offline-log-{} naming.
        val stored = RollingFile(File(root, "offline-logs/${context.packageName}"), fileNameFormat = "offline-log-{}")
        val text = stored.openInputStream().bufferedReader().readText()
        assertTrue(text, text.contains("\"logger\":\"Offline\""))
        assertTrue(text, text.contains("\"message\":\"stored line\""))
        assertTrue(text, text.contains("\"message\":\"Filtered message\""))
        assertFalse(text, text.contains("hunter2") || text.contains("below the minimum"))
        tree.close()
    }

    @Test
    fun `a full file rolls over and only the newest files are kept`() {
        val directory = File(root, "rolling")
        // A 1-byte size limit puts every append in a new file, numbered 0, 1 and 2; a count limit
        // of 2 then deletes file 0.
        val rollingFile = RollingFile(directory, File(root, "input"), maxFileSize = 1, maxFileCount = 2, fileNameFormat = "log-{}")
        for ((i, text) in listOf("first\n", "second\n", "third\n").withIndex()) {
            rollingFile.append(input("line$i", text))
            runBlocking { rollingFile.awaitFlush() }
        }

        assertEquals(2, rollingFile.head.sequenceNumber)
        assertFalse(rollingFile.getFile(0).exists())
        // The {} is replaced by the sequence number, zero-padded to eight digits, and .gz is
        // added.
        assertEquals("log-00000001.gz", rollingFile.getFile(1).name)
        // reading runs over the newest unbroken run of files
        assertEquals("second\nthird\n", rollingFile.openInputStream().bufferedReader().readText())

        // the index file keeps the head for a reader made later
        val reader = RollingFile(directory, fileNameFormat = "log-{}")
        assertEquals(rollingFile.head, reader.head)
        // Index(2, 0) reads from the start of file 2, so only that file's line comes back.
        assertEquals("third\n", reader.openInputStream(RollingFile.Index(2, 0L)).bufferedReader().readText())
    }

    @Test
    fun `appends below the size limit share one file`() {
        val rollingFile = RollingFile(File(root, "one"), File(root, "input"), fileNameFormat = "log-{}")
        // Each append is flushed before the next: the start-up scan of leftover inputs orders
        // files by their modification time, which two quick appends may share.
        rollingFile.append(input("a", "alpha\n"))
        runBlocking { rollingFile.awaitFlush() }
        rollingFile.append(input("b", "beta\n"))
        runBlocking { rollingFile.awaitFlush() }
        // Both appends fit under the default size limit, so the head stays in file 0.
        assertEquals(0, rollingFile.head.sequenceNumber)
        assertEquals("alpha\nbeta\n", rollingFile.openInputStream().bufferedReader().readText())
        // An index at the current end of file 0 must compare no later than the head.
        val middle = RollingFile.Index(0, rollingFile.getFile(0).length())
        assertTrue(middle <= rollingFile.head)
    }

    @Test(expected = IllegalStateException::class)
    fun `a read-only rolling file refuses appends`() {
        // Built without an input directory, so append throws IllegalStateException.
        RollingFile(File(root, "ro"), fileNameFormat = "log-{}").append(input("x", "x"))
    }

    @Test
    fun `a corrupt index starts from the beginning`() {
        val directory = File(root, "corrupt").apply { mkdirs() }
        // The index text does not parse, and the constructor must fall back to Index(0, 0) instead
        // of throwing.
        File(directory, "log-index").writeText("not an index")
        assertEquals(RollingFile.Index(0, 0L), RollingFile(directory, fileNameFormat = "log-{}").head)
    }
}

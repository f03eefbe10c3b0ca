/*
 * Checks that extracting a zip asks the Dart side about each entry over the "archive" method
 * channel and obeys each answer. The Dart side is a handler on the DartExecutor's dartSide
 * messenger that records every argument map and replies by entry name. Extraction runs on an IO
 * coroutine while the test thread pumps the main looper, because the channel's replies are
 * delivered through the main looper.
 */
package app.archive

import android.os.Looper
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ArchiveHandlerTest {
    @get:Rule val temp = TemporaryFolder()

    @Test
    fun extractAsksDartPerEntryAndFollowsItsAnswers() {
        val zip = temp.newFile("in.zip")
        // Four entries, each holding its own name as text, so each extracted file's content shows
        // which entry it came from.
        ZipOutputStream(zip.outputStream()).use { out ->
            for (name in listOf("a.txt", "skip.txt", "dir/b.txt", "late.txt")) {
                out.putNextEntry(ZipEntry(name)); out.write(name.toByteArray()); out.closeEntry()
            }
        }
        val messenger = DartExecutor()
        val asked = mutableListOf<Map<*, *>>()
        // Stands in for Dart: records each call's argument map, then answers "SKIP_ITEM" for one
        // entry, "CANCEL" for another and "INCLUDE_ITEM" for the rest.
        MethodChannel(messenger.dartSide, "archive").setMethodCallHandler { call, result ->
            val entry = call.arguments as Map<*, *>
            asked += entry
            result.success(when (entry["name"]) { "skip.txt" -> "SKIP_ITEM"; "late.txt" -> "CANCEL"; else -> "INCLUDE_ITEM" })
        }
        val handler = ArchiveHandler().apply { channel = MethodChannel(messenger, "archive") }
        val out = temp.newFolder("out")

        // Extraction waits for Dart's replies, so it must run off the main thread while this
        // thread pumps the main looper that delivers them.
        @Suppress("OPT_IN_USAGE")
        val job = GlobalScope.async(Dispatchers.IO) { handler.extract(zip, out, null, true, 7) }
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        // Awaiting the finished job rethrows any exception from extract, so a failure shows up
        // here and not as a silent empty folder.
        runBlocking { job.await() }

        // Progress is sent before each entry is handled: 0/4, 1/4, 2/4 and 3/4 of the entries give
        // 0, 25, 50 and 75. The cancelled entry is still asked about, which is why there are four
        // values.
        assertEquals(listOf(0.0, 25.0, 50.0, 75.0), asked.map { it["progress"] })
        assertEquals(7, asked[0]["jobId"])
        assertEquals("a.txt", File(out, "a.txt").readText())
        assertEquals("dir/b.txt", File(out, "dir/b.txt").readText())
        // A skipped entry and a cancelled one both leave no file behind.
        assertFalse(File(out, "skip.txt").exists() || File(out, "late.txt").exists())
    }
}
